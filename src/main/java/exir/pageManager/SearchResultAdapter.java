/*
 * A list adapter for search hits. addResults stores one SearchItemModel for each match of the
 * search text in a source text. getView draws each model as one line, with the match in bold
 * colour inside about fifty characters of context. The hits live in the adapter's own Vector,
 * which getCount and getItem read.
 */
package exir.pageManager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sama.Drawables;

import java.util.Vector;

import sama.framework.app.transparentPortlet.search.SearchItemModel;
import sama.framework.util.StringUtils;

public final class SearchResultAdapter extends ArrayAdapter {
	private static int contextLength = 50;
	private final String searchText;
	private int textLength;
	private boolean wholeWords;
	private Typeface typeface;
	private float textSize;
	private Vector items;

	public SearchResultAdapter(final Context context, final String searchText, final Typeface typeface, final boolean wholeWords, final int textSize) {
		super(context, android.R.layout.activity_list_item);

		this.typeface = typeface;
		this.searchText = searchText;
		this.wholeWords = wholeWords;
		this.textSize = textSize;
		textLength = searchText.length();
		items = new Vector();
	}

	private static int findSpaceBefore(String text, int index) {
		// Stops at the nearest space to the left or at 0; the cut then starts at that space.
		while ((index > 0) && (text.charAt(index) != ' ')) {
			index--;
		}

		return index;
	}

	private static int findSpaceAfter(String text, int index) {
		// Stops at the next space or at the end of the text; an index of 0 comes back unchanged.
		while (index > 0 && text.length() > index && text.charAt(index) != ' ') {
			index++;
		}

		return index;
	}

	// Adds one result for every match of the search text in the owner's text
	public final void addResults(Object owner, String sourceKey, String sourceTitle, int attachedSourceId, int startIndex, String header, String footer, int searchLength, String forwardId) {
		String text = owner.toString();

		// A negative start, whether from the caller or from findNext, ends the loop.
		while (startIndex >= 0) {
			SearchItemModel model = new SearchItemModel();
			model.sourceTitle = sourceTitle;
			model.sourceKey = sourceKey;
			model.text = text;
			
			if (header == null)
				header = "";
			model.header = header;

			model.forwardId = forwardId;

			model.footer = footer;

			model.matchLength = searchLength;
			model.sourceId = attachedSourceId;
			model.startIndex = startIndex;
			// What the page reports of a tapped hit: its row, column, text and table.
			model.ordinal = attachedSourceId;
			model.name = forwardId;
			model.description = text;
			model.value = sourceKey;
			items.addElement(model);

			// Stops once the search text can no longer fit after this match: with 40 characters, a
			// five-character search and a match at 35, 5 + 35 ≥ 40.
			if (textLength + startIndex >= text.length()) {
				break;
			}

			// The next search begins just past this match, and the length of the next match is
			// taken from the result.
			int[] r = StringUtils.findNext(text, startIndex + searchLength, searchText, wholeWords);
			startIndex = r[0];
			searchLength = r[1];
		}

		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		return items.elementAt(index);
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		TextView coverView = new TextView(getContext());
		coverView.setTypeface(typeface);
		int p = StringUtils.dpToPx(5);
		coverView.setPadding(p, 0, p, 0);
		coverView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) textSize);

		int textColor = 0xFF593F1A;
		coverView.setTextColor(textColor);
		coverView.setGravity(Gravity.CENTER_VERTICAL);

		SearchItemModel model = (SearchItemModel) getItem(index);
		coverView.setTag(model);

		String data = model.text;
		int startIndex = model.startIndex;
		int length = data.length();

		// cut the text down to contextLength characters around the match
		if (contextLength + startIndex < length) {
			// With 200 characters and a match at 120, 170 < 200, so the cut runs from the space
			// before the match (say at 115) to 170, and the match moves to index 5.
			int k = findSpaceBefore(data, startIndex);
			data = data.substring(k, contextLength + startIndex) + "...";
			startIndex -= k;
		} else if (startIndex - contextLength > 0) {
			// Here the match sits near the end: with 150 characters and a match at 120, the cut
			// starts at 70, runs to the first space after the search text, and puts the match at
			// index 50.
			int k = findSpaceAfter(data, textLength + startIndex);
			data = data.substring(startIndex - contextLength, k) + "...";
			startIndex = contextLength;
		}

		String header = model.header;
		String footer = model.footer;
		// Each replacement keeps the length, two characters for two and one for one, so the span
		// offsets computed below still fit the text.
		String text = (header + data + footer).replace("\\n", "  ").replace('\n', ' ');

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);

		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFBB6217);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

		int start = startIndex + model.header.length();
		int end = model.matchLength + start;

		// setSpan throws IndexOutOfBoundsException when the range passes the end of the text; the
		// row is then shown without a highlight.
		try {
			stringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			stringBuilder.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		coverView.setText(stringBuilder);

		coverView.setBackgroundResource(Drawables.searchItemBackground);
		return coverView;
	}

}
