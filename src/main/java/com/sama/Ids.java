/*
 * View ids from this package's R, copied into constants: one for the language list, and the rest
 * for the automation login page's labels, fields, captcha, layouts and buttons.
 */
package com.sama;

/**
 * View ids of the multi-language list page under the names the framework code uses.
 */
public final class Ids {
    public static final int languageList = R.id.languageList;
    // The automation login page's views.
    public static final int labelFirst = R.id.labelFirst;
    public static final int labelSecond = R.id.labelSecond;
    public static final int labelThird = R.id.labelThird;
    public static final int labelFourth = R.id.labelFourth;
    public static final int usernameField = R.id.usernameField;
    public static final int passwordField = R.id.passwordField;
    public static final int captchaInput = R.id.captchaInput;
    /**
     * Has the same name as ViewIds.loginButton in com.saba, but is read from this package's
     * R.id.loginButton.
     */
    public static final int loginButton = R.id.loginButton;
    public static final int captchaImage = R.id.captchaImage;
    public static final int captchaLayout = R.id.captchaLayout;
    public static final int loginBoxLayout = R.id.loginBoxLayout;
    public static final int topLayout = R.id.topLayout;
    public static final int middleLayout = R.id.middleLayout;
    public static final int bottomLayout = R.id.bottomLayout;
    public static final int reloadButton = R.id.reloadButton;
}
