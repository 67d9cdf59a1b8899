package exir.pageManager;

final class ChangeListener extends SelectionListener {
    final FormBuilder owner;
    private final String changeSignal;

    ChangeListener(FormBuilder formBuilder, String changeSignal) {
        this.owner = formBuilder;
        this.changeSignal = changeSignal;
    }

    @Override
    public final void onIndexSelected(int index) {
        // skipNextSignal skips exactly one dispatch. It is cleared after every selection, so
        // later selections dispatch again.
        if(!owner.skipNextSignal) {
            owner.pageContext.dispatchSignal(changeSignal);
        }
        owner.skipNextSignal = false;
    }
}
