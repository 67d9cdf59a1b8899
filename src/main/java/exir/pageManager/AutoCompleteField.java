/*
 * An auto-complete text box that serves as a form control over a Vector of ListItem entries, where
 * each item's type field acts as its id. The constructor installs the suggestion adapter and an
 * item-click forwarder. The current choice is held in selectedItem, which selectAt sets from a tap
 * and selectById or setValue set from code. getValue reports the chosen id as text, and the ...2
 * methods pass straight to the Android setters so a form can treat every control through
 * FormControl.
 */
package exir.pageManager;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.controls.model.ListItem;

public class AutoCompleteField extends AutoCompleteTextView implements FormControl {
	private boolean required = false;
	private String label;
	protected Vector items;

	public AutoCompleteField(Activity activity, Vector items) {
		super(activity);
		this.items = items;
		setAdapter(createAdapter(activity, items));
		setOnItemClickListener(new ItemClickForwarder(this));
	}
	
	protected final SuggestionAdapter createAdapter(Activity activity, Vector items){
		return new TextItemAdapter(this, activity, items);
	}
    
    public final void setRequired() {
		required = true;
	}

	/**
	 * Scans every item without stopping, so if several items share the id the last one wins; with
	 * no match the previous selection stays.
	 */
	public final void selectById(int id) {
		for (Enumeration<?> en = items.elements(); en.hasMoreElements(); ) {
			ListItem item = (ListItem)en.nextElement();
			if (item.type == id) 
				selectedItem = item;
		}
	}
	
	@Override
	public final void setOnClickListener2(OnClickListener onClickListener) {
		super.setOnClickListener(onClickListener);
	}

   protected void selectAt(AdapterView adapterView, int position) {
	    selectedItem = (ListItem)adapterView.getItemAtPosition(position);
   }
   
   @Override
   public final void setLayoutParams2(LinearLayout.LayoutParams layoutParams) {
   	super.setLayoutParams(layoutParams);
   }
   protected void onTextSet(TextView textView){};

   @Override
   public final void setTag2(Object tag){
   	super.setTag(tag);
   }
   
	@Override
	public final void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void setValue(Object value) {
		String valueAsString = (String) value;
		// The value must be a decimal id string, or NumberFormatException is thrown before the
		// selection changes; as in selectById, the last matching item wins.
		int id = Integer.valueOf(valueAsString);
		for (Enumeration<?> en = items.elements(); en.hasMoreElements(); ) {
			ListItem item = (ListItem)en.nextElement();
			if (id == item.type) 
				selectedItem = item;
		}
	}

	@Override
	public final void setText2(String text) {
		super.setText(text);
	}

	private ListItem selectedItem;
	private String caption;

    public final boolean isRequired(){
		return required;
	}

    public final ListItem getSelectedItem(){
		// The placeholder is stored, so later calls return the same object instead of null.
		if (selectedItem == null)
			selectedItem = new ListItem(-1, "");
		return selectedItem;		
	}

    public final void setCaption(String value) {
		this.caption = value;
	}

	public final String getCaption() {
		return caption;
	}
	
	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public final View asView(){
		return this;
	}
	
	@Override
	public final String getValue() {
		// Gives "-1" when nothing has been selected or set.
		return selectedItem != null ? String.valueOf(selectedItem.type) : "-1";
	}
	
}
