/*
 * A read-only text view that takes part in a form as a control, where its value is simply its
 * displayed text. setValue and setText2 both write that text, and getValue reads it back. It has
 * no label, so setLabel ignores its argument and getLabel returns null.
 */
package exir.pageManager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LabelField extends TextView implements FormControl {
	public LabelField(Context context) {
		super(context);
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
	}

	@Override
	public final void setValue(Object value) {
		setText((String) value);
	}

	@Override
	public final void setText2(String text) {
		super.setText(text);
	}

	@Override
	public final String getLabel() {
		return null;
	}

	@Override
	public final View asView() {
		return this;
	}

	@Override
	public final String getValue() {
		return getText().toString();
	}


	

}
