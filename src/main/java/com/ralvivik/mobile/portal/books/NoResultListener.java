/*
 * Button handler for HafezSearcher's dialog that only dismisses it and leaves the search state as
 * it is.
 */
package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;

/**
 * Closes HafezSearcher's "not found" dialog.
 */
final class NoResultListener implements DialogInterface.OnClickListener {
    final HafezSearcher searcher;

    NoResultListener(HafezSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
