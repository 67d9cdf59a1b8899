/*
 * TextControl that shows its label next to an Android Spinner of options. The constructors store
 * the options and the starting index, and also pass the index to TextControl as text. attachTo
 * builds the label and spinner views, fills the spinner with the strings from buildLabels, applies
 * the starting selection and an optional label icon, and adds both views to the given layout.
 * getSelectedPosition reads the spinner, so attachTo must have run first.
 */
package sama.framework.controls.transparent;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.Vector;

import graphics.BitmapImage;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.model.ListItem;
import sama.framework.controls.transparent.cotainer.ItemAdapter;
import sama.framework.graphics.ImageLoader;
import sama.framework.text.TextCodec;

public class SpinnerControl extends TextControl {

    /**
     * Both constructors set this to null and it is final, so attachTo always skips attaching a
     * selection listener.
     */
    private final AdapterView.OnItemSelectedListener selectionListener;
    public static Object lastSelection;
    protected Vector options;
    public Spinner spinner;
    protected int selectedIndex;
    /**
     * Row layout handed to ItemAdapter; it defaults to the platform's simple spinner item.
     */
    protected int itemStyle = android.R.layout.simple_spinner_item;

    public SpinnerControl(String iconPath,
                          short[] label,
                          Vector options, int selectedIndex) {
        // The selected index is passed on as text, so 2 becomes "2".
        super(iconPath, label, new StringBuffer(String.valueOf(selectedIndex)), null);
        this.selectedIndex = selectedIndex;
        this.options = options;
        selectionListener = null;
    }

    public SpinnerControl(String iconPath,
                          short[] label,
                          Vector options, int selectedIndex, BitmapImage icon) {
        super(iconPath, label, new StringBuffer(String.valueOf(selectedIndex)), icon);
        this.selectedIndex = selectedIndex;
        this.options = options;
        selectionListener = null;
    }

    private String[] buildLabels() {
        int i = options.size();
        String[] strings = new String[i];
        for (int j = 0; j < strings.length; j++) {
            Object p = options.elementAt(j);
            // Exact-class check: a ListItem gives its title. Any other element, including a
            // ListItem subclass, is cast to short[] and decoded, so options may hold only those
            // two kinds.
            if (p.getClass() == ListItem.class) {
                strings[j] = ((ListItem) p).title;
            } else {
                strings[j] = TextCodec.toText((short[]) p).toString();
            }
        }
        return strings;
    }

    @Override
    public void attachTo(TransparentFormPortlet portlet, LinearLayout layout) {
        labelView = new TextView(portlet);

        spinner = new Spinner(portlet);

        if (defaultFont != null) {
            if (defaultFont.typeface != null) {
                Typeface typeface = defaultFont.typeface;
            }
        }

        ItemAdapter itemAdapter = new ItemAdapter(portlet, buildLabels(), itemStyle);
        spinner.setAdapter(itemAdapter);

        // A negative index leaves the spinner at its own default position.
        if (selectedIndex >= 0) {
            spinner.setSelection(selectedIndex);
        }

        if (selectionListener != null) {
            spinner.setOnItemSelectedListener(selectionListener);
        }


        final Drawable icon;
        try {
            // Only a non-empty path is opened from the portlet's assets. An IOException is
            // printed, and the label goes on without an icon.
            if (iconPath != null && iconPath.length() > 0) {
                icon = ImageLoader.openDrawable(iconPath, portlet.getAssets());
            } else {
                icon = null;
            }

            if (icon != null) {
                // Places the icon to the right of the label text, with 5 pixels of padding between
                // them.
                labelView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                labelView.setCompoundDrawablePadding(5);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The label text is decoded from the inherited encoded array. The label is added before
        // the spinner, so it comes first in the layout.
        labelView.setText(TextCodec.toText(encoded));
        layout.addView(labelView);
        layout.addView(spinner);

    }

    public final int getSelectedPosition() {
        // Throws NullPointerException if attachTo has not yet created the spinner.
        return spinner.getSelectedItemPosition();
    }

}
