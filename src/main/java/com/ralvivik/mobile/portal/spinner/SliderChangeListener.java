/*
 * Snaps a SliderControl's progress to a multiple of its step, then fires the binding's change
 * action on every progress change, whether the change came from the user or not.
 */
package com.ralvivik.mobile.portal.spinner;

import android.widget.SeekBar;

final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
	final SliderControl owner;
	SliderChangeListener(SliderControl owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (owner.step > 0) {
			// snap to the nearest step without re-entering this listener
			owner.setOnSeekBarChangeListener(null);
			// With step 25, progress 60 has diff 10, which is not over 12, so it becomes 50;
			// progress 63 has diff 13 and becomes 75. With step 10, progress 15 has diff 5, which
			// is not over 5, so exact halves round down to 10.
			int diff = progress % owner.step;
			if (diff > owner.step / 2)
				progress = progress - diff + owner.step;
			else
				progress = progress - diff;
			owner.setProgress(progress);
			owner.setOnSeekBarChangeListener(owner.changeListener);
		}
		owner.pageContext.fireChange(owner.binding.changeAction);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
