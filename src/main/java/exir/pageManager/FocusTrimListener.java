/*
 * Rewrites a TextInputField's content through TextNormalizer.normalizeText whenever the field
 * loses focus; gaining focus changes nothing.
 */
package exir.pageManager;

import android.view.View;

import com.ralvivik.mobile.portal.utils.TextNormalizer;

// Normalizes the field's text when it loses focus.
final class FocusTrimListener implements View.OnFocusChangeListener {
    final FormBuilder owner;
    private final TextInputField editText;

    FocusTrimListener(FormBuilder formBuilder, TextInputField editText) {
        this.owner = formBuilder;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
            String value = editText.getText().toString();
            // The text is set on every focus loss, even when normalizing leaves it as it was.
            editText.setText(TextNormalizer.normalizeText(value));
        }
    }
}
