/*
 * Exercises form controls and transparent containers inside a Form activity built by Robolectric,
 * since they need a Context and, for dialogs and touches, a main looper. Each test makes a control
 * on that activity, feeds it text, clicks or touches, and reads back view text, parsed values or
 * adapter views. Touches go through finger, which dispatches to the root view and runs the looper
 * so posted callbacks fire.
 */
package sama.framework.controls.transparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import java.time.Duration;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.model.SelectableItem;
import sama.framework.controls.transparent.cotainer.ComponentList;
import sama.framework.controls.transparent.cotainer.HighlightTextView;
import sama.framework.controls.transparent.cotainer.MultiTouchImageView;
import sama.framework.controls.transparent.cotainer.PageAdapter;
import sama.framework.controls.transparent.cotainer.PageSource;

/**
 * The form controls as a form portlet attaches them: digit grouping and date validation; and the
 * transparent containers: text selection, find-next, an image fitted to a width, gallery pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FormControlsTest {
    /**
     * A portlet with no components, so the activity only hosts the controls each test makes and
     * gives them a Context.
     */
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
        // The comma-grouped text replaces what was typed, yet getNumericValue still gives 1234567,
        // so the grouping is for display only.
        field.editText.setText("1234567");
        assertEquals("1,234,567", field.editText.getText().toString());
        assertEquals(1234567, field.getNumericValue());
        // With a leading zero the whole text is cleared, not just the zero.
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
        // The same confirm button is clicked again below, which relies on the dialog staying open
        // after a rejected date.
        Button confirm = (Button) ShadowDialog.getLatestDialog().findViewById(com.sama.ViewIds.confirmButton);
        confirm.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        // Month 7 with day 31 is refused with an alert, and no date is kept.
        assertFalse(picker.hasDate());

        picker.monthField.setText("6");
        confirm.performClick();
        assertTrue(picker.hasDate());
        assertEquals("1403/06/31", picker.getText().toString());
    }

    /** A finger on the middle of v, lifted after hold milliseconds. */
    public static void finger(View v, long hold) {
        // Events go to the root view, so coordinates must be in window terms; adding half the size
        // puts the finger at the centre.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        // Idling for the hold time lets delayed callbacks, such as the long-press check, fire
        // while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + hold, MotionEvent.ACTION_UP,
                at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSelectableTextOutsideAnyListTakesATapAndALongPress() {
        HighlightTextView text = new HighlightTextView(form);
        text.setText("one two three");
        text.setSelectable(true);
        form.setContentView(text);
        // Lets the content view be laid out, so it has a size and position before the touches.
        shadowOf(Looper.getMainLooper()).idle();
        finger(text, 50);
        // A short tap comes first, then a press held 100 ms past the long-press timeout; the
        // selection checked after both must be non-empty.
        finger(text, ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(text.getSelectionEnd() > text.getSelectionStart());
    }

    @Test
    public void imagesAndPagesShowAsBuilt() {
        // fitToWidth scales the bitmap to the given width
        MultiTouchImageView image = new MultiTouchImageView(form);
        image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        image.fitToWidth(true, 400);
        // The view is laid out after fitting and the matrix is read afterwards: 400 / 200 gives a
        // scale of 2.
        image.layout(0, 0, 400, 400);
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        assertEquals(2f, m[Matrix.MSCALE_X], 1e-6);
        // a gallery that opens on a later page still shows each page at its own position
        PageSource source = new PageSource(new GridView(form));
        for (String label : new String[]{"a", "b", "c"})
            source.add(new SelectableItem(label));
        sama.framework.graphics.ImageLoader.assetManager = form.getAssets(); // the page backgrounds' assets
        PageAdapter pages = new PageAdapter(form, source, 1, View.VISIBLE);
        // Page 2 is built before page 0 and is asked for again below, where the adapter returns
        // the view it already made rather than a new one.
        View third = pages.getView(2, null, null);
        assertEquals("a", ((TextView) pages.getView(0, null, null).findViewById(1)).getText().toString());
        assertSame(third, pages.getView(2, null, null));
    }
}
