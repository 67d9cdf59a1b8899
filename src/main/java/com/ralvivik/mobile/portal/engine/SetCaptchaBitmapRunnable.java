/*
 * CaptchaLoadHandler posts this to the UI thread to show the captcha. run sets the request
 * result's bitmap as the background of the login page's captcha image, which relies on the handler
 * having checked that the result is non-null.
 */
package com.ralvivik.mobile.portal.engine;

import android.graphics.drawable.BitmapDrawable;

import exir.webserviceManager.SoapRequest;

final class SetCaptchaBitmapRunnable implements Runnable {

    SetCaptchaBitmapRunnable(CaptchaLoadHandler handler, SoapRequest r) {
        this.handler = handler;
        this.request = r;
    }

    @Override
    public final void run() {
        handler.page.captchaImage.setBackgroundDrawable(new BitmapDrawable(request.getResult()
                .getBitmap()));
    }

    final CaptchaLoadHandler handler;

    private final SoapRequest request;

}
