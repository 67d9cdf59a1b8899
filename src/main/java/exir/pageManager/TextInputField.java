/*
 * An editable text box used as a form control, with optional length and numeric limits.
 * setMaxLength and setMaxValue each install a single input filter, a length filter or a
 * NumericInputFilter, and each replaces whatever filter was there, so only the later call takes
 * effect. minLength, minValue and the required flag are only stored here, and getValue returns the
 * text as typed.
 */
package exir.pageManager;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputField extends EditText implements FormControl {

	public long maxValue = Long.MAX_VALUE;
	public long minValue = Long.MIN_VALUE;
	public boolean allowLeadingZero;
	private String label;
	private int minLength = 0;
	private int maxLength = Integer.MAX_VALUE;

	public TextInputField(Context context) {
		super(context);
	}

	public final int getMinLength() {
		return minLength;
	}

	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		// Replaces every filter, including a NumericInputFilter set earlier by setMaxValue.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public final void setMinValue(long minValue) {
		// Only stored; the numeric filter is built from maxValue alone.
		this.minValue = minValue;
	}

	@Override
	public final void setOnClickListener2(OnClickListener onClickListener) {
		super.setOnClickListener(onClickListener);
	}

	@Override
	public final void setLayoutParams2(LinearLayout.LayoutParams layoutParams) {
		super.setLayoutParams(layoutParams);
	}

	@Override
	public final void setTag2(Object tag) {
		super.setTag(tag);
	}

	@Override
	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setRequired() {
		this.required = true;
	}

	public final void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	// replaces the input filters with a numeric filter bounded by maxValue
	public final void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
		// allowLeadingZero is copied now, so set it before calling this; later changes do not reach
		// the filter.
		NumericInputFilter f = new NumericInputFilter(maxValue);
		f.allowLeadingZero = allowLeadingZero;
		setFilters(new InputFilter[] { f });
	}

	@Override
	public final void setValue(Object value) {
		// The value is cast to String, so any other type throws ClassCastException.
		setText((String) value);
	}

	@Override
	public final void setText2(String text) {
		super.setText(text);
	}

	private boolean required;
	private String caption;

	public final boolean isRequired() {
		return required;
	}

	public final String getCaption() {
		return caption;
	}

	public final void setCaption(String value) {
		this.caption = value;
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public final View asView() {
		return this;
	}

	/**
	 * Returns the raw text whatever minimum length is set.
	 */
	@Override
	public final String getValue() {
		return getText().toString();
	}
}
