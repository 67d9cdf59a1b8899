/*
 * Shows command popups for a page and wires touch and click listeners into its view tree. A page
 * click or long click looks up the command named "pageClick" or "pageLongClick" and builds an
 * ActionPopup of its visible children, each item styled from its node's hint. Popups open 600 ms
 * later, anchored at the container or the long-pressed view. Item choices go through
 * CommandItemListener, and showSubMenu either chains a child popup or dismisses the popup and
 * dispatches the command. The current popup, the page origin and the touch flags are
 * package-visible state handed, together with this controller, to every listener it creates.
 */
package com.ralvivik.mobile.portal.layout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mobeta.android.dslv.DragSortListView;
import com.popup.ActionItem;
import com.popup.ActionPopup;

import exir.logging.Logger;
import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMultiLanguageListPage;
import exir.layout.Style;
import exir.layout.StyleRegistry;

import java.util.Hashtable;
import java.util.Timer;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.ViewNode;
import sama.framework.app.menu.StubMenuItem;
import sama.framework.graphics.ImageLoader;
import sama.framework.util.IntPoint;
import sama.framework.util.StringUtils;

public final class PortalPageController {
    final PageBase page;
    /**
     * Anchor for popups that are not bottom-centered; it starts at 0,0.
     */
    public IntPoint pageOrigin = new IntPoint(0, 0);
    /**
     * Only one top-level popup at a time: each new one dismisses this before replacing it.
     */
    protected ActionPopup popup;
    /** the view that holds the popup spawning widget . (i.e window root view) */
    final ViewGroup container;
    boolean longClicked;
    protected IntPoint downPoint;
    protected boolean moved;
    protected boolean busy = false;
    Hashtable<Integer, View> popupCache = new Hashtable<Integer, View>();

    public PortalPageController(PageBase page, ViewGroup view) {
        this.page = page;
        this.container = view;
    }

    /**
     * The popup is shown by a DelayedPopupTask that a new Timer runs once, 600 ms after this call,
     * rather than immediately.
     */
    final synchronized void showPopupDelayed(final ActionPopup menu, final View parent, final int x, final int y,
            final boolean animate, final boolean atBottom) {
        Timer timer = new Timer();
        timer.schedule(new DelayedPopupTask(this, menu, animate, parent, x, y, atBottom),
                (600));
    }

    /**
     * Opens the sub menu of the given command next to its parent popup, or runs the command
     * directly when it has no children.
     */
    static void showSubMenu(PortalPageController controller, ActionPopup parentPopup, int commandId) {
        final ViewNode commandNode = controller.page.commands.findById(commandId);
        // Only a node with at least one child gets a sub menu; a missing node, null children or an
        // empty list fall through to dismissing and running the command.
        if (commandNode != null && commandNode.children != null && commandNode.children.size() > 0) {
            // The orientation argument is 0 for vertical nodes and 1 for horizontal ones, matching
            // the top-level popups.
            final ActionPopup subMenu = new ActionPopup(controller.page.portlet, !commandNode.isHorizontal() ? 0 : 1);
            subMenu.commandId = commandNode.id;
            subMenu.bottomCentered = false;
            parentPopup.attachSubMenu(subMenu);
            // Sub menu items are styled against the full screen size, not the root style limits
            // that buildPopupItems applies.
            int maxWidth = AppViewer.getScreenWidth();
            int maxHeight = AppViewer.getScreenHeight();
            for (int i = 0; i < commandNode.children.size(); i++) {
                final ViewNode childNode = (ViewNode) commandNode.children.elementAt(i);
                // Hidden commands get no item, as in top-level popups.
                if (childNode.hidden)
                    continue;
                final View itemView = subMenu.addActionItem(new ActionItem(
                        childNode.id, childNode.label, childNode.loadIcon()));
                controller.applyStyle(childNode.hint, itemView, maxWidth, maxHeight);
            }
            subMenu.setOnActionItemClickListener(new CommandItemListener(controller));
            IntPoint position = parentPopup.getPosition();
            IntPoint offset = parentPopup.getOffset();
            // The sub menu anchors at the parent's position plus its offset, e.g. position (100,
            // 400) and offset (20, 30) give (120, 430).
            int x = position.x + offset.x;
            int y = position.y + offset.y;
            // popups shown at the bottom open their sub menu a bit above the screen's lower edge
            int anchorY = parentPopup.shownAtBottom ? AppViewer.getScreenHeight() * 89 / 100 : y;
            // Sub menus are always animated and never flagged as bottom popups.
            controller.showPopupDelayed(subMenu, controller.container, x, anchorY, true, false);
            return;
        }
        parentPopup.dismiss();
        // A leaf command runs as if picked from the options menu, with an empty title.
        controller.page.portlet.onOptionsItemSelected(new StubMenuItem(commandId, ""));
    }

