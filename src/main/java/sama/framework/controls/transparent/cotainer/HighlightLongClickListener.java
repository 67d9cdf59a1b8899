/*
 * Starts a text selection when a HighlightTextView is long-pressed. It marks the owner as
 * selecting and stops an enclosing SelectableListView from intercepting the drag. If no highlight
 * lies under the last touch point and nothing is selected yet, it widens that point with
 * StringUtils.expandSelection and redraws the text with the saved highlights plus the selection
 * spans. HighlightTouchListener then extends the selection on move and ends it on up, using the
 * same owner fields.
 */
package sama.framework.controls.transparent.cotainer;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import sama.framework.controls.model.Segment;
import sama.framework.util.StringUtils;

final class HighlightLongClickListener implements View.OnLongClickListener {
    final HighlightTextView owner;

    HighlightLongClickListener(HighlightTextView view) {
        owner = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        // selecting lets HighlightTouchListener's move handling extend the selection instead of
        // passing moves to the external listener.
        owner.selecting = true;
        owner.blockListTouch();

        int[] offsets;
        Segment selectedHighlight = owner.getSelectedHighlight();

        if (selectedHighlight == null &&
                owner.selectionStart == 0 && owner.selectionEnd == 0 &&
                owner.touchPoint != null) {
            // Both offsets come from the same touch point, so the selection starts as a single
            // position that expandSelection widens.
            owner.anchorOffset = owner.offsetAt(owner.touchPoint.x, owner.touchPoint.y);
            int offset = owner.offsetAt(owner.touchPoint.x, owner.touchPoint.y);

            // MIN_VALUE means the view has no layout yet, so nothing is selected.
            if (offset != Integer.MIN_VALUE) {
                boolean needFlip = false;

                if (owner.anchorOffset > offset) {
                    final int anchor = owner.anchorOffset;
                    owner.anchorOffset = offset;
                    offset = anchor;
                    needFlip = true;
                }

                // Rebuilding from the plain string drops any old selection spans. applyHighlights
                // puts the saved highlights back before the selection spans go on top.
                final String text = owner.getText().toString();
                final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                owner.applyHighlights(owner.highlights, ssb);

                final BackgroundColorSpan background = new BackgroundColorSpan(HighlightTextView.backgroundColor);
                final ForegroundColorSpan foreground = new ForegroundColorSpan(HighlightTextView.textColor);

                offsets = StringUtils.expandSelection(
                        text, owner.anchorOffset, offset);

                // needFlip keeps anchorOffset on the end the selection grew from, after the
                // offsets were swapped above.
                if (needFlip) {
                    owner.anchorOffset = offsets[1];
                    owner.focusOffset = offsets[0];
                } else {
                    owner.anchorOffset = offsets[0];
                    owner.focusOffset = offsets[1];
                }

                // These are the values the owner's overridden getSelectionStart and
                // getSelectionEnd report.
                owner.selectionStart = offsets[0];
                owner.selectionEnd = offsets[1];

                ssb.setSpan(background, offsets[0], offsets[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ssb.setSpan(foreground, offsets[0], offsets[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                owner.setText(ssb);
            }
        }

        // The caller's listener runs after the selection is drawn, whether or not a selection was
        // made.
        if (owner.longClickListener != null)
            owner.longClickListener.onLongClick(v);

        // Returning true consumes the long press, so no further long-click handling runs.
        return true;
    }
}
