package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import graphics.BitmapImage;

public class MultiTouchImageView extends ImageView {
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // 0 = idle, 1 = drag, 2 = zoom
    int mode = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float startDistance = 1f;

    float startAngle = 0f;
    float currentAngle = 0f;

    float[] touchCoords = null;

    public MultiTouchImageView(Context a_context) {
        super(a_context);
    }

    public MultiTouchImageView(Context a_context, AttributeSet attributes) {
        super(a_context, attributes);
    }

    // distance between the first two pointers
    static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(dx * dx + dy * dy);
    }

    /**
     * A null BitmapImage leaves the current image unchanged. A null bitmap inside it is logged and
     * then still passed on.
     */
    public final void setPageBitmap(BitmapImage drawable) {
        if (drawable != null) {
            Bitmap map = drawable.getBitmap();
            if (map == null) {
                System.out.println(">>>>> Bitmap is null for set image");
            }
            super.setImageBitmap(map);
        }
    }

    public final void fitToWidth(boolean set, int width) {
        fitToBounds(set, width, 0);
    }

    /**
     * When set is true, this resets the matrix, switches to matrix scaling, installs the drag/zoom
     * listener and fits the bitmap. Portrait bounds (height > width) scale to the width and centre
     * vertically, and a height of 0 (fitToWidth) scales to the width alone; otherwise it scales to
     * the height and centres horizontally. When set is false, only the touch listener is removed
     * and the matrix stays.
     */
    public final void fitToBounds(boolean set, int width, int height) {
        Drawable drawable;
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        if (set) {
            matrix.reset();
            this.setScaleType(ScaleType.MATRIX);
            this.setOnTouchListener(new ImageTouchListener(this));
            drawable = getDrawable();
            // This is an exact class match; any other drawable leaves both sizes at 0.
            if (drawable.getClass() == BitmapDrawable.class) {
                Bitmap map = ((BitmapDrawable) drawable).getBitmap();
                if (map != null) {
                    bitmapWidth = map.getWidth();
                    bitmapHeight = map.getHeight();
                }
            }
            float scale;

            if (height > width || height == 0) {
                if (bitmapWidth != 0) {
                    scale = (float) width / bitmapWidth;
                } else {
                    // Without a bitmap width, the raw width itself becomes the scale factor.
                    scale = width;
                }
                matrix.postScale(scale, scale, 0f, 0f);
                if (height > 0) {
                    // Example: width 400, height 800 and a 200x300 bitmap give scale 2 and a
                    // vertical offset of (800 - 600) / 2 = 100.
                    matrix.postTranslate(0f, (height - (scale * bitmapHeight)) / 2f);
                }
            } else {
                if (bitmapHeight != 0) {
                    scale = (float) height / bitmapHeight;
                } else {
                    scale = height;
                }
                matrix.postScale(scale, scale, 0f, 0f);
                if (width > 0) {
                    matrix.postTranslate((width - (scale * bitmapWidth)) / 2f, 0f);
                }
            }
            this.setImageMatrix(matrix);
        } else {
            this.setOnTouchListener(null);
        }
    }
}
