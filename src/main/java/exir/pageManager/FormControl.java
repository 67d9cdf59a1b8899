/*
 * A shared contract that lets a form handle different widgets alike: the ...2 setters forward to
 * the view's own setters, asView gives the underlying view, and values travel as strings.
 */
package exir.pageManager;

import android.view.View;
import android.widget.LinearLayout;

public interface FormControl {

	public void setOnClickListener2(View.OnClickListener onClickListener);
	
	public void setLayoutParams2(LinearLayout.LayoutParams layoutParams);

	public void setTag2(Object tag);

	public void setLabel(String label);

	public void setValue(Object value);

	public void setText2(String text);

	public String getLabel();

	public View asView();

	public String getValue();

	
	
}
