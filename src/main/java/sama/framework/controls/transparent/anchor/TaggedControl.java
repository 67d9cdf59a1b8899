/*
 * A SelectableRow that also carries an arbitrary tag object and a click listener, plus a static
 * helper that finds the TaggedControl enclosing a given view.
 */
package sama.framework.controls.transparent.anchor;

import android.content.Context;
import android.view.View;

import sama.framework.controls.model.SelectableRow;

public class TaggedControl extends SelectableRow {
    public Object tag;

    public View.OnClickListener clickListener;
    public static int tagKey = 5460819;

    public TaggedControl(Context context, Boolean hasChildren, int itemId, int parentId, String title, String subtitle, Boolean selectable, String extra, Object tag) {
        super(context, hasChildren, itemId, parentId, title, subtitle, selectable, extra);
        this.tag = tag;
    }

    public static TaggedControl findTaggedAncestor(View v) {
        // The starting view is tested first. The loop compares the exact class, so a subclass of
        // TaggedControl does not end the walk.
        View source = v;

        // walk up the view tree until the enclosing TaggedControl is reached
        while (source.getClass() != TaggedControl.class) {
            source = ((View) source.getParent());
        }
        return (TaggedControl) source;
    }
}
