/*
 * Shows five entries. The first four open NahjIndexPage with the entry's title and its zero-based
 * index. The fifth entry opens the list's context menu, where choice 1 opens NahjContentSearcher
 * with "isContent" set to true and choice 2 opens NahjTranslateSearcher.
 */
package com.ralvivik.mobile.portal.books;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.DefaultTheme;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.model.ListItem;

public class NahjBook extends Portlet implements AdapterView.OnItemClickListener {
    private ListView listView;
    private Vector items;
    /**
     * Holds this activity for the openContextMenu call in onItemClick.
     */
    private Activity activity;
    private ArrayAdapter adapter;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent;
        // Ids other than 1 and 2 go straight to super.
        switch (item.getItemId()) {
            case 1: // عنوان مورد جستجو در متن
                intent = new Intent(this, NahjContentSearcher.class);
                intent.putExtra("isContent", true);
                startActivity(intent);
                break;
            case 2: // عنوان مورد جستجو در ترجمه
                startActivity(new Intent(this, NahjTranslateSearcher.class));
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new DefaultTheme();
        super.onCreate(savedInstanceState);
        setTitleText("نهج البلاغه");
        activity = this;
        setContentView(LayoutRes.nahj_book);
        listView = (ListView) findViewById(IdRes.nahj_list);
        // Registering the list also lets a long press on any row open the same search menu.
        registerForContextMenu(listView);
        // The array order fixes the row positions 0..4, and onItemClick treats position 4 as the
        // search entry.
        String[] list = new String[]{"خطبه ها", "نامه ها", "\u062d\u06a9\u0645\u062a \u0647\u0627",
                "\u06a9\u0644\u0645\u0627\u062a \u063a\u0631\u064a\u0628", "جستجو"};
        items = new Vector();
        for (int i = 0; i < list.length; i++) {
            ListItem item = new ListItem(i, list[i]);
            items.addElement(item);
        }
        adapter = createListAdapter(items, "", "", -1, -1, -1, -1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u064a\u062f");
        // Ids 1 and 2 are the cases matched in onContextItemSelected.
        menu.add(0, 1, 0, "جستجو در متن");
        menu.add(0, 2, 0, "جستجو در ترجمه");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tied to the search entry being the fifth element of the list array.
        if (position == 4) {
            activity.openContextMenu(view);
        } else {
            Intent intent = new Intent(this, NahjIndexPage.class);
            intent.putExtra("title", items.elementAt(position).toString());
            // "index" is the row position, 0..3 here.
            intent.putExtra("index", position);
            startActivity(intent);
        }
    }

}
