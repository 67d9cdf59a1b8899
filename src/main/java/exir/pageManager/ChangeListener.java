package exir.pageManager;

final class ChangeListener extends SelectionListener {
    final FormBuilder owner;
    private final String valueKey;

    ChangeListener(FormBuilder formBuilder, String valueKey) {
        this.owner = formBuilder;
        this.valueKey = valueKey;
    }

    @Override
    public final void onIndexSelected(int index) {
        // skipNextSignal skips exactly one dispatch. It is cleared after every selection, so
        // later selections dispatch again.
        if(!owner.skipNextSignal) {
            owner.pageContext.dispatchSignal(valueKey);
        }
        owner.skipNextSignal = false;
    }
}
