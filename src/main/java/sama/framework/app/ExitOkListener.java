/*
 * Exit confirmation: calls ImageLoader.disposeAll, then finishes the activity stored in AppViewer.
 */
package sama.framework.app;

import android.content.DialogInterface;

import sama.framework.graphics.ImageLoader;

final class ExitOkListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Images are released before the activity finishes.
        ImageLoader.disposeAll();
        AppViewer.activity.finish();
    }
}
