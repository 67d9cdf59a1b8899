/*
 * Lists the 495 ghazals as numbered rows and opens the tapped one in HafezGhazalContent, passing
 * its one-based number in the "position" extra. Choosing an options menu item opens HafezSearcher
 * instead.
 */
package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.DefaultTheme;

import sama.framework.app.Portlet;
import sama.framework.controls.model.ListItem;

import java.util.Vector;

public class HafezBook extends Portlet implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * ListItem entries whose ids are the zero-based row indexes 0..494, while the shown text
     * carries the one-based number.
     */
    private Vector ghazals;
    private Intent contentIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new DefaultTheme();
        super.onCreate(savedInstanceState);
        this.setTitleText("\u063a\u0632\u0644\u064a\u0627\u062a \u062d\u0627\u0641\u0638");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.hafez_book);

        listView = (ListView) findViewById(IdRes.hafez_list);

        ghazals = new Vector();
        // 495 rows, one per ghazal resource file; HafezSearcher scans the same range 1..495.
        for (int i = 0; i < 495; i++) {
            String title = "  " + "غزل شماره " + (i + 1);
            ListItem item = new ListItem(i, title);
            ghazals.addElement(item);
        }

        ArrayAdapter adapter = createListAdapter(ghazals, "", "", -1, -1, -1, -1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "جستجو");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent is built once and reused, and each tap overwrites its "position" extra. For
        // example, tapping row 0 sends 1, which HafezGhazalContent turns into the resource
        // /assets/c/ha/1.c.
        if (contentIntent == null)
            contentIntent = new Intent(this, HafezGhazalContent.class);
        contentIntent.putExtra("position", position + 1);
        startActivity(contentIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so any options item opens the searcher.
        Intent searchIntent = new Intent(this, HafezSearcher.class);
        startActivity(searchIntent);
        return super.onOptionsItemSelected(item);
    }
}