    final void applyStyle(String styleName, View view, int maxWidth, int maxHeight) {
        LinearLayout.LayoutParams lp;
        // Nothing happens for a null view or a null or empty style name; an unknown style name is
        // only logged, and the view's layout params stay untouched.
        if ((view != null) && (styleName != null) && (styleName.length() > 0)) {

            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final Style cmdStyle = StyleRegistry.getInstance().getStyle(styleName);
            if (cmdStyle == null) {
                Logger.log(">>>>> style ' " + styleName + " ' not exists .");
            } else {
                view.setLayoutParams(lp);
                // The pixel limits are converted to dips before the style layout uses them.
                PageLayout.applyStyle(StringUtils.toDips(page.portlet, maxWidth),
                        StringUtils.toDips(page.portlet, maxHeight), view, lp, cmdStyle);
            }
        }
    }

    void showCommandPopup(final ViewNode cmdNode) {
        if (popup != null) {
            popup.dismiss();
        }
        final Portlet applicationContext = this.page.portlet;
        popup = new ActionPopup(applicationContext, !cmdNode.isHorizontal() ? 0 : 1);
        popup.commandId = cmdNode.id;
        popup.setOnActionItemClickListener(new CommandItemListener(this));
        // The exact, case-sensitive text "bottomCenter" picks bottom-centered mode; any other text
        // anchors at pageOrigin.
        popup.bottomCentered = (cmdNode.text.compareTo("bottomCenter") == 0);
        buildPopupItems(cmdNode, popup);

        View showAt = container;
        int x = pageOrigin.x;
        int y = pageOrigin.y;
        if (cmdNode.text.compareTo("bottomCenter") == 0) {
            // Bottom-centered popups anchor at half the screen width on the bottom edge, e.g.
            // (540, 1920) on a 1080x1920 screen, and are animated.
            x = (AppViewer.getScreenWidth() / 2);
            y = AppViewer.getScreenHeight();
            showPopupDelayed(popup, showAt, x, y, true, true);
        } else {
            showPopupDelayed(popup, showAt, x, y, false, false);
        }
    }

