/*
 * On click, reads the view's ItemTag and asks its tree-view page to select the tagged position.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import exir.pageManager.ExirTreeviewPage;

final class TreeviewClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
                ItemTag tag = (ItemTag) v.getTag();
                ((ExirTreeviewPage) tag.portlet).selectItem(tag.position);
        }
}
