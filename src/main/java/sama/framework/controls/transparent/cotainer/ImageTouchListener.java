/*
 * Moves, zooms and rotates a MultiTouchImageView's image by editing its matrix fields as touch
 * events arrive. Down snapshots the matrix and enters drag mode; a second finger more than 10 px
 * away switches to zoom mode around the two fingers' midpoint. Each move rebuilds the matrix from
 * the snapshot rather than adding to the last frame. Any finger lifting returns to idle, and the
 * result is set on the view after every event.
 */
package sama.framework.controls.transparent.cotainer;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener {
    final MultiTouchImageView owner;

    ImageTouchListener(MultiTouchImageView view) {
        owner = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Masking strips the pointer index, so POINTER_DOWN and POINTER_UP match for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each move applies the whole offset since this snapshot, so small steps do not
                // accumulate rounding.
                owner.savedMatrix.set(owner.matrix);
                owner.startPoint.set(event.getX(), event.getY());
                owner.mode = 1;
                owner.touchCoords = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                owner.startDistance = owner.spacing(event);
                // Fingers 10 px apart or closer do not enter zoom mode; this also keeps the later
                // division by startDistance away from tiny values.
                if (owner.startDistance > 10f) {
                    owner.savedMatrix.set(owner.matrix);
                    owner.midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);

                    owner.mode = 2;
                }
                // A non-null touchCoords marks that a second pointer went down, which the rotation
                // step requires.
                owner.touchCoords = new float[4];
                owner.touchCoords[0] = event.getX(0);
                owner.touchCoords[1] = event.getX(1);
                owner.touchCoords[2] = event.getY(0);
                owner.touchCoords[3] = event.getY(1);

                // Angle in degrees of the line from pointer 1 to pointer 0; later moves rotate by
                // the change in this angle.
                owner.startAngle = (float) Math.toDegrees(Math.atan2((event.getY(0) - event.getY(1)), (event.getX(0) - event.getX(1))));
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger stops the gesture; the remaining finger does not resume
                // dragging until a new ACTION_DOWN.
                owner.mode = 0;
                owner.touchCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (owner.mode == 1) {
                    owner.matrix.set(owner.savedMatrix);
                    float dx = event.getX() - owner.startPoint.x;
                    float dy = event.getY() - owner.startPoint.y;
                    owner.matrix.postTranslate(dx, dy);
                } else if (owner.mode == 2) {
                    float newDist = owner.spacing(event);
                    if (newDist > 10f) {
                        owner.matrix.set(owner.savedMatrix);
                        // For example, fingers that start 100 px apart and are now 150 px apart
                        // give a scale of 1.5 about the start midpoint.
                        float scale = newDist / owner.startDistance;
                        owner.matrix.postScale(scale, scale, owner.midPoint.x,
                                owner.midPoint.y);
                    }
                    // Rotation runs only while exactly three pointers are down, although the angle
                    // is measured between the first two.
                    if (owner.touchCoords != null && event.getPointerCount() == 3) {
                        owner.currentAngle = (float) Math.toDegrees(Math.atan2((event.getY(0) - event.getY(1)), (event.getX(0) - event.getX(1))));

                        float diffAngle = owner.currentAngle - owner.startAngle;

                        float[] matrixVals = new float[9];
                        owner.matrix.getValues(matrixVals);
                        float transX = matrixVals[Matrix.MTRANS_X];
                        float transY = matrixVals[Matrix.MTRANS_Y];
                        float scale = matrixVals[Matrix.MSCALE_X];

                        // The pivot is the view centre mapped through the current scale and
                        // translation. For example, width 400, scale 2 and transX -100 give 200 *
                        // 2 - 100 = 300.
                        float pivotX = (owner.getWidth() / 2) * scale + transX;
                        float pivotY = (owner.getHeight() / 2) * scale + transY;

                        owner.matrix.postRotate(diffAngle, pivotX, pivotY);
                    }
                }
                break;
        }

        owner.setImageMatrix(owner.matrix);
        // Consuming every event keeps the whole gesture coming to this listener.
        return true; // indicate event was handled
    }
}
