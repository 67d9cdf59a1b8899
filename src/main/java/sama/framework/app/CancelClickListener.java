/*
 * Cancel-button handler that does nothing; the dialog closes by itself.
 */
package sama.framework.app;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
