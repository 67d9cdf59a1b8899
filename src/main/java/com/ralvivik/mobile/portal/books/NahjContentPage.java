/*
 * Shows the text from the "content" extra under the title from the "title" extra. When "isSearch"
 * is true, SearchUtils finds the occurrences of "coloredText" in that text, and the first
 * occurrence is colored orange and made bold.
 */
package com.ralvivik.mobile.portal.books;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.ContentTheme;
import com.ralvivik.mobile.portal.utils.SearchUtils;

import java.util.LinkedList;

import sama.framework.app.Portlet;

public class NahjContentPage extends Portlet {
    private TextView contentView;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new ContentTheme();
        super.onCreate(savedInstanceState);
        this.setTitleText(getIntent().getExtras().getString("title"));
        setContentView(LayoutRes.nahj_content_page);
        contentView = (TextView) findViewById(IdRes.content_text);
        content = getIntent().getExtras().getString("content");

        if (getIntent().getBooleanExtra("isSearch", false)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(content);
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(Color.rgb(255, 131, 37));
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

            String coloredText = getIntent().getStringExtra("coloredText");
            // The first occurrence is read outside the try blocks, so callers must pass a
            // coloredText that occurs in content.
            LinkedList results = SearchUtils.findOccurrences(content, coloredText);
            // The span end is the first occurrence plus the text length plus one, and it is pulled
            // back by one when it reaches the end. For example, an occurrence at 10 with a
            // 4-character text gives 15, which becomes 14 in a 15-character content.
            int coloredTxt = coloredText.length() + 1;
            int spannedLength = ((Integer) results.get(0)).intValue() + coloredTxt;
            if (spannedLength >= spannable.length())
                spannedLength--;

            // Each span is set in its own try, so a failure to set the color still leaves the bold
            // span applied, and the reverse.
            try {
                spannable.setSpan(colorSpan, (Integer) results.get(0),
                        spannedLength,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                spannable.setSpan(boldSpan, ((Integer) results.get(0)),
                        spannedLength,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            contentView.setText(spannable);
        } else contentView.setText(content);
    }

}
