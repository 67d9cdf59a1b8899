/*
 * Passes every touch on to the view's own handler and keeps ancestors from taking the gesture
 * between press and release.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

// Keeps the parent from intercepting touches while the view is pressed.
final class TouchParentListener implements View.OnTouchListener {
    final FormBuilder owner;

    TouchParentListener(FormBuilder formBuilder) {
        owner = formBuilder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the direct parent is asked, and ViewGroup passes the request up its own
                // parents; only ACTION_UP clears it, other actions such as ACTION_CANCEL leave it
                // as it was.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        v.onTouchEvent(event);
        // Returning true consumes the event whatever onTouchEvent returned.
        return true;
    }
}
