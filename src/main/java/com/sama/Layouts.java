/*
 * Three layout resource ids from this package's R, re-exposed as int constants.
 */
package com.sama;

/**
 * Layout resource ids under the names the framework code uses.
 */
public final class Layouts {
    public static final int datePickerDialog = R.layout.date_picker_dialog;
    public static final int multiLanguage = R.layout.multi_language;
    public static final int automationLogin = R.layout.automation_login;
}
