/*
 * Shows one ghazal as a list of verses. loadVerses reads the resource file numbered by the
 * "position" extra, joins its record texts and splits them on "\r", keeping two of every three
 * lines. When the page is opened from a HafezSearcher result, the "coloredText" snippet is passed
 * to findVerse to pick the verse to highlight and scroll to. loadVerses has to run before the
 * adapter is built and before findVerse, since both read verses.
 */
package com.ralvivik.mobile.portal.books;

import android.os.Bundle;
import android.widget.ListView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.FormTheme;
import sama.framework.util.StreamUtils;
import com.ralvivik.mobile.portal.utils.adapters.LabelListAdapter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import sama.framework.app.Portlet;

public class HafezGhazalContent extends Portlet {
    private ListView listView;
    private String[] verses;

    private void loadVerses() {
        int position = getIntent().getIntExtra("position", 0);
        StringBuffer content = new StringBuffer("");
        StringBuffer recordText = null;
        // The resource name is the ghazal number, e.g. position 12 reads /assets/c/ha/12.c. A
        // missing extra gives 0.
        InputStream iS = this.getClass().getResourceAsStream("/assets/c/ha/" + position + ".c");
        if (iS == null) {
            // A number with no file is shown like a file of no records.
            verses = new String[]{". . .   . . .   . . ."};
            return;
        }
        DataInputStream dis = new DataInputStream(iS);

        try {
            // The file layout as read here is an int record count, then for each record a byte, an
            // int and a text. After the records come a trailing text and two booleans. Only the
            // record texts are used.
            int count = StreamUtils.readInt(dis);
            if (count == 0) {
                content.append(new StringBuffer(". . .   . . .   . . ."));
                // The dots are the list's one row.
                verses = new String[]{content.toString()};
                dis.close();
                iS.close();
            }
            for (int j = 0; j < count; j++) {
                dis.readByte();
                StreamUtils.readInt(dis);

                recordText = StreamUtils.readText(dis);

                // Each record with text is appended to content, and verses is rebuilt from all
                // text read so far, so the last rebuild covers every record.
                if (recordText.length() > 0) {
                    content.append(recordText);
                    // Element 0 of the split is dropped, and of the rest each index divisible by 3
                    // is dropped. For example, 7 pieces keep indexes 1, 2, 4 and 5, giving 6 - 6/3
                    // = 4 verses.
                    String[] temp = content.toString().split("\r");
                    int length = temp.length;
                    // every third line is skipped
                    verses = new String[length - 1 - (length - 1) / 3];
                    int k = 0;
                    for (int i = 1; i < length; i++) {
                        if (i % 3 != 0) {
                            verses[k] = temp[i];
                            k++;
                        }
                    }
                }
            }
            StreamUtils.readText(dis);
            dis.readBoolean();
            dis.readBoolean();
            dis.close();
            iS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new FormTheme();
        super.onCreate(savedInstanceState);
        this.setTitleText("\u063a\u0632\u0644\u064a\u0627\u062a \u062d\u0627\u0641\u0638");
        setContentView(LayoutRes.hafez_ghazal_content);
        // The window title is the same label followed directly by the ghazal number.
        setTitle("غزل شماره" + getIntent().getIntExtra("position", 0));

        listView = (ListView) findViewById(IdRes.ghazal_list);
        loadVerses();
        LabelListAdapter contentListAdapter =
                new LabelListAdapter(this, verses);
        // Opened from a search hit: the verse holding the hit is highlighted and scrolled to.
        contentListAdapter.highlighted = findVerse(getIntent().getStringExtra("coloredText"));
        listView.setAdapter(contentListAdapter);
        if (contentListAdapter.highlighted >= 0)
            listView.setSelection(contentListAdapter.highlighted);
        listView.setItemsCanFocus(false);
    }

    /**
     * The first verse that holds the longest line of the snippet once both lose their diacritics
     * (as HafezSearcher matches), or -1.
     */
    private int findVerse(String snippet) {
        if (snippet == null)
            return -1;
        String longest = "";
        // The snippet comes from the searcher's diacritic-free text, which is why verses are
        // stripped of U+064B..U+0652 before comparing. For example, the lines " ab" and " cde "
        // give "cde" as longest.
        String[] lines = snippet.split("\r");
        for (int i = 0; i < lines.length; i++)
            if (lines[i].trim().length() > longest.length())
                longest = lines[i].trim();
        // A snippet whose lines are all blank leaves longest empty, so the loop does not run and
        // -1 is returned.
        for (int i = 0; i < verses.length && longest.length() > 0; i++)
            if (verses[i] != null && verses[i].replaceAll("[\u064b-\u0652]", "").indexOf(longest) >= 0)
                return i;
        return -1;
    }

}
