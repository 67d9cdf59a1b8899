/*
 * A drop-down form control whose adapter must be a VectorAdapter of ListItem entries, with each
 * item's type serving as its id. setValue selects the row whose id matches. getSelectedItemId maps
 * the selected row back to that id, and getValue reports it as text. Label, caption and the
 * required flag are only stored here for the form to read.
 */
package exir.pageManager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Vector;

import sama.framework.controls.model.ListItem;
import sama.framework.util.VectorAdapter;

public class SpinnerField extends Spinner implements FormControl {

	private boolean required = false;
	private String label;

	public SpinnerField(Context context) {
		super(context);
	}

	public final void setRequired() {
		required = true;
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
	public final void setTag2(Object tag){
		super.setTag(tag);
	}
	@Override
	public final void setLabel(String label) {
		this.label = label;
	}

	@Override
	public final void setValue(Object value) {
		String valueAsString = (String) value;
		// The value must be a decimal id string, or NumberFormatException is thrown; the first
		// matching row is selected, and with no match the selection stays as it was.
		int id = Integer.valueOf(valueAsString);
		VectorAdapter arrayAdapter=(VectorAdapter) this.getAdapter();
		Vector items = arrayAdapter.getItems();
		for (int i = 0; i < items.size(); i++) {
			ListItem item = (ListItem)items.elementAt(i);
			if (id == item.type) {
				setSelection(i);
				break;
			}
		}
	}

	@Override
	public final void setText2(String text) {
		// Only stored; the spinner shows its adapter's rows, not this text.
		this.text = text;
	}

	private String text;
	// Set by FormBuilder: true when the item ids are row positions (combobox), false for lookupList ids.
	public boolean positionalIds;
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

	@Override
	public long getSelectedItemId() {
		// Overrides the Spinner's own id so callers get the item's type; with no selection the
		// position is -1, and so is the result.
		VectorAdapter arrayAdapter=(VectorAdapter) this.getAdapter();
		Vector items = arrayAdapter.getItems();
		int position = getSelectedItemPosition();
		ListItem selectedItem = (position >= 0) ? (ListItem)items.elementAt(position) : null;
		return (selectedItem != null) ? selectedItem.type : -1;
	}

	@Override
	public final String getValue() {
		long value = getSelectedItemId();
		return String.valueOf(value);
	}
	
}
