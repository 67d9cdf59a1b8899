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
        // A set active flag skips exactly one dispatch. It is cleared after every selection, so
        // later selections dispatch again.
        if(!owner.active) {
            owner.pageContext.dispatchSignal(valueKey);
        }
        owner.active = false;
    }
}
