/*
 * Searches all 495 ghazal files for a normalized query on a background thread started by the
 * search button. Each hit is collected as a SearchResult holding a 30-character plain-text snippet
 * and the ghazal number. Progress dialog 0 shows the chapter count, and its cancel button sets the
 * cancelled and stopped flags, which the search loops poll. Each new hit is reported to the UI
 * thread through ResultCountTask. Tapping a result opens HafezGhazalContent with the snippet and
 * number, and a query shorter than two characters shows dialog 1 instead.
 */
package com.ralvivik.mobile.portal.books;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.DefaultTheme;
import com.ralvivik.mobile.portal.utils.CustomAlertDialog;
import com.ralvivik.mobile.portal.utils.TextNormalizer;
import sama.framework.util.StreamUtils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.search.TextSearcher;

public class HafezSearcher extends Portlet implements DialogInterface.OnClickListener
        , View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText searchInput;
    private Button searchButton;
    ListView resultsList;
    TextView statusText;
    ArrayAdapter resultsAdapter;
    /**
     * Appended to by the search thread and read by onItemClick, in the same order as the result
     * rows.
     */
    Vector results = new Vector();
    String query;
    ProgressDialog progressDialog;
    /**
     * Both flags are set together by the cancel button and cleared together at each new search,
     * and the loops stop only when both are true.
     */
    private boolean stopped = false;
    private boolean cancelled;
    /**
     * The running hit count for the current search, reset by the search button.
     */
    private int resultCount = 0;

    /**
     * The texts of all records are joined, as HafezGhazalContent shows them. A file with zero
     * records gives null, and search() guards the later length call against that.
     */
    private StringBuffer readChapter(int ghazalNumber) {
        StringBuffer content = null;
        try {
            // The same resource path as HafezGhazalContent, so numbers 1..495 map to the files
            // shown there.
            InputStream in = this.getClass().getResourceAsStream("/assets/c/ha/" + ghazalNumber + ".c");
            DataInputStream dis = new DataInputStream(in);
            // The record byte and int are read only to step past them.
            int count = StreamUtils.readInt(dis);
            for (int j = 0; j < count; j++) {
                dis.readByte();
                StreamUtils.readInt(dis);

                if (content == null)
                    content = new StringBuffer();
                content.append(StreamUtils.readText(dis));
            }
        } catch (Exception e) {
            content.append("null");
        }
        return content;
    }

    protected final void search(String aQuery) {
        // Progress lags the chapter by one, showing chapters already finished: 0 while chapter 1
        // is read, 494 while chapter 495 is read.
        int workedChapter = 0;
        progressDialog.setMax(495);

        for (int currentChapter = 1; currentChapter <= 495; currentChapter++) {
            progressDialog.setProgress(workedChapter);
            workedChapter++;
            // This check breaks out of the chapter loop, while the checks inside the character and
            // match loops return. Both end the search.
            if (cancelled && stopped) {
                break;
            }
            // The pass loop runs once, for pass 0 only.
            for (int pass = 0; pass <= 0; pass++) {

                StringBuffer plainBook = new StringBuffer();
                StringBuffer coloredBook = new StringBuffer();

                StringBuffer content;
                try {
                    content = readChapter(currentChapter);
                } catch (Exception e) {
                    content = new StringBuffer();
                }
                // A null content from readChapter makes length() throw, which leaves length at 0,
                // so that chapter adds no text and is skipped.
                int length = 0;
                try {
                    length = content.length();
                } catch (Exception e) {
                    System.out.println("error  in chapterNum : " + currentChapter);
                }
                for (int i = 0; i < length; i++) {
                    if (cancelled && stopped)
                        return;
                    char c = content.charAt(i);
                    // coloredBook keeps every character, while plainBook leaves out the eight
                    // marks U+064B..U+0652. Match positions therefore refer to the plain text.
                    coloredBook.append(c);
                    // diacritics are left out of the plain text
                    switch (c) {
                        case '\u064e':
                        case '\u064f':
                        case '\u0650':
                        case '\u064b':
                        case '\u064c':
                        case '\u064d':
                        case '\u0651':
                        case '\u0652':
                            break;
                        default:
                            plainBook.append(c);
                    }
                }
                if (coloredBook.length() != 0) {
                    int[] match = TextSearcher.find(plainBook, coloredBook, aQuery, -1);

                    // match[2] is the match start in the plain text and is negative when nothing is
                    // found. Each next search starts at the end of the previous match, so matches
                    // never overlap.
                    while (match[2] >= 0) {
                        if (cancelled && stopped)
                            return;
                        // For example, a match at 40 with a 5-character query resumes the search
                        // at 45.
                        int currentMatch = match[2] + aQuery.length();

                        // The snippet window starts 10 characters before the match, clamped at 0,
                        // and takes up to 30 plain characters. A match at 4 gives characters
                        // 0..29, and a match at 40 gives 30..59. The window is cut short at the
                        // end of the text.
                        int coloredStart = Math.max(0,
                                match[2] - 10); // 10 characters of text before result

                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < 30; i++)

                            if ((coloredStart + i) < plainBook.length())
                                sb.append(plainBook.charAt(coloredStart + i));

                        SearchResult result = new SearchResult(this);
                        result.snippet = sb.toString();
                        result.ghazalNumber = currentChapter;
                        results.add(result);

                        resultCount++;
                        // The task receives this local copy, so it shows the count as of this hit
                        // even if the field moves on.
                        int resultCount = this.resultCount;
                        this.runOnUiThread(new ResultCountTask(this, resultCount));

                        match = TextSearcher.find(plainBook, coloredBook, aQuery, currentMatch);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Setting both flags makes the worker exit at its next check, and the list update is
        // posted to the UI thread.
        cancelled = true;
        stopped = true;
        progressDialog.cancel();
        progressDialog.dismiss();
        statusText.setVisibility(View.GONE);
        runOnUiThread(new CancelSearchTask(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.search_button) {
            resultCount = 0;
            // Both flags are cleared, so a cancelled search does not stop the next one.
            cancelled = stopped = false;
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("");
            // Results from the previous search are removed from both the vector and the adapter
            // before a new run, so list positions keep matching the results vector.
            if (resultsAdapter != null) {
                results.clear();
                resultsAdapter.clear();
                resultsList.setAdapter(resultsAdapter);
            }
            query = searchInput.getText().toString();
            // The two-character minimum is checked on the normalized query, not on the raw input.
            query = TextNormalizer.normalizeText(query).toString();
            if (query.length() < 2)
                showDialog(1);
            else {
                // showDialog(0) builds progressDialog through onCreateDialog on its first call,
                // before the thread starts, so search() finds the dialog set.
                showDialog(0);
                new Thread(new SearchTask(this)).start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new DefaultTheme();
        super.onCreate(savedInstanceState);
        setTitleText("جستجو...");
        setContentView(LayoutRes.hafez_searcher);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d = null;
        // Dialog ids 0, 1 and 2 are handled; any other id returns null.
        switch (id) {
            case 0: // progress dialog
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("در حال جستجو...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                // The dialog cannot be dismissed with back, so this button, routed to
                // onClick(DialogInterface, int), is the way to stop a search.
                progressDialog.setButton("انصراف", this);
                d = progressDialog;
                break;
            case 1: // alert dialog
                CustomAlertDialog dlg = new CustomAlertDialog(this);
                dlg.setIcon(android.R.attr.alertDialogStyle);
                dlg.setTitle("توجه");
                dlg.setMessage("\u0639\u0646\u0648\u0627\u0646 \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0628\u0627\u064a\u062f \u0628\u064a\u0634\u062a\u0631 \u0627\u0632 \u064a\u0643 \u062d\u0631\u0641 \u0628\u0627\u0634\u062f.");
                dlg.setButton("\u062a\u0627\u064a\u064a\u062f", new ShortQueryListener(this));
                d = dlg;
                break;
            case 2: // result set empty
                CustomAlertDialog dlg1 = new CustomAlertDialog(this);
                dlg1.setIcon(android.R.attr.alertDialogStyle);
                dlg1.setMessage("\u0645\u0648\u0631\u062f\u064a \u067e\u064a\u062f\u0627 \u0646\u0634\u062f.");
                dlg1.setButton("\u062a\u0627\u064a\u064a\u062f", new NoResultListener(this));
                d = dlg1;
                break;
        }
        return d;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Intent i = new Intent(this, HafezGhazalContent.class);
        // The list position indexes results directly, so the results vector and the list rows must
        // stay in the same order.
        i.putExtra("coloredText", ((SearchResult) results.get(position)).snippet);
        i.putExtra("position", ((SearchResult) results.get(position)).ghazalNumber);
        startActivity(i);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Views are looked up here, after onCreate has set the content view, and the click
        // listeners are attached to them.
        searchInput = (EditText) findViewById(IdRes.search_input);
        searchButton = (Button) findViewById(IdRes.search_button);
        resultsList = (ListView) findViewById(IdRes.search_results);
        statusText = (TextView) findViewById(IdRes.search_status);
        resultsList.setOnItemClickListener(this);
        searchButton.setOnClickListener(this);
        super.onPostCreate(savedInstanceState);
    }
}
