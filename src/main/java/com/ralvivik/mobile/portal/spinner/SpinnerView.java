/*
 * A LabelField subclass that only passes its context to the parent constructor.
 */
package com.ralvivik.mobile.portal.spinner;

import android.content.Context;

import exir.pageManager.LabelField;

public final class SpinnerView extends LabelField {

    public SpinnerView(Context context) {
        super(context);
    }
}
