/*
 * Lists the ServiceItem entries of a Vector as rows with a normalized title, an optional icon and
 * the page colours. A non-empty resourcePath is decoded as a base64 icon. Otherwise, when hasIcon
 * is set, item.getIcon() is scaled to the screen, and when it is not set the icon stays empty.
 * Unless the Language flag read at construction is enabled, each row swaps the icon and arrow
 * positions and places a left-aligned title between them.
 */
package com.ralvivik.mobile.portal.utils.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.utils.TextNormalizer;

import java.util.Vector;

import graphics.BitmapImage;
import exir.lang.Language;
import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;
import utils.GameConfig;

public final class ServiceListAdapter extends ArrayAdapter {
    private final Activity activity;
    private final Vector items;
    /**
     * Shared by all instances and loaded when the first one is built.
     */
    private static Typeface typeface;
    /**
     * Fixed at construction, so a later change of the Language flag affects only adapters built
     * afterwards.
     */
    private boolean compactLayout;

    public ServiceListAdapter(final Activity activity,
                              final Vector items) {
        super(activity, LayoutRes.serviceItem, items);
        this.activity = activity;
        this.items = items;
        if (typeface == null) {
            typeface = GameConfig.getInstance().getTypeface(activity.getAssets());
        }
        compactLayout = Language.getInstance().isEnabled();
    }

    @Override
    public View getView(final int index, final View view, final ViewGroup parent) {
        // Inflates listItem rather than the serviceItem layout given to the super constructor, and
        // never reuses the view passed in.
        final View rowView = activity
                .getLayoutInflater()
                .inflate(LayoutRes.listItem, null);
        final TextView label = (TextView) rowView
                .findViewById(IdRes.title);
        AppViewer.getDirection();
        label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        label.setTypeface(typeface);
        final AppConfig config = AppConfig.getInstance();
        label.setTextColor(config.pageInfo.textColor);
        final ServiceItem item = (ServiceItem) items.elementAt(index);

        final String text = item.title;
        final CharSequence value = TextNormalizer.normalizeText(text);
        label.setText(value);

        final ImageView imageView = (ImageView) rowView.findViewById(IdRes.icon);
        Bitmap bitmap = null;

        // The base64 picture is the page's resourcePath.
        String iconName = item.resourcePath;
        // resourcePath takes precedence over hasIcon: a non-empty value is decoded even when
        // hasIcon is false.
        if (iconName != null && iconName.length() > 0) {
            // Encoded icon
            bitmap = ImageLoader.decodeBase64(iconName);
        } else if (item.hasIcon == false) {
            // No provided icon
        } else {
            // Icon image, scaled to the screen
            final BitmapImage image = item.getIcon();
            if (image != null) {
                final float mdpi = (float) AppViewer.getScreenSize();
                // The scale is the screen size over fifteen icon heights. Example: a screen size
                // of 480 and a height2 of 32 give 480 / 480 = 1, so the icon keeps its size, while
                // a taller icon shrinks.
                final float percent = (float) (mdpi / (15.0 * (float) image.getHeight2()));
                bitmap = ImageLoader.scaleBitmap(image.getBitmap(), percent).getBitmap();
            }
        }
        // A null bitmap leaves the ImageView empty.
        imageView.setImageBitmap(bitmap);
        rowView.setBackgroundColor(config.pageInfo.backgroundColor);

        if (!compactLayout) {
            label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            // Swapping the two layout params moves each image into the other's place.
            final RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            final ImageView arrowImageView = (ImageView) rowView.findViewById(IdRes.arrow);
            final RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) arrowImageView.getLayoutParams();
            arrowImageView.setLayoutParams(p1);
            imageView.setLayoutParams(p2);

            // The title fills the space between the icon on its left and the arrow on its right.
            final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.RIGHT_OF, IdRes.icon);
            p.addRule(RelativeLayout.LEFT_OF, IdRes.arrow);
            label.setLayoutParams(p);
        }
        return rowView;
    }
}
