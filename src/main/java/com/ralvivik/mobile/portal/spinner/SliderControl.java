/*
 * A seek bar form control whose range, start position and snapping come from the node's maximum,
 * defaultValue and states attributes, with defaults 100, 0 and 10. The step is maximum divided by
 * states, and SliderChangeListener uses it to snap the progress. The value is exchanged as the
 * progress in decimal text.
 */
package com.ralvivik.mobile.portal.spinner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import exir.commands.CommandNode;
import exir.layout.ControlBinding;
import exir.pageManager.FormControl;
import exir.pageManager.FormPageBase;
import exir.pageManager.PageHost;

import sama.framework.app.Portlet;
import sama.framework.util.StringUtils;

public final class SliderControl extends SeekBar implements FormControl {
	
	public SliderControl(Portlet portlet, ControlBinding binding) {
		super(portlet);
		this.binding = binding;
		final CommandNode n = (CommandNode)binding.node;
		pageContext = ((PageHost)portlet).getHolder();
		String dv = n.getAttribute(pageContext, "defaultValue");
		int defaultValue = StringUtils.parseInt(dv, 0);
		states = StringUtils.parseInt(n.getAttribute(pageContext, "states"), 10);
		// For example, maximum 100 and states 4 give step 25, so positions snap to 0, 25, 50, 75
		// and 100. States 3 give step 33, because the division drops the remainder.
		maximum = StringUtils.parseInt(n.getAttribute(pageContext, "maximum"), 100);
		
		// With states of 0 or less, or more states than the maximum, step is 0 and the listener
		// skips snapping.
		if (states > 0)
			step = maximum / states;
		
		setMax(maximum);
		// The listener is attached after the default progress is set, so the default is neither
		// snapped nor reported as a change.
		setProgress(defaultValue);
		changeListener = new SliderChangeListener(SliderControl.this); 
		setOnSeekBarChangeListener(changeListener);
	}

	private String label;
	FormPageBase pageContext;
	final ControlBinding binding;
	int states;
	int step;
	private int maximum;
	/**
	 * Kept so SliderChangeListener can attach itself again after it snaps the progress.
	 */
	OnSeekBarChangeListener changeListener;

	@Override
	public final void setOnClickListener2(OnClickListener arg0) {
	}

	@Override
	public final void setLayoutParams2(LinearLayout.LayoutParams arg0) {
		super.setLayoutParams(arg0);
	}

	@Override
	public final void setTag2(Object arg0) {
		super.setTag(arg0);
	}

	@Override
	public final void setLabel(String title) {
		this.label = title;
	}

	@Override
	public final String getLabel() {
		return this.label;
	}
	
	@Override
	public final View asView() {
		return this;
	}

	@Override
	public final void setValue(Object arg0) {
		// A non-String argument throws ClassCastException, and text that does not parse gives 0. A
		// new progress goes through the listener, so it is snapped and reported.
		setProgress(StringUtils.parseInt((String)arg0, 0));
	}

	@Override
	public final void setText2(String txt) {
		return;
	}

	@Override
	public final String getValue() {
		return String.valueOf(this.getProgress());
	}

}
