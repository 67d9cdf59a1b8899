package sama.framework.controls.transparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.cotainer.ComponentList;

/**
 * The form controls as a form portlet attaches them: digit grouping and date validation.
 */
@RunWith(RobolectricTestRunner.class)
public class FormControlsTest {
    public static class Form extends TransparentFormPortlet {
        @Override
        protected void buildComponents(ComponentList components) {
        }
    }

    private final Form form = Robolectric.buildActivity(Form.class).setup().get();
    private final LinearLayout layout = new LinearLayout(form);

    @Test
    public void numberFieldGroupsDigitsAndDropsALeadingZero() {
        NumberControl field = new NumberControl(null, null, new StringBuffer(), null, true);
        field.attachTo(form, layout);
        field.editText.setText("1234567");
        assertEquals("1,234,567", field.editText.getText().toString());
        assertEquals(1234567, field.getNumericValue());
        field.editText.setText("0123");
        assertEquals("", field.editText.getText().toString());
    }

    @Test
    public void datePickerAcceptsDay31OnlyInTheFirstSixMonths() {
        DatePickerButton picker = new DatePickerButton(form);
        picker.performClick();
        picker.yearField.setText("1403");
        picker.monthField.setText("7");
        picker.dayField.setText("31");
        Button confirm = (Button) ShadowDialog.getLatestDialog().findViewById(com.sama.ViewIds.confirmButton);
        confirm.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertFalse(picker.hasDate());

        picker.monthField.setText("6");
        confirm.performClick();
        assertTrue(picker.hasDate());
        assertEquals("1403/06/31", picker.getText().toString());
    }
}
