/*
 * Click handler for the reload button; each click runs requestCaptcha, which opens a fresh wait
 * page and fetches a new captcha.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;

final class CaptchaRefreshListener implements View.OnClickListener {

    CaptchaRefreshListener(AutomationLoginPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.requestCaptcha();
    }

    final AutomationLoginPage page;

}
