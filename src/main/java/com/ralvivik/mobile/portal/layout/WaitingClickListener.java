/*
 * Handles clicks on page controls whose id resolves to a non-negative number. It selects the
 * tagged position in the owning list or tree page, or in the nearest SelectableListView above the
 * view. It then passes a StubMenuItem carrying the tag id to the portlet's onOptionsItemSelected.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirTreeviewPage;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.menu.StubMenuItem;
import sama.framework.controls.transparent.cotainer.SelectableListView;

/**
 * On click on control, puts a flag that shows something is busy as loading,
 * so a second click is rejected until the first one is handled.
 */
final class WaitingClickListener implements View.OnClickListener {

        /**
         * Walks up the parents until it finds a SelectableListView or reaches null. A parent that
         * is not a View throws from the cast and ends the walk.
         */
        private static SelectableListView findListView(View view) {

                SelectableListView listView = null;

                View v = view;
                try {
                        while (v != null && !SelectableListView.class.isAssignableFrom(v.getClass()) && View.class.isAssignableFrom(v.getClass()))
                                v = (View) v.getParent();
                } catch (Exception e) {
                        // the parent is not a view
                }

                // After an early stop, v is the last view reached, so this test decides between
                // that view and null.
                if (v != null && SelectableListView.class.isAssignableFrom(v.getClass()))
                        listView = (SelectableListView) v;

                return listView;
        }

        @Override
        public final void onClick(View item) {
                // The static PageLayout.loading flag stays set for the whole of the handling, and
                // other code in the package can read and set it too.
                if (PageLayout.loading == false) {
                        PageLayout.loading = true;

                        ItemTag tag = (ItemTag) item.getTag();

                        StubMenuItem nodeItem = new StubMenuItem(tag.id, "");
                        // List pages are tested before tree pages, and the ancestor search runs
                        // only for other portlets.
                        if (ExirListviewPage.class.isAssignableFrom(tag.portlet.getClass()))
                                ((ExirListviewPage) tag.portlet).selectItem(tag.position);
                        else if (ExirTreeviewPage.class.isAssignableFrom(tag.portlet.getClass()))
                                ((ExirTreeviewPage) tag.portlet).selectItem(tag.position);
                        else {
                                SelectableListView listView = findListView(item);
                                if (listView != null)
                                        listView.onItemClick(null, null, tag.position, 0L);

                        }
                        tag.portlet.onOptionsItemSelected(nodeItem);

                        PageLayout.loading = false;
                } else {
                        // The busy message goes to the current portlet, not the tagged one, and is
                        // skipped when no portlet is current.
                        Portlet activePortlet = AppViewer.getInstance().getCurrentPortlet();
                        if (activePortlet != null)
                                activePortlet.showMessage("\u0644\u0637\u0641\u0627 \u0635\u0628\u0631 \u06a9\u0646\u064a\u062f");
                }
        }
}
