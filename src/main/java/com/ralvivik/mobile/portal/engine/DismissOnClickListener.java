/*
 * View click handler that closes the PopupDialog given at construction; it stores the PortalScreen
 * owner, but onClick reads only the dialog.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;

import com.ralvivik.mobile.portal.utils.dialog.PopupDialog;

final class DismissOnClickListener implements View.OnClickListener {

    DismissOnClickListener(PortalScreen owner, PopupDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View v) {

        dialog.dismiss();

    }

    final PortalScreen owner;

    private final PopupDialog dialog;

}
