/*
 * Runs a synchronous search over the four Nahj sections when the button is pressed. Each click
 * clears the hits, reads every section again and fills the list with the titles of matching
 * passages. hits and the rows shown are built in the same order, so a list position indexes hits
 * directly when a row opens its passage through NahjIndexPage.contentIntent.
 */
package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.DefaultTheme;
import com.ralvivik.mobile.portal.utils.TextNormalizer;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.search.TextSearcher;

/**
 * Searches all Nahj sections: the text when the "isContent" extra is set, else the translation.
 * A hit opens its passage with the match highlighted.
 */
public class NahjContentSearcher extends Portlet implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final Vector hits = new Vector();
    private EditText searchInput;
    private TextView statusText;
    private ListView resultsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new DefaultTheme();
        super.onCreate(savedInstanceState);
        // The title is one of two fixed texts, chosen by the same isContent extra that picks the
        // field searched.
        setTitleText(getIntent().getBooleanExtra("isContent", false) ? "\u062c\u0633\u062a\u062c\u0648 \u062f\u0631 \u0645\u062a\u0646"
                : "\u062c\u0633\u062a\u062c\u0648 \u062f\u0631 \u062a\u0631\u062c\u0645\u0647");
        setContentView(LayoutRes.hafez_searcher);
        searchInput = (EditText) findViewById(IdRes.search_input);
        statusText = (TextView) findViewById(IdRes.search_status);
        resultsList = (ListView) findViewById(IdRes.search_results);
        resultsList.setOnItemClickListener(this);
        findViewById(IdRes.search_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The query is trimmed and normalized before its length is checked, so spaces alone count
        // as empty.
        String query = TextNormalizer.normalizeText(searchInput.getText().toString().trim()).toString();
        hits.clear();
        Vector rows = new Vector();
        // A query of one character or none gives an alert, an empty list and a count of 0.
        if (query.length() < 2) {
            // The same message as HafezSearcher's dialog 1.
            showAlert("\u0639\u0646\u0648\u0627\u0646 \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0628\u0627\u064a\u062f \u0628\u064a\u0634\u062a\u0631 \u0627\u0632 \u064a\u0643 \u062d\u0631\u0641 \u0628\u0627\u0634\u062f.");
        } else {
            // Passages are [title, text, translation], so 1 searches the text and 2 the
            // translation.
            int field = getIntent().getBooleanExtra("isContent", false) ? 1 : 2;
            for (int section = 0; section < 4; section++) {
                Vector passages = NahjIndexPage.readSection(section);
                for (int i = 0; i < passages.size(); i++) {
                    String[] passage = (String[]) passages.elementAt(i);
                    StringBuffer colored = new StringBuffer(passage[field]);
                    // Diacritics are left out of the text searched, as in HafezSearcher.
                    int[] at = TextSearcher.find(new StringBuffer(passage[field].replaceAll("[\\u064b-\\u0652]", "")),
                            colored, query, -1);
                    if (at[2] >= 0) {
                        // A hit keeps the whole passage plus the snippet, which onItemClick sends
                        // as coloredText.
                        hits.addElement(new String[]{passage[0], passage[1], passage[2], colored.substring(at[0], at[1])});
                        rows.addElement(passage[0]);
                    }
                }
            }
            if (hits.size() == 0)
                showAlert(NahjIndexPage.NOT_FOUND);
        }
        // The count label is set in every case, and shows 0 after a rejected or empty search.
        statusText.setText("\u062a\u0639\u062f\u0627\u062f \u0645\u0648\u0627\u0631\u062f: " + hits.size());
        resultsList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] hit = (String[]) hits.elementAt(position);
        Intent intent = NahjIndexPage.contentIntent(this, hit);
        intent.putExtra("isSearch", true);
        intent.putExtra("coloredText", hit[3]);
        startActivity(intent);
    }
}
