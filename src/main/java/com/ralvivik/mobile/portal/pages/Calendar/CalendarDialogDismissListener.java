/*
 * Dialog click listener that dismisses its dialog whichever button was pressed, and holds a
 * reference to the CalendarPage2 that created it.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import android.content.DialogInterface;

final class CalendarDialogDismissListener implements
		DialogInterface.OnClickListener {
	final CalendarPage2 page;

	CalendarDialogDismissListener(CalendarPage2 page) {
		this.page = page;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
