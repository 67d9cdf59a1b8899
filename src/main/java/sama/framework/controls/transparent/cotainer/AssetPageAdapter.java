/*
 * Feeds a list with one row per item of a ContainerStyle. Each row shows the item's decoded text
 * and, when the item has a path, an icon loaded from the app's assets. Every call to getView
 * inflates a new row and reads the item by index. Text colour and font come from the shared
 * ContainerStyle and TextControl statics, so changing those affects rows built afterwards.
 */
package sama.framework.controls.transparent.cotainer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sama.R;

import java.io.IOException;

import sama.framework.controls.model.ListItem;
import sama.framework.controls.transparent.TextControl;
import sama.framework.graphics.ImageLoader;
import sama.framework.text.TextCodec;

public final class AssetPageAdapter extends ArrayAdapter {
    private final Activity activity;

    private final ContainerStyle items;

    public AssetPageAdapter(Activity a_context, ContainerStyle container) {
        // The array of container.getCount() nulls only gives the adapter its count. Row content
        // always comes from items in getView.
        super(a_context, R.layout.app_list_item, new String[container.getCount()]);
        this.activity = a_context;
        this.items = container;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        // convertView is ignored, so scrolled-off rows are not recycled.
        View itemView = activity.getLayoutInflater().inflate(R.layout.app_list_item, null, true);

        TextView textField = (TextView) itemView.findViewById(R.id.app_title);
        ImageView iconImageView = (ImageView) itemView.findViewById(R.id.app_icon);

        ListItem listItem = items.getItem(index);

        String icon = listItem.getPath();

        // With an empty path, or an icon that fails to load, the icon view stays visible but gets
        // no image.
        if (icon != null && icon.length() > 0) {
            Drawable drawable = null;
            try {
                drawable = ImageLoader.openDrawable(icon, activity.getAssets());
            } catch (IOException e) {
                // A failed asset read is only printed; drawable stays null and the else branch
                // below runs.
                e.printStackTrace();
            }

            if (drawable != null)
                iconImageView.setImageDrawable(drawable);
            else
                iconImageView.setVisibility(ImageView.VISIBLE);
        } else
            iconImageView.setVisibility(ImageView.VISIBLE);

        // OR-ing in 0xFF000000 forces full alpha, so a textColor given as 0x336699 is drawn as
        // opaque 0xFF336699.
        textField.setTextColor(0xFF000000 | ContainerStyle.textColor);
        if (TextControl.defaultFont != null && TextControl.defaultFont.typeface != null) {
            textField.setTypeface(TextControl.defaultFont.typeface);
            // TextEngine keeps its size in the field textSize.
            textField.setTextSize(TextControl.defaultFont.textSize);
        }

        textField.setText(TextCodec.toText(listItem.getData()));
        return itemView;
    }
}
