/*
 * Button that opens a dialog for choosing a Persian calendar date. The constructor inflates the
 * dialog, looks up its day, month and year fields and its step buttons, fills the fields with
 * today's date, and attaches one listener to each button. Those listeners, in the same package,
 * edit the package-private fields directly. The confirmed date is kept in value and shown as the
 * button text. isValid holds the month-length rule that the confirm listener checks before
 * accepting a date.
 */
package sama.framework.controls.transparent;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.sama.Layouts;
import com.sama.ViewIds;

import sama.framework.date.DateFactory;
import sama.framework.date.PersianDate;
import sama.framework.util.StringUtils;

public class DatePickerButton extends Button {

    EditText yearField;
    EditText dayField;
    EditText monthField;
    /**
     * Stored only so getCaption can return it; this class never displays it.
     */
    private String caption;
    /**
     * Initial value from the no-argument PersianDate; the confirm listener and setDate replace it.
     */
    PersianDate value = new PersianDate();
    private boolean required;
    private Button cancelButton;
    private Button confirmButton;
    private Button dayMinus;
    private Button dayPlus;
    private Button monthMinus;
    private Button monthPlus;
    private Button yearMinus;
    private Button yearPlus;

    public DatePickerButton(Context context) {
        super(context);

        // One dialog per button, created once and reused. Each show displays the same field views
        // with whatever text they last held.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(Layouts.datePickerDialog);


        cancelButton = (Button) dialog.findViewById(ViewIds.cancelButton);
        confirmButton = (Button) dialog.findViewById(ViewIds.confirmButton);
        dayMinus = (Button) dialog.findViewById(ViewIds.dayMinusButton);
        dayPlus = (Button) dialog.findViewById(ViewIds.dayPlusButton);
        monthMinus = (Button) dialog.findViewById(ViewIds.monthMinusButton);
        monthPlus = (Button) dialog.findViewById(ViewIds.monthPlusButton);
        yearMinus = (Button) dialog.findViewById(ViewIds.yearMinusButton);
        yearPlus = (Button) dialog.findViewById(ViewIds.yearPlusButton);
        dayField = (EditText) dialog.findViewById(ViewIds.dayEdit);
        monthField = (EditText) dialog.findViewById(ViewIds.monthEdit);
        yearField = (EditText) dialog.findViewById(ViewIds.yearEdit);

        // Only the fields start at today's date. value is unchanged, so getDate keeps returning
        // the initial value until a confirm or a setDate call.
        PersianDate date = DateFactory.today();
        dayField.setText(String.valueOf(date.day));
        monthField.setText(String.valueOf(date.month));
        yearField.setText(String.valueOf(date.year));

        yearPlus.setOnClickListener(new YearIncrementListener(this));
        yearMinus.setOnClickListener(new YearDecrementListener(this));
        monthPlus.setOnClickListener(new MonthIncrementListener(this));
        monthMinus.setOnClickListener(new MonthDecrementListener(this));
        dayMinus.setOnClickListener(new DayDecrementListener(this));
        dayPlus.setOnClickListener(new DayIncrementListener(this));
        confirmButton.setOnClickListener(new ConfirmListener(this, dialog));
        cancelButton.setOnClickListener(new CancelListener(this, dialog));
        // Clicking the button itself shows the dialog.
        setOnClickListener(new ShowListener(this, dialog));

    }

    /**
     * Only this method sets the flag that isRequired reports.
     */
    public final void setRequired() {
        required = true;
    }

    /**
     * Ignores a null date. Otherwise it updates value, the three fields and the button text, so
     * reopening the dialog shows the date that was set.
     */
    public final void setDate(PersianDate date) {
        if (date != null
                && dayField != null) {
            value = date;
            dayField.setText(String.valueOf(value.day));
            monthField.setText(String.valueOf(value.month));
            yearField.setText(String.valueOf(value.year));
            setText(date.toString());
        }
    }

    public final boolean isRequired() {
        return required;
    }

    public final PersianDate getDate() {
        return value;
    }

    /**
     * False until a date other than the empty one is confirmed or set.
     */
    public final boolean hasDate() {
        return value.year > 0;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final String getCaption() {
        return caption;
    }

    // The first six months have 31 days, the others 30.
    public final boolean isValid() {
        // Example: month 7 with day 31 fails, while month 6 with day 31 passes. Month 0 or 13
        // fails whatever the day is. The year only has to be positive.
        int day = StringUtils.parseInt(dayField.getText().toString());
        int month = StringUtils.parseInt(monthField.getText().toString());
        int year = StringUtils.parseInt(yearField.getText().toString());
        return day > 0 &&
                (month > 6 || day <= 31) &&
                (month <= 6 || day <= 30) && year > 0 && month > 0 && month <= 12;
    }
}
