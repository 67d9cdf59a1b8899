/*
 * Shows tree items as rows in a FormListPanel and expands or collapses a row when it is clicked.
 * On expanding, the owning TreeviewComponent loads the row's children into the page's item list
 * just after it, and a view for each child is inserted at the same index in the container. The
 * item list and the rows are thus kept in step by position, and onItemRemoved keeps them so when a
 * row is removed.
 */
package exir.pageManager;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.controls.transparent.FormListPanel;
import sama.framework.controls.transparent.anchor.TaggedControl;

final class TreeviewAdapter  extends FormListPanel {
    final TreeviewComponent owner;
	private final String sdcardPath;

	TreeviewAdapter(TreeviewComponent owner,Context context, Vector array,int indentStep,String sdcardPath) {
        super(context,array,indentStep);
        this.owner = owner;
        this.sdcardPath = sdcardPath;
        // Called only after owner and sdcardPath are set, so any callback made while populating
        // can read them.
        populate();
    }

	@Override
    public final void onItemRemoved(int position) {
        owner.treeviewPage.items.removeElementAt(position);
    }

    // Renders the item with its profile if it has one, else as a plain title
    @Override
    public final void onItemAdded(final TaggedControl item){
        if (owner.treeviewPage.profileRenderer != null)
            if (item.extra!=null && item.extra.length() > 0)
            {
                owner.treeviewPage.profileRenderer.render(item.extra,item,owner.variables,item.clickListener);
                return;
            }

        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        if (item.hasChildren){
            Button plusButton = new Button(context);
            plusButton.setText("+");
            item.addView(plusButton);
        }

        if (!item.hasChildren)
            title.setPadding(0,0,10,0);

        item.addView(title);
    }

    // Expands the item by loading and showing its children, or collapses it again
    @Override
    public final void onItemClicked(final TaggedControl item,int index) {
        // The slot just after the clicked row, where its children go in both the item list and the
        // container.
        int position = container.indexOfChild(item) + 1;
        if (!item.expanded) {
            owner.loadNodes(item.itemId, position,sdcardPath);
            if (item.hasChildren) {
                // Switching the profile and rebuilding the row's views redraws the row in its
                // expanded form.
                item.extra = owner.expandedProfile;
                item.removeAllViews();
                onItemAdded(item);
            }
            int i;

            // The children sit together right after the row, so the walk stops at the first item
            // with a different parent; after two children load at 3 and 4, item 5 ends it.
            for (i = position; i < owner.treeviewPage.items.size() ;i++) {
                final TaggedControl iter = (TaggedControl) owner.treeviewPage.items.elementAt(i);
                if (iter.parentId != item.itemId){
                    break;
                }
                final TaggedControl to=createItemView(i,index, iter.itemId,item.itemId,iter.title,iter.subtitle,iter.hasChildren,iter.extra,	iter.tag);
                // Each child's listener is fixed to the clicked row's index.
                to.clickListener=new TreeItemClickListener(this,index);
                to.setOnClickListener(to.clickListener);
                container.addView(to, i);
            }
            item.expanded = true;
        } else {
            if (item.hasChildren) {
	 			item.extra = owner.noneExpandedProfile;
                item.removeAllViews();
                onItemAdded(item);
            }
            removeDependents(item,position);
            item.expanded = false;
        }
    }


}
