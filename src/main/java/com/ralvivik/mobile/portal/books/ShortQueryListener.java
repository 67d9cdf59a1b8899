/*
 * Button handler that only dismisses the dialog; it changes nothing in HafezSearcher.
 */
package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;

/**
 * Closes HafezSearcher's "query too short" dialog.
 */
final class ShortQueryListener implements DialogInterface.OnClickListener {
    final HafezSearcher searcher;

    ShortQueryListener(HafezSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
