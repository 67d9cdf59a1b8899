/*
 * Runs on the UI thread: writes the current time into the status bar's clock label, then redraws
 * the label and the bar.
 */
package com.ralvivik.mobile.portal.layout;

import sama.framework.time.DateTimeUtils;

final class ClockUpdater implements Runnable {
        final ClockTask task;

        ClockUpdater(ClockTask task) {
                this.task = task;
        }

        @Override
        public final void run() {
                String s = DateTimeUtils.getTime();
                task.panel.clockView.setText(s);
                task.panel.clockView.postInvalidate();
                task.panel.postInvalidate();
        }
}
