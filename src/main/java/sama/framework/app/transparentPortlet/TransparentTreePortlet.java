/*
 * Tree page whose selection is read from the FormListPanel placed as the only child of
 * R.id.tree_scroll. The getters look the panel up on every call instead of caching it, so they
 * follow a rebuilt tree. An empty selectedValue means nothing is selected, and the id and position
 * getters then report -1.
 */
package sama.framework.app.transparentPortlet;

import android.widget.ScrollView;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.sama.R;

import java.util.Vector;

import exir.pageManager.PageStyle;
import sama.framework.controls.transparent.FormListPanel;

/**
 * Base of the tree pages: the tree's items, the renderer of their profiles and the selection of
 * the tree panel shown in R.id.tree_scroll.
 */
public class TransparentTreePortlet extends TransparentPortlet {
    public PageStyle portletStyle;
    /** The tree's items (TaggedControl) in the order the panel shows them. */
    public Vector items;
    /** Renders an item's profile into the item; the page's layout delegate, or null. */
    public PageBase profileRenderer;

    public TransparentTreePortlet(short[] frameData) {
        super(frameData);
    }

    /**
     * The list argument is ignored; this page starts with no frame data.
     */
    public TransparentTreePortlet(FormListPanel list) {
        super((short[]) null);
    }

    @Override
    protected void onAfterInit() {
        // profileRenderer is copied only here, so it is null until onAfterInit runs.
        profileRenderer = layoutDelegate;
    }

    /** The tree panel R.id.tree_scroll holds; null before the tree is built. */
    private FormListPanel getTreePanel() {
        ScrollView scroll = (ScrollView) findViewById(R.id.tree_scroll);
        // A missing scroll view and an empty one both mean there is no tree yet.
        return scroll == null || scroll.getChildCount() == 0 ? null : (FormListPanel) scroll.getChildAt(0);
    }

    /** The id of the item last tapped; -1 for none. */
    public final int getSelectedId() {
        FormListPanel panel = getTreePanel();
        return panel == null || "".equals(panel.selectedValue) ? -1 : panel.selectedId;
    }

    /** The title of the item last tapped; "" for none. */
    public final String getSelectedTitle() {
        FormListPanel panel = getTreePanel();
        return panel == null ? "" : panel.selectedValue;
    }

    /** The panel position of the item last selected; -1 for none. */
    public final int getSelectedPosition() {
        FormListPanel panel = getTreePanel();
        return panel == null || "".equals(panel.selectedValue) ? -1 : panel.selectedIndex;
    }
}
