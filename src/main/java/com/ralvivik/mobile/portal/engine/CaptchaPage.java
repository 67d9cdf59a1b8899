/*
 * Form page showing a captcha bitmap and a field for its answer; both objects arrive as
 * ObjectStore ids in the intent extras. The options menu has two items: item 1 sends a non-empty
 * answer to the WebServiceRequest's checkCaptcha, and item 2 asks that request for a new captcha.
 */
package com.ralvivik.mobile.portal.engine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.FormTheme;

import sama.framework.app.Portlet;

import utils.registry.ObjectStore;

public class CaptchaPage extends Portlet {

    private ImageView captchaImage;
    private EditText captchaInput;

    // The request itself is the captcha handler.
    private WebServiceRequest webRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        layoutDelegate = new FormTheme();
        super.onCreate(savedInstanceState);

        setTitleText("\u06a9\u062f \u0627\u0645\u0646\u064a\u062a\u064a");
        setContentView(LayoutRes.simplePage);

        // Both extras are ObjectStore ids, so the stored request and bitmap are looked up rather
        // than built here.
        webRequest = (WebServiceRequest) ObjectStore.getInstance().get(
                getIntent().getExtras().getInt("webRequestObject"));

        Bitmap bmp = (Bitmap) ObjectStore.getInstance().get(
                getIntent().getExtras().getInt("imageObject"));

        captchaImage = (ImageView) findViewById(IdRes.captchaImage);

        captchaImage.setImageBitmap(bmp);

        captchaInput = (EditText) findViewById(IdRes.captchaInput);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 must match the cases in onOptionsItemSelected.
        menu.add(0, 1, 0, "\u062a\u0627\u064a\u064a\u062f");
        menu.add(0, 2, 0, "\u062a\u063a\u064a\u064a\u0631 \u062a\u0635\u0648\u064a\u0631");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1:
                String str = captchaInput.getText().toString();

                // An empty answer is ignored without any message.
                if (captchaInput.getText().toString().compareTo("") != 0) {

                    webRequest.checkCaptcha(this, captchaInput.getText().toString());

                }

                break;
            case 2:
                webRequest.requestCaptcha(this);
                break;

        }
        // The superclass still receives every selection, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

}