    /**
     * Derives size limits from the root node's style, then adds one styled item per non-hidden
     * child. A percent size wins over a fixed one: widthPercent 50 on a 1080-pixel screen gives
     * 540; with no percent, a dp width is converted to pixels; with neither, the full screen size
     * stays.
     */
    private void buildPopupItems(final ViewNode rootCmdNode, final ActionPopup popupView) {
        int maxWidth = AppViewer.getScreenWidth();
        int maxHeight = AppViewer.getScreenHeight();
        final Style menuStyle = StyleRegistry.getInstance().getStyle(
                rootCmdNode.hint);
        if (menuStyle != null) {
            if (menuStyle.getWidthPercent() > 0) {
                maxWidth = (int) ((float) maxWidth * menuStyle.getWidthPercent() / 100f);
            } else if (menuStyle.getWidth() > 0) {
                maxWidth = StringUtils.dpToPx(menuStyle.getWidth());
            }
            if (menuStyle.getHeightPercent() > 0) {
                maxHeight = (int) ((float) maxHeight * menuStyle.getHeightPercent() / 100f);
            } else if (menuStyle.getHeight() > 0) {
                maxHeight = StringUtils.dpToPx(menuStyle.getHeight());
            }
            // With a background image, the scroll view's margins and padding are zeroed so the
            // patched drawable fills the popup body.
            if ((menuStyle.backgroundImage != null) && (menuStyle.backgroundImage.length() > 0)) {
                ScrollView scroll = popupView.getScrollView();
                ((RelativeLayout.LayoutParams) scroll.getLayoutParams()).setMargins(
                        0, 0,
                        0, 0);
                scroll.setPadding(0, 0, 0,
                        0);
                Drawable background = ImageLoader.loadDrawableWithPatch(
                        menuStyle.backgroundImage, menuStyle.backgroundPatch,
                        ImageLoader.assetManager);
                scroll.setBackgroundDrawable(background);
            }
        }
        // The popup receives its limits in dips, while items are styled with the pixel limits.
        popupView.setMaxWidth(StringUtils
                .toDips(page.portlet, maxWidth));
        popupView.setMaxHeight(StringUtils
                .toDips(page.portlet, maxHeight));
        final int count = rootCmdNode.getChildCount();
        for (int i = 0; i < count; i++) {
            final ViewNode commandNode = (ViewNode) rootCmdNode.children
                    .elementAt(i);
            if (commandNode.hidden) {
                continue;
            }
            final ActionItem item = new ActionItem(
                    commandNode.id, commandNode.label,
                    commandNode.loadIcon());
            final View itemView = popupView.addActionItem(item);
            applyStyle(commandNode.hint, itemView, maxWidth, maxHeight);
        }
    }

    /**
     * Sets longClicked before anything else, even when no popup follows, and always returns false
     * so the long click is not reported as consumed. Unlike a page click, the popup anchors at the
     * long-pressed view rather than the container.
     */
    static boolean onPageLongClick(PortalPageController controller, View view) {
        controller.longClicked = true;
        if (controller.page.commands != null) {
            final ViewNode cmdNode = controller.page.commands.findByName("pageLongClick");
            if (cmdNode != null && cmdNode.children != null) {
                if (controller.popup != null) {
                    controller.popup.dismiss();
                }
                controller.popup = new ActionPopup(controller.page.portlet, !cmdNode.isHorizontal() ? 0 : 1);
                controller.popup.commandId = cmdNode.id;
                controller.popup.setOnActionItemClickListener(new CommandItemListener(controller));
                controller.popup.bottomCentered = (cmdNode.text.compareTo("bottomCenter") == 0);
                controller.buildPopupItems(cmdNode, controller.popup);
                int x = controller.pageOrigin.x;
                int y = controller.pageOrigin.y;
                if (cmdNode.text.compareTo("bottomCenter") == 0) {
                    x = (AppViewer.getScreenWidth() / 2);
                    y = AppViewer.getScreenHeight();
                    controller.showPopupDelayed(controller.popup, view, x, y, true, true);
                } else {
                    controller.showPopupDelayed(controller.popup, view, x, y, false, false);
                }
            }
        }
        return false;
    }

    /**
     * Returns false in every case; a missing "pageClick" node, or one with null children, shows
     * nothing.
     */
    static boolean onPageClick(PortalPageController controller) {
        if (controller.page.commands != null) {
            final ViewNode cmdNode = controller.page.commands.findByName("pageClick");
            if (cmdNode != null && cmdNode.children != null) {
                controller.showCommandPopup(cmdNode);
            }
        }
        return false;
    }

