package sama.framework.controls.transparent.anchor;

import android.content.Context;
import android.view.View;

import sama.framework.controls.model.SelectableRow;

public class TaggedControl extends SelectableRow {
    public Object tag;

    public View.OnClickListener clickListener;
    public static int tagKey = 5460819;

    public TaggedControl(Context parent, Boolean withBackground, int width, int height, String _label, String _format, Boolean withArrow, String _key, Object _tag) {
        super(parent, withBackground, width, height, _label, _format, withArrow, _key);
        tag = _tag;
    }

    /**
     * Returns v itself or its nearest ancestor whose class is exactly TaggedControl; subclasses do
     * not match. The caller must pass a view that sits inside a TaggedControl.
     */
    public static TaggedControl findTaggedAncestor(View v) {
        View source = v;

        // walk up the view tree until the enclosing TaggedControl is reached
        while (source.getClass() != TaggedControl.class) {
            source = ((View) source.getParent());
        }
        return (TaggedControl) source;
    }
}
