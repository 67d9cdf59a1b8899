/*
 * Lists one Nahj section's passage titles, read from a bundled file, and opens NahjContentPage for
 * the row clicked. NahjContentSearcher also uses readSection and contentIntent, so the file layout
 * and the extras built here serve both pages.
 */
package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.DefaultTheme;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.model.ListItem;
import sama.framework.util.StreamUtils;

/**
 * Index of one Nahj section (extras title, index 0..3); a row opens its text and translation.
 */
public class NahjIndexPage extends Portlet implements AdapterView.OnItemClickListener {
    /**
     * The not found message, shared with NahjContentSearcher.
     */
    static final String NOT_FOUND = "\u0645\u0648\u0631\u062f\u064a \u067e\u064a\u062f\u0627 \u0646\u0634\u062f.";
    private Vector passages;

    /**
     * The passages of section index from /assets/c/nj/&lt;index&gt;.c: an int count, then per passage
     * three texts, title, text and translation (String[3]). A section with no file has none.
     */
    static Vector readSection(int index) {
        Vector passages = new Vector();
        try {
            // Index 2 reads /assets/c/nj/2.c.
            InputStream in = NahjIndexPage.class.getResourceAsStream("/assets/c/nj/" + index + ".c");
            if (in == null)
                return passages;
            DataInputStream dis = new DataInputStream(in);
            int count = StreamUtils.readInt(dis);
            for (int i = 0; i < count; i++)
                passages.addElement(new String[]{StreamUtils.readString(dis), StreamUtils.readString(dis),
                        StreamUtils.readString(dis)});
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return passages;
    }

    /**
     * NahjContentPage's intent for a passage: its title, and its text followed by the translation.
     */
    static Intent contentIntent(Portlet from, String[] passage) {
        Intent intent = new Intent(from, NahjContentPage.class);
        intent.putExtra("title", passage[0]);
        // For text A and translation B the content is A, an empty line, then B.
        intent.putExtra("content", passage[1] + "\n\n" + passage[2]);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new DefaultTheme();
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("title"));
        setContentView(LayoutRes.nahj_book);
        // A missing index extra shows section 0.
        passages = readSection(getIntent().getIntExtra("index", 0));
        Vector items = new Vector();
        for (int i = 0; i < passages.size(); i++)
            items.addElement(new ListItem(i, ((String[]) passages.elementAt(i))[0]));
        ListView listView = (ListView) findViewById(IdRes.nahj_list);
        listView.setAdapter(createListAdapter(items, "", "", -1, -1, -1, -1));
        listView.setOnItemClickListener(this);
        // With no passages the list stays empty and the not found message shows.
        if (passages.size() == 0)
            showMessage(NOT_FOUND);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(contentIntent(this, (String[]) passages.elementAt(position)));
    }
}