    /**
     * Walks the layout depth-first: ViewGroups other than ListViews are recursed into, while
     * ListViews and leaf views get listeners. Any view that received a page-specific listener set
     * skips the generic TouchTrackingListener.
     */
    public final void bindListeners(final ViewGroup layout) {
        for (int i = 0, count = layout.getChildCount(); i < count; i++) {
            View view;
            view = layout.getChildAt(i);
            if (!ListView.class.isAssignableFrom(view.getClass())
                    && ViewGroup.class.isAssignableFrom(view.getClass())) {
                bindListeners((ViewGroup) view);
            } else {
                boolean intercepted = false;
                if (ListView.class.isAssignableFrom(view.getClass())) {
                    final ListView listView = (ListView) view;
                    // multi-language list pages in card mode get their own
                    // scroll, click, touch and long-click listeners
                    if (ExirMultiLanguageListPage.class.isAssignableFrom(
                            page.portlet.getClass())) {
                        final ExirMultiLanguageListPage multiLanguageListPage = (ExirMultiLanguageListPage) page.portlet;
                        if (multiLanguageListPage.isCardMode()) {
                            listView.setOnScrollListener(new ScrollStateListener(
                                    this));
                            ((LinearLayout) listView.getParent()).setOnClickListener(new ClickListener(
                                    this));
                            multiLanguageListPage.setTouchListener(new ItemTouchListener(
                                    this));
                            multiLanguageListPage.setLongClickListener(new HighlightLongClickListener(
                                    this));
                            intercepted = true;
                        } else {
                            multiLanguageListPage.setTouchListener(new DragStartTouchListener(
                                    this));
                        }
                    }
                    if (!intercepted) {
                        listView.setOnItemLongClickListener(new ItemLongClickListener(
                                this));
                        // For list-view pages, a DragSortListView gets position and remove
                        // listeners, and any other list view gets a swipe listener using the
                        // page's swipe mode. intercepted is set in both cases, so the tracker
                        // below never replaces the swipe touch listener.
                        if (ExirListviewPage.class.isAssignableFrom(
                                page.portlet.getClass())) {
                            final ExirListviewPage listviewPage = (ExirListviewPage) page
                                    .portlet;
                            if (DragSortListView.class.isAssignableFrom(
                                    listView.getClass())) {
                                final DragSortListView dragSortListView = (DragSortListView) listView;
                                dragSortListView.setPositionListener(new DragPositionListener(
                                        this));
                                dragSortListView.setRemoveListener(new ItemRemoveListener(
                                        this, listviewPage));
                            } else {
                                listView.setOnTouchListener(new SwipeTouchListener(
                                        listView, listviewPage.getSwipeMode(),
                                        listviewPage, this));
                            }
                            intercepted = true;
                        }
                    }
                } else {
                    // Non-list leaf views get a long-click listener in addition to the touch
                    // tracker.
                    view.setOnLongClickListener(new LongClickHostListener(
                            this));
                }
                if (!intercepted) {
                    view.setOnTouchListener(new TouchTrackingListener(
                            this));
                }
            }
        }
    }

    /**
     * Treats the trimmed text as a new style name for command cmdId. Size limits come from the
     * style the node's current hint names. The new style is applied to that item's view in the
     * current popup, if one exists, and then stored as the node's hint so later popups use it.
     * cmdId must match a command, because the hint is assigned without a null check.
     */
    public final void updateText(String text, int cmdId) {
        int maxWidth = AppViewer.getScreenWidth();
        int maxHeight = AppViewer.getScreenHeight();
        final ViewNode commandNode = page.commands.root.findNode(cmdId);
        if (commandNode != null) {
            final Style stl = StyleRegistry.getInstance().getStyle(commandNode.hint);
            if (stl != null) {
                if (stl.getWidthPercent() > 0) {
                    maxWidth = (int) ((float) maxWidth * stl.getWidthPercent() / 100f);
                } else {
                    if (stl.getWidth() > 0) {
                        maxWidth = StringUtils.dpToPx(stl.getWidth());
                    }
                }
                if (stl.getHeightPercent() > 0) {
                    maxHeight = (int) ((float) maxHeight * stl.getHeightPercent() / 100f);
                } else {
                    if (stl.getHeight() > 0) {
                        maxHeight = StringUtils.dpToPx(stl.getHeight());
                    }
                }
            }
        }
        String itemStyleName = text.trim();
        if (popup != null) {
            applyStyle(itemStyleName, popup.getItemView(cmdId),
                    maxWidth, maxHeight);
        }
        page.commands.findById(cmdId).hint = itemStyleName;
    }
}
