/*
 * A plain Dialog with two public int fields, both zero until some caller sets them.
 */
package com.ralvivik.mobile.portal.utils.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A portal popup listing choices; the listeners read which one and how many were selected.
 */
public class PopupDialog extends Dialog {
    public int selectedIndex;
    public int selectedCount;

    public PopupDialog(Context context) {
        super(context);
    }
}
