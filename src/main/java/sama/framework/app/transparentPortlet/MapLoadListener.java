/*
 * Progress listener handed to the Unzipper that unpacks the graph archive; both callbacks are
 * empty, so progress and completion are ignored.
 */
package sama.framework.app.transparentPortlet;

import sama.framework.download.ProgressListener;

final class MapLoadListener implements ProgressListener {
    final TransparentMapAdvancePortlet portlet;

    MapLoadListener(TransparentMapAdvancePortlet portlet) {
        this.portlet = portlet;
    }

    @Override
    public final void onProgress(int percents) {
    }

    @Override
    public final void onComplete() {
    }
}
