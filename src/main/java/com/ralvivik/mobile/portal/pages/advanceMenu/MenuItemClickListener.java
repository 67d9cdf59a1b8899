/*
 * Handles taps on main menu icons, using the page id from the icon's tag. The update and exit ids
 * also open the update page or the exit dialog. The service list is then refreshed for that id.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.layout.MenuEntry;

final class MenuItemClickListener implements View.OnClickListener {
    final AdvanceMenu menu;

    MenuItemClickListener(AdvanceMenu instance) {
        menu = instance;
    }

    @Override
    public final void onClick(View v) {

        int pageId = ((Integer) v.getTag()).intValue();
        // updateId is the update entry and exitId the exit entry.
        if (pageId == MenuEntry.updateId)
            menu.page.openUpdatePage();
        else if (pageId == MenuEntry.exitId)
            menu.page.createExitDialog().show();

        menu.showServices(pageId);
        if (menu.selectedView != null)
            menu.selectedView.setVisibility(View.GONE);
        // showMenu gave each selector the page id as its view id, so this lookup finds the tapped
        // entry's selector.
        menu.selectedView = (ImageView) menu.page.findViewById(pageId);
        menu.selectedView.setVisibility(View.VISIBLE);
    }
}
