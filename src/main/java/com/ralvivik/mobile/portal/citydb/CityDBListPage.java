/*
 * Shows one level of the city guide and opens the next level from a click. onCreate loads the menu
 * entries under the id extra and, only when there are none, the places of that id. rows therefore
 * holds one kind only, and onItemClick tells them apart by type. showPlace is shared with
 * CityDBSearchPage.
 */
package com.ralvivik.mobile.portal.citydb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.citydb.data.CityIndex;
import com.ralvivik.mobile.portal.citydb.data.CityItem;
import com.ralvivik.mobile.portal.citydb.data.MenuEntry;
import com.ralvivik.mobile.portal.citydb.data.MenuTable;
import com.ralvivik.mobile.portal.layout.DefaultTheme;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.graphics.ImageLoader;

/**
 * The city guide's list (extras id, title), opened by the "showCityDB" system command with id -1:
 * the menu entries under id, or, for an entry with none under it, its places (CityIndex). An
 * entry opens its own list; a place shows its details.
 */
public class CityDBListPage extends Portlet implements AdapterView.OnItemClickListener {
    static final String NOT_FOUND = "\u0645\u0648\u0631\u062f\u064a \u067e\u064a\u062f\u0627 \u0646\u0634\u062f.";
    private Vector rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new DefaultTheme();
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("title"));
        setContentView(LayoutRes.citydb_list);
        // A missing id extra gives -1, the id the system command opens with.
        int id = getIntent().getIntExtra("id", -1);
        rows = MenuTable.getInstance().getMenusByCategory(id);
        if (rows.size() == 0)
            rows = CityIndex.getInstance(id).getItems();
        ListView list = (ListView) findViewById(IdRes.citydb_list);
        // The adapter shows each row through its toString.
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
        // With neither entries nor places, dialog 1 shows the not found message.
        if (rows.size() == 0)
            new DialogPoster(this).post(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id gets the same not found message, with one button that only closes it.
        return new AlertDialog.Builder(this).setMessage(NOT_FOUND).setPositiveButton("\u062a\u0627\u064a\u064a\u062f", null).create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object row = rows.elementAt(position);
        if (row instanceof CityItem) {
            showPlace(this, (CityItem) row);
        } else {
            Intent intent = new Intent(this, CityDBListPage.class);
            // An entry opens a new page of this class for its id, so the back key returns to this
            // level.
            intent.putExtra("id", ((MenuEntry) row).id);
            intent.putExtra("title", ((MenuEntry) row).title);
            startActivity(intent);
        }
    }

    /**
     * A dialog with the place's name, details and picture.
     */
    static void showPlace(Activity activity, CityItem place) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(place.name).setMessage(place.details)
                .setPositiveButton("\u062a\u0627\u064a\u064a\u062f", null);
        // An empty picture name means no icon; otherwise the picture is loaded from the assets.
        if (place.picture.length() > 0)
            dialog.setIcon(ImageLoader.loadDrawable(place.picture, activity.getAssets()));
        dialog.show();
    }
}
