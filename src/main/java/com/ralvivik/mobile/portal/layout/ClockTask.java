/*
 * Builds Android views for configured page layouts and styles them. A PageLayout resolves the
 * header, text, translate and footer style names from profile attributes when it is built. bind
 * then stores the portlet and, for a non-empty header or footer name, loadPanel clears that panel
 * and fills it from the layout registry. addItems walks a ControlBinding tree recursively: leaf
 * nodes become form controls chosen by type, inner nodes become LinearLayout or RadioGroup
 * containers, and each one is styled through applyStyle. The loading flag and the view id counter
 * are static, so every instance shares them.
 */
package com.ralvivik.mobile.portal.layout;

import java.util.TimerTask;

final class ClockTask extends TimerTask {
        final StatusBar panel;

        ClockTask(StatusBar panel) {
                this.panel = panel;
        }

        @Override
        public final void run() {
                panel.portlet.runOnUiThread(new ClockUpdater(this));
        }
}
