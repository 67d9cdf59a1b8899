/*
 * Builds a clickable Android button for a form action. The constructor stores the view id, an
 * asset path for the icon and the action. attachTo creates the Button, puts the icon on its right,
 * sets the decoded label and adds it to the layout. Clicks go through ButtonClickListener, which
 * selects the control by this view id and passes its action and label to the portlet.
 */
package sama.framework.controls.transparent;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;

import sama.framework.app.Action;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.graphics.ImageLoader;
import sama.framework.text.TextCodec;

public class ButtonControl extends BaseControl
{
    public final String imagePath;
    public final Action action;

    protected Button button;

    public ButtonControl(final int _id, final String _imagePath, final short[] _actionName,
            final Action _action)
    {
        super(_actionName);
        viewId = _id;
        // A null path becomes empty and one leading slash is dropped, so "/icons/ok.png" is stored
        // as "icons/ok.png" before it is opened from the portlet's assets.
        String imagePath = _imagePath == null ? ""
                : _imagePath;
        imagePath =
                imagePath.startsWith("/") ? imagePath.substring(1, imagePath.length())
                        : imagePath;
        this.imagePath = imagePath;
        action = _action;
    }

    @Override
    public final void attachTo(final TransparentFormPortlet portlet, final LinearLayout mainLayout)
    {
        button = new Button(portlet);
        // The id has to equal viewId because the click listener finds the control by the clicked
        // view's id.
        button.setId(viewId);
        button.setGravity(Gravity.RIGHT);
        Drawable image = null;
        try
        {
            image = ImageLoader.openDrawable(imagePath, portlet.getAssets());
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        button.setPadding(3, 1, 3, 1);
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
        button.setCompoundDrawablePadding(5);
        button.setOnClickListener(new ButtonClickListener(this, portlet));
        StringBuffer text = TextCodec.toText(encoded);
        button.setText(text);
        mainLayout.addView(button);
    }
}
