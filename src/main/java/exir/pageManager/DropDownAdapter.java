/*
 * Supplies row views for a VectorAdapter whose items are ListItem objects. getView and
 * getDropDownView both call createRow and differ only in the style key they pass. Each row is a
 * right-gravity LinearLayout holding one TextView with the item's title. The page's adapterFactory
 * styles that text when both a key and a factory are present; otherwise it is right-aligned and
 * black.
 */
package exir.pageManager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.controls.model.ListItem;
import sama.framework.util.VectorAdapter;

// Builds right-aligned text rows for the view and its drop-down, styled by
// the adapter factory when one is set.
final class DropDownAdapter extends VectorAdapter {
    final FormBuilder owner;
    private final String styleKey;
    private final String dropDownStyleKey;

    DropDownAdapter(FormBuilder formBuilder, Context context, Vector items, String styleKey, String dropDownStyleKey) {
        super(context, items);
        this.owner = formBuilder;
        this.styleKey = styleKey;
        this.dropDownStyleKey = dropDownStyleKey;
    }

    /**
     * convertView is never reused, so every call builds a new layout and TextView; the element at
     * index must be a ListItem or the cast fails.
     */
    private View createRow(String styleKey, int index) {
        LinearLayout row = new LinearLayout(this.owner.formPage);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        AppViewer.getInstance();
        row.setGravity(Gravity.RIGHT);
        TextView tv = new TextView(this.owner.formPage);
        tv.setText(((ListItem) items.elementAt(index)).title);
        row.addView(tv);
        // A null key takes the fixed black style even when a factory exists, so the closed view
        // and the drop-down can be styled differently.
        if(styleKey != null && this.owner.formPage.adapterFactory != null) {
            this.owner.formPage.adapterFactory.applyStyle(tv, styleKey);
        } else {
            AppViewer.getInstance();
            tv.setGravity(Gravity.RIGHT);
            tv.setTextColor(Color.BLACK);
        }
        return row;
    }

    @Override
    public final View getDropDownView(int index, View convertView, ViewGroup parent) {
        return createRow(dropDownStyleKey, index);
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        return createRow(styleKey, index);
    }
}
