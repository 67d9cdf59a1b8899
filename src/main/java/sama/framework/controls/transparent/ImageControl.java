/*
 * Adds an empty ImageView to the form layout. attachTo uses neither caption nor hidden, and no
 * image is set here.
 */
package sama.framework.controls.transparent;

import android.widget.ImageView;
import android.widget.LinearLayout;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.util.Viewport;

public final class ImageControl
        extends BaseControl {

    private final String caption;
    private final boolean hidden;

    private ImageView imageView;

    public ImageControl() {
        caption = "";
        hidden = false;
    }

    /**
     * Only this constructor, reached through the public String one, creates a Viewport model; the
     * no-argument constructor leaves model null.
     */
    private ImageControl(final String captionCode, final byte marker) {
        this.caption = captionCode;
        this.hidden = false;
        model = new Viewport();
    }

    @Override
    public final void attachTo(TransparentFormPortlet portlet, LinearLayout mainLayout) {
        imageView = new ImageView(portlet);
        mainLayout.addView(imageView);
    }

    public ImageControl(final String captionCode) {
        this(captionCode, (byte) 0);
    }
}
