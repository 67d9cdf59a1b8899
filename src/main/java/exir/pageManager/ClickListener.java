package exir.pageManager;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    final FormBuilder owner;

    ClickListener(FormBuilder formBuilder) {
        owner = formBuilder;
    }

    @Override
    public final void onClick(View view) {
        // Reloads the form elements for the submit field on every click.
        owner.onLoadElements(owner.submitField);
    }
}
