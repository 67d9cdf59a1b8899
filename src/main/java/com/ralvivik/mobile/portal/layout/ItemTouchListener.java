/*
 * Turns raw touches on a text row into selection commands for a multi-language list page. Each
 * event replaces the controller's pageOrigin. The down event resets longClicked and stores
 * downPoint, and moves set moved. On release, a drag of more than 20 px is ignored. Otherwise the
 * longClicked flag raised by the long-click listener chooses between the long-click popup and one
 * of three click modes. Each mode looks up a command node by key in the page's viewNode. The row's
 * tag must be an int array whose element 1 is the row position.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.MotionEvent;
import android.view.View;

import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMultiLanguageListPage;

import sama.framework.app.ViewNode;
import sama.framework.util.IntPoint;

final class ItemTouchListener implements View.OnTouchListener {
	final PortalPageController host;

	ItemTouchListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent me) {
		// The mask strips the pointer index, so multi-touch variants compare as their base action.
		final int action = me.getAction() & MotionEvent.ACTION_MASK;
		this.host.pageOrigin = new IntPoint((int) me.getRawX(),
		        (int) me.getRawY());
		// A new gesture clears a stale long-click flag and records the down point in downPoint.
		if (action == MotionEvent.ACTION_DOWN) {
			this.host.longClicked = false;
			this.host.downPoint = this.host.pageOrigin;
		}

		// A move returns before the final reset, so longClicked survives moves within the gesture.
		if (action == MotionEvent.ACTION_MOVE) {
			this.host.moved = true;
			return false;
		}

		if (action == MotionEvent.ACTION_UP) {
			// Example: down at (100,100), release at (100,125) after a move gives diffY 25, which
			// is over 20, so the release is ignored. moved and downPoint are cleared either way.
			if (this.host.moved && this.host.downPoint != null) {
				final int diffX = Math.abs(this.host.downPoint.x - this.host.pageOrigin.x);
				final int diffY = Math.abs(this.host.downPoint.y - this.host.pageOrigin.y);
				this.host.moved = false;
				this.host.downPoint = null;
				if (diffX > 20 || diffY > 20)
					return false;
			}

			// Long-click release: select the row if the portlet is an ExirListviewPage, then offer
			// the pageLongClickTextSelect commands.
			if (this.host.longClicked) {// Long Click
				if (this.host.page.viewNode == null)
					return false;
				final ViewNode highlight = this.host.page.viewNode
				        .getNodeByKey("pageLongClickTextSelect");
				// Element 1 of the tag is taken as the row position for selectItem and
				// onItemClick.
				final int[] item = (int[]) v.getTag();
				if (ExirListviewPage.class
				        .isAssignableFrom(this.host.page.portlet.getClass()))
					((ExirListviewPage) (this.host.page.portlet))
					        .selectItem(item[1]);
				if (highlight != null && highlight.children != null)
					this.host.showCommandPopup(highlight);
				this.host.longClicked = false;
				return false;
			} else {// Not Long Click
				this.host.longClicked = false;
				final int[] item = (int[]) v.getTag();

				// Text select is checked before highlight select, so when both are enabled only
				// text select applies. This branch and the next always pass the click to
				// onItemClick, even when no popup follows.
				if (((ExirMultiLanguageListPage) this.host.page.portlet).isTextSelectEnabled()) {
					((ExirMultiLanguageListPage) this.host.page.portlet).onItemClick(null,
					        null, item[1], 0);
					if (this.host.page.viewNode == null)
						return false;
					final ViewNode highlight = this.host.page.viewNode
					        .getNodeByKey("pageClickTextSelect");
					if (highlight != null && highlight.children != null) {
						this.host.showCommandPopup(highlight);
						// Only an applied click highlight consumes the release; every other path
						// returns false. The row never sees this release, so its pending long press
						// is cancelled here.
						v.cancelLongPress();
						return true;
					}
				} else if (((ExirMultiLanguageListPage) this.host.page.portlet).isHighlightSelectEnabled()) {
					((ExirMultiLanguageListPage) this.host.page.portlet).onItemClick(null,
					        null, item[1], 0);
					if (this.host.page.viewNode == null)
						return false;
					final ViewNode highlight = this.host.page.viewNode
					        .getNodeByKey("pageClickHighlightSelect");
					if (highlight != null && highlight.children != null) {
						this.host.showCommandPopup(highlight);
						v.cancelLongPress();
						return true;
					}
				} else {
					// Plain mode passes the click to onItemClick only when a pageClick node with
					// children exists, and it never consumes the release.
					if (this.host.page.viewNode == null)
						return false;
					final ViewNode highlight = this.host.page.viewNode
					        .getNodeByKey("pageClick");
					if (highlight != null && highlight.children != null) {
						((ExirMultiLanguageListPage) this.host.page.portlet).onItemClick(null,
						        null, item[1], 0);
						this.host.showCommandPopup(highlight);
					}
					return false;
				}
				return false;
			}
		}
		// Every action other than move or up, such as down or cancel, ends here and clears
		// longClicked.
		this.host.longClicked = false;
		return false;
	}
}
