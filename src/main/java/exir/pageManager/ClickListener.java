package exir.pageManager;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    final FormBuilder owner;

    ClickListener(FormBuilder formBuilder) {
        owner = formBuilder;
    }

    @Override
    public final void onClick(View view) {
        // Checks the form and runs the submit block on every click.
        owner.submit(owner.submitNode);
    }
}
