/*
 * An AlertDialog subclass that only passes its context on to AlertDialog's constructor.
 */
package com.ralvivik.mobile.portal.utils;

import android.app.AlertDialog;
import android.content.Context;

public final class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(final Context context) {
        super(context);
    }
}
