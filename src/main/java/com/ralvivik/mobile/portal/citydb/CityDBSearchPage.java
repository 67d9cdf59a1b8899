/*
 * Searches the city guide on each button press by walking the menu tree from -1 and checking the
 * places of every entry it meets. Hits are gathered in hits, and a copy of it feeds the list, so a
 * list position indexes hits in onItemClick. Short queries and empty results are reported through
 * dialogs 1 and 2, whose messages onCreateDialog picks.
 */
package com.ralvivik.mobile.portal.citydb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.citydb.data.CityIndex;
import com.ralvivik.mobile.portal.citydb.data.CityItem;
import com.ralvivik.mobile.portal.citydb.data.MenuEntry;
import com.ralvivik.mobile.portal.citydb.data.MenuTable;
import com.ralvivik.mobile.portal.layout.DefaultTheme;
import com.ralvivik.mobile.portal.utils.TextNormalizer;

import java.util.Vector;

import sama.framework.app.Portlet;

/**
 * The city guide's search, opened by the "showCityDBSearch" system command: the places of every
 * menu entry whose name or details hold the query; a hit shows its details.
 */
public class CityDBSearchPage extends Portlet implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final Vector hits = new Vector();
    private EditText searchInput;
    private TextView statusText;
    private ListView resultsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new DefaultTheme();
        super.onCreate(savedInstanceState);
        setTitleText("\u062c\u0633\u062a\u062c\u0648\u064a \u0627\u0645\u0627\u06a9\u0646");
        setContentView(LayoutRes.hafez_searcher);
        searchInput = (EditText) findViewById(IdRes.search_input);
        statusText = (TextView) findViewById(IdRes.search_status);
        resultsList = (ListView) findViewById(IdRes.search_results);
        resultsList.setOnItemClickListener(this);
        findViewById(IdRes.search_button).setOnClickListener(this);
    }

    /**
     * Adds the hits among the places of the entries under category, depth first.
     */
    private void search(int category, String query) {
        // Only the places of the entries found are checked, not those of category itself, so
        // search(-1, query) leaves out the places of CityIndex -1.
        Vector entries = MenuTable.getInstance().getMenusByCategory(category);
        for (int i = 0; i < entries.size(); i++) {
            int id = ((MenuEntry) entries.elementAt(i)).id;
            Vector places = CityIndex.getInstance(id).getItems();
            for (int j = 0; j < places.size(); j++) {
                CityItem place = (CityItem) places.elementAt(j);
                // indexOf is case-sensitive; the query is normalized but the place texts are
                // compared as stored.
                if (place.name.indexOf(query) >= 0 || place.details.indexOf(query) >= 0)
                    hits.addElement(place);
            }
            // Recursing after an entry's places lists them before those of the entries under it.
            search(id, query);
        }
    }

    @Override
    public void onClick(View v) {
        String query = TextNormalizer.normalizeText(searchInput.getText().toString().trim()).toString();
        hits.clear();
        // Fewer than two characters after trimming and normalizing give dialog 1, no search and a
        // count of 0.
        if (query.length() < 2) {
            new DialogPoster(this).post(1);
        } else {
            search(-1, query);
            // Dialog 2 is posted only after a full search with no hit.
            if (hits.size() == 0)
                new DialogPoster(this).post(2);
        }
        statusText.setText("\u062a\u0639\u062f\u0627\u062f \u0645\u0648\u0627\u0631\u062f: " + hits.size());
        // A copy, so clearing hits on the next search leaves the shown list as it was until the
        // new adapter is set.
        resultsList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, new Vector(hits)));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 1: the query is too short, 2: nothing found (HafezSearcher's messages).
        return new AlertDialog.Builder(this).setMessage(id == 1
                ? "\u0639\u0646\u0648\u0627\u0646 \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0628\u0627\u064a\u062f \u0628\u064a\u0634\u062a\u0631 \u0627\u0632 \u064a\u0643 \u062d\u0631\u0641 \u0628\u0627\u0634\u062f."
                : CityDBListPage.NOT_FOUND).setPositiveButton("\u062a\u0627\u064a\u064a\u062f", null).create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityDBListPage.showPlace(this, (CityItem) hits.elementAt(position));
    }
}
