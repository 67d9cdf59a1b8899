/*
 * Reformats a NumberControl's field after every edit. onTextChanged records the caret position and
 * text length. afterTextChanged then strips '$', the grouping separator and '.', and clears the
 * field when the rest is not numeric or starts with a zero the control does not allow. Otherwise
 * it writes the digits back, grouped if the control asks, and moves the caret by the change in
 * length.
 */
package sama.framework.controls.transparent;

import android.text.Editable;
import android.text.TextWatcher;

import sama.framework.config.LayoutFlags;
import sama.framework.util.text.TextReplacer;

final class NumberTextWatcher
		implements TextWatcher
{
	final NumberControl owner;

	int	lastSelection, lastLength;

	NumberTextWatcher(final NumberControl _owner)
	{
		owner = _owner;
	}

	@Override
	public final void afterTextChanged(final Editable _s)
	{
		// Detached so its own setText calls do not re-enter this method; each of the three
		// branches re-attaches it.
		owner.editText.removeTextChangedListener(this);
		int caretPos = 0;
		// strips '$', the grouping separator and '.' before re-formatting
		String result = _s.toString().replaceAll(
				"[$" + TextReplacer.toText(LayoutFlags.getGroupingSeparator()) + ".]", "");
		if (TextReplacer.isNumeric(result))
		{
			// A leading zero clears the field unless the control allows one.
			final boolean bad =
					!owner.allowLeadingZero && result.startsWith("0");
			if (!bad)
			{
				StringBuffer numeric = null;
				if (owner.grouped)
				{
					numeric =
							new StringBuffer(TextReplacer.groupDigits(result));
				} else
				{
					numeric = new StringBuffer(result);
				}
				owner.editText.setText(numeric);
				// The caret shifts by the length formatting added or removed. For example, a
				// recorded caret at 4 and length 4 for "1234", grouped to "1,234", gives 4 + (5 -
				// 4) = 5, then clamped to 0..length.
				caretPos = lastSelection + (numeric.length() - lastLength);
				if (caretPos < 0)
				{
					caretPos = 0;
				}
				if (caretPos > numeric.length())
				{
					caretPos = numeric.length();
				}
				owner.editText.setSelection(caretPos);
				owner.editText.addTextChangedListener(this);
			} else
			{
				owner.editText.setText("");
				owner.editText.addTextChangedListener(this);
			}
		} else
		{
			owner.editText.setText("");
			owner.editText.addTextChangedListener(this);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence _s, final int _start,
			final int _count, final int _after)
	{
	}

	@Override
	public final void onTextChanged(final CharSequence _s, final int _start,
			final int _before, final int _count)
	{
		lastSelection = owner.editText.getSelectionStart();
		lastLength = owner.editText.getText().length();
	}
}
