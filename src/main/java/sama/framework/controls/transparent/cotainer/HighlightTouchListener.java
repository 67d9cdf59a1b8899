/*
 * Drives selection dragging on a HighlightTextView. On down it records the touch point and makes
 * the owner the active view, clearing another view's selection. It then either starts a fresh
 * anchor or picks which end of the existing selection to move. On move during a selection it
 * widens the range with StringUtils.expandSelection and redraws. On up it ends the drag and
 * releases the enclosing list. It works with HighlightLongClickListener, which sets selecting,
 * through the owner's shared fields.
 */
package sama.framework.controls.transparent.cotainer;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import sama.framework.controls.model.Segment;
import sama.framework.util.IntPoint;
import sama.framework.util.StringUtils;

final class HighlightTouchListener implements View.OnTouchListener {
    final HighlightTextView owner;

    HighlightTouchListener(HighlightTextView view) {
        owner = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A non-selectable view that has its own touch listener only forwards events. In every
        // other case the selection logic runs and then forwards.
        if (!owner.selectable && owner.touchListener != null)
            owner.touchListener.onTouch(v, event);
        else {
            final int action = event.getAction();
            int[] offsets;

            if (action == MotionEvent.ACTION_DOWN) {
                if (HighlightTextView.activeView == null)
                    HighlightTextView.activeView = owner;

                // only one view keeps a selection at a time
                if (HighlightTextView.activeView != null && HighlightTextView.activeView != owner) {
                    HighlightTextView.activeView.reapplyHighlights();
                    HighlightTextView.activeView = owner;
                }

                // Stored so the long-click handler and getSelectedHighlight work from the down
                // position.
                owner.touchPoint = new IntPoint((int) event.getX(), (int) event.getY());

                // Puts the smaller offset in anchorOffset so the tests below can treat it as the
                // start.
                if (owner.focusOffset < owner.anchorOffset) {
                    final int anchor = owner.focusOffset;
                    owner.focusOffset = owner.anchorOffset;
                    owner.anchorOffset = anchor;
                }

                final int offset = owner.offsetAt(owner.touchPoint.x, owner.touchPoint.y);
                // A touch outside the selection, or on its edge, clears it and anchors a new one
                // there. Inside, the anchor goes to the farther end. For example, with a selection
                // of 10 to 20 and a touch at 12, 20 - 12 = 8 > 12 - 10 = 2, so the anchor becomes
                // 20 and a drag moves the start.
                if (offset >= owner.focusOffset || offset <= owner.anchorOffset) {
                    owner.reapplyHighlights();

                    owner.anchorOffset = offset;
                } else if (owner.focusOffset - offset > offset - owner.anchorOffset)
                    owner.anchorOffset = owner.focusOffset;

                owner.pressed = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Outside a selection drag, the external listener sees moves first. If it consumes
                // a move, the selection is cleared, false is returned and touchListener is
                // skipped.
                if (!owner.selecting && owner.externalTouchListener != null) {
                    if (owner.externalTouchListener.onTouch(v, event)) {
                        if (owner.selectionStart != owner.selectionEnd)
                            owner.reapplyHighlights();

                        return false;
                    }
                }

                // A move over a highlight segment does not extend the selection.
                Segment highlight = owner.highlightAt((int) event.getX(), (int) event.getY());
                if (highlight == null && owner.pressed && owner.selecting) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    int offset = owner.offsetAt(x, y);

                    if (offset != Integer.MIN_VALUE) {
                        boolean needFlip = false;

                        // The swap gives expandSelection an ordered range, and needFlip restores
                        // which end is the anchor afterwards.
                        if (owner.anchorOffset > offset) {
                            final int anchor = owner.anchorOffset;
                            owner.anchorOffset = offset;
                            offset = anchor;
                            needFlip = true;
                        }

                        final String text = owner.getText().toString();
                        final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                        owner.applyHighlights(owner.highlights, ssb);

                        final BackgroundColorSpan background = new BackgroundColorSpan(HighlightTextView.backgroundColor);
                        final ForegroundColorSpan foreground = new ForegroundColorSpan(HighlightTextView.textColor);

                        offsets = StringUtils.expandSelection(
                                text, owner.anchorOffset, offset);

                        if (needFlip) {
                            owner.anchorOffset = offsets[1];
                            owner.focusOffset = offsets[0];
                        } else {
                            owner.anchorOffset = offsets[0];
                            owner.focusOffset = offsets[1];
                        }

                        owner.selectionStart = offsets[0];
                        owner.selectionEnd = offsets[1];

                        ssb.setSpan(background, offsets[0], offsets[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ssb.setSpan(foreground, offsets[0], offsets[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        owner.setText(ssb);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // Ends the drag so the next move does not extend the selection, and lets the list
                // scroll again.
                owner.pressed = false;
                owner.selecting = false;
                owner.allowListTouch();
            }

            if (owner.touchListener != null)
                owner.touchListener.onTouch(v, event);
        }

        // Returning false lets TextView's own touch handling run, which is what detects the long
        // press that starts a selection.
        return false;
    }
}
