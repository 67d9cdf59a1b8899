/*
 * Shows the main menu as a list of MenuEntry.count() plus two rows. The backing array holds only
 * nulls and only sets the row count, while getView reads each title from MenuEntry.itemAt. Every
 * row is freshly inflated with the shared font, the session text colour, the page background and
 * an empty icon.
 */
package com.ralvivik.mobile.portal.utils.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuEntry;

import sama.framework.app.AppViewer;
import utils.GameConfig;

public final class CategoryAdapter extends ArrayAdapter {
    private final Activity activity;
    /**
     * Loaded from the assets by the first adapter built and reused by every later instance.
     */
    private static Typeface typeface;

    public CategoryAdapter(final Activity activity) {
        // The categories, then the update and exit rows that MenuEntry.itemAt builds.
        super(activity, LayoutRes.listItem, new String[MenuEntry.count() + 2]);
        this.activity = activity;

        if (typeface == null) {
            typeface = GameConfig.getInstance().getTypeface(activity.getAssets());
        }
    }

    @Override
    public View getView(final int index, final View view, final ViewGroup parent) {
        // Inflates a new row on every call; the view passed in is never reused.
        final View rowView = activity
                .getLayoutInflater()
                .inflate(LayoutRes.listItem, null);

        final TextView label = (TextView) rowView
                .findViewById(IdRes.title);
        AppViewer.getDirection();
        label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        label.setTypeface(typeface);
        final AppConfig config = AppConfig.getInstance();
        label.setTextColor(config.session.textColor);
        final MenuEntry entry = MenuEntry.itemAt(index);
        final String text = entry.title;
        label.setText(text);

        final ImageView imageView = (ImageView) rowView.findViewById(IdRes.icon);
        imageView.setImageBitmap(null);

        rowView.setBackgroundColor(config.pageInfo.backgroundColor);
        return rowView;
    }
}
