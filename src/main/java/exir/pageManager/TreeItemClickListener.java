/*
 * Handles a tap on a tree row. It finds the tagged row that holds the tapped view and records that
 * row's id and title as the tree's selection. It then hands the row to the adapter's
 * onItemClicked, with the index fixed at creation plus the adapter's offset.
 */
package exir.pageManager;

import android.view.View;

import sama.framework.controls.transparent.anchor.TaggedControl;

final class TreeItemClickListener implements View.OnClickListener {
        final TreeviewAdapter adapter;
        private final int position;

        TreeItemClickListener(TreeviewAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            TaggedControl clickedItem= (TaggedControl) TaggedControl.findTaggedAncestor(v);
            adapter.owner.treeView.selectedId = clickedItem.itemId;
            adapter.owner.treeView.selectedValue = clickedItem.title;
            adapter.onItemClicked(clickedItem,position+adapter.offset);
        }
    }
