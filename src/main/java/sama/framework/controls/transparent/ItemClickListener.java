/*
 * Click handler shared by FormListPanel rows. It finds the TaggedControl behind the clicked view,
 * stores its id and title in the panel, and passes the row on with the fixed position plus the
 * panel's current offset.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.controls.transparent.anchor.TaggedControl;

final class ItemClickListener implements View.OnClickListener {

    final FormListPanel panel;
    private final int position;

    ItemClickListener(FormListPanel panel, int position) {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        TaggedControl child = TaggedControl.findTaggedAncestor(v);

        panel.selectedId = child.itemId;
        panel.selectedValue = child.title;
        panel.onItemClicked(child, position + panel.offset);
    }
}
