/*
 * Draws the map through a MapRenderer on a DrawView and turns touches and menu picks into map
 * actions or other pages. onTouchEvent records where one or two fingers went down and came up. It
 * sends the first finger's press to pointerPressed and its lift to pointerReleased, unless
 * resolveGesture turned a two-finger movement into one zoom step. The press and release handlers
 * share the last press position and the map center at that press, which the release pans from.
 * onPortletMenuItem stops the renderer, then restarts it or opens another page. loadSettings must
 * run before reloadMap builds the renderer, and subclasses decide what a selected item, finishing
 * and the fire action do.
 */
package bookmap.pages;

import android.content.res.Configuration;
import android.view.Display;
import android.view.MotionEvent;

import bookmap.level.Config;
import bookmap.level.ItemTable;
import bookmap.level.MapMarker;
import bookmap.menu.DrawView;
import bookmap.menu.MapRenderer;
import bookmap.menu.RotatingMenu;

import exir.logging.Logger;

import sama.framework.app.AppConfig;
import sama.framework.app.AppEnvironment;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.ViewCallback;
import sama.framework.model.PortletMenuItem;
import sama.framework.util.IntPoint;
import sama.framework.util.Viewport;

public abstract class MapViewerPage extends Portlet implements ViewCallback
{
	
	/**
	 * Screen position of the last press, -1 until the first; outside Android mode, a second press
	 * on the exact same spot counts as a tap on the map.
	 */
	private int lastX = -1;
	private int lastY = -1;
	/**
	 * Map center saved at the last press that reached the panning branch; releases pan from it.
	 */
	private int offsetX = -1;
	private int offsetY = -1;
	/**
	 * Set when a release scrolled the overlay menu, so one press gets at most one menu scroll; the
	 * next press stops the renderer and clears it.
	 */
	private boolean scrollTriggered;
	
	public Portlet relatedPortlet;
	public boolean loaded = false;
	private Config settings;
	
	protected DrawView mapData;
	protected MapRenderer mapView;
	private int spareX = 0;
	private int spareY = 0;
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Two-finger state: multiTouch holds while a second finger is down and touchDown while the
	 * first is. The four points record where each finger went down and came up, and
	 * secondDownPoint.x is -1 when no second-finger movement is pending.
	 */
	boolean multiTouch;
	boolean touchDown;
	IntPoint upPoint = new IntPoint(-1, -1);
	IntPoint secondUpPoint = new IntPoint(-1, -1);
	IntPoint downPoint = new IntPoint(-1, -1);
	IntPoint secondDownPoint = new IntPoint(-1, -1);

	/**
	 * Finishes a two-finger gesture: zooms in when the fingers moved apart, out otherwise.
	 */
	private boolean resolveGesture() {
		boolean ret = false;
		
		// Resolves only when no finger is down and a second finger has touched since the last
		// gesture. Example: fingers down 100 px apart and lifted 200 px apart zoom in one step;
		// equal spreads zoom out.
		if (! multiTouch && ! touchDown) {
			if (secondDownPoint.x >= 0) {
				int diffX = downPoint.x - secondDownPoint.x;
				int diffY = downPoint.y - secondDownPoint.y;
				double startSpread = Math.sqrt(diffX * diffX + diffY * diffY);
				diffX = upPoint.x - secondUpPoint.x;
				diffY = upPoint.y - secondUpPoint.y;
				double endSpread = Math.sqrt(diffX * diffX + diffY * diffY);
				if (startSpread < endSpread)
					mapView.zoomIn();
				else
					mapView.zoomOut();
				// Marks the gesture as used, so a later single tap isn't read as a pinch;
				// returning true also keeps ACTION_UP from treating the lift as a release.
				secondDownPoint.x = -1;
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * pointIndex is a position in ItemTable's item list, as AndroidSResultPage passes it; tiles
	 * are released and a collection requested before the marker is selected.
	 */
	public final void setZoom(int pointIndex) {
		mapView.releaseTiles();
		System.gc();
		mapView.selectMarker(pointIndex);
	}

	/**
	 * Android menu entries for the pages the key menu has no icon for: points, search, help, a
	 * group's zoom flags, the group filter, the point search on the search index and the route type.
	 */
	public static final int ACTION_POINTS = 9;
	/**
	 * These codes are tested after RotatingMenu's codes in onPortletMenuItem, so a RotatingMenu
	 * code of equal value would take the pick.
	 */
	public static final int ACTION_SEARCH = 10;
	public static final int ACTION_HELP = 11;
	public static final int ACTION_GROUP_EDIT = 12;
	public static final int ACTION_GROUP_FILTER = 13;
	public static final int ACTION_FIND_POINT = 14;
	public static final int ACTION_ROUTE_TYPE = 15;

	@Override
	public void onPortletMenuItem(PortletMenuItem item)
	{
		// Acts on a menu pick when the overlay is open, or on any non-null item in Android mode;
		// otherwise it opens the overlay unless a popup is pending.
		if (mapView.isOverlayEnabled() || AppConfig.androidMode && item != null) {
			// Outside Android mode the action is the overlay's current entry; in Android mode a
			// menu item's id replaces it. Example: picking the ACTION_HELP item in Android mode
			// gives idx 11 and opens HelpPage.
			int idx = mapView.getOverlayOffset();
			if (item != null && AppConfig.androidMode)
				idx = item.getId();
			Logger.log("selectedIndex : " + idx);
			if (mapView.isOverlayEnabled())
				mapView.disableOverlay();
			mapView.popupPending = false;
			mapView.popupActive = false;
			// The renderer is stopped before every action; branches that stay on the map restart
			// it with startThread, while those that open another page leave it stopped for
			// onResume to restart.
			mapView.stopRenderer();
			if (idx == RotatingMenu.ACTION_NONE)
				mapView.startThread();
			else if (idx == RotatingMenu.ACTION_UP) {
				mapView.clearRoute();
				mapView.drawRunning(mapData.beginDraw());
				mapView.startThread();
			}
			else if (idx == RotatingMenu.ACTION_PAUSE) {
				AppViewer.startPortlet(new AllGroupsEditPage(this), this, null);
			}
			else if (idx == RotatingMenu.ACTION_BACK) {
				Object obj = mapView.getSelected();
				// A Config selection is not a marker, so only other objects are cast to MapMarker
				// and passed to the subclass; when it returns false, or nothing is selected, the
				// map runs on.
				if (obj != null && obj.getClass() != Config.class) {
	                if (!onItemSelected(((MapMarker) obj).id))
					{
						mapView.startThread();
					}
				} else {
					mapView.startThread();
				}
			}
			else if (idx == RotatingMenu.ACTION_DOWN){
				// Finishing happens only in Android mode, and only when the subclass allows it;
				// otherwise the map runs on.
				if (canFinish() && AppConfig.androidMode)
					finish();
				else
					mapView.startThread();
			}
			else if (idx == RotatingMenu.ACTION_FIRE) 
				onOptionSelected();
			else if (idx == ACTION_POINTS)
				AppViewer.startPortlet(new GroupsListPage(), this, null);
			else if (idx == ACTION_SEARCH)
				AppViewer.startPortlet(new AndroidSearchPage(), this, null);
			else if (idx == ACTION_HELP)
				AppViewer.startPortlet(new HelpPage(), this, null);
			else if (idx == ACTION_GROUP_EDIT)
				AppViewer.startPortlet(new GroupsListPage(true), this, null);
			else if (idx == ACTION_GROUP_FILTER)
				AppViewer.startPortlet(new GroupsFilterPage(), this, null);
			else if (idx == ACTION_FIND_POINT)
				AppViewer.startPortlet(new SearchPointsPage(null, this), this, null);
			else if (idx == ACTION_ROUTE_TYPE)
				AppViewer.startPortlet(new RouteTypePage(this, mapView), this, null);
			else
				mapView.disableOverlay();
		}
		else if (! mapView.popupPending) {
			mapView.enableOverlay();
		}
	}

	public abstract boolean onItemSelected(int id);

	public abstract boolean canFinish();

	public abstract void onOptionSelected();

	/**
	 * Restarts the renderer thread that onPortletMenuItem stopped; pages returning to the map call
	 * it through ExirMapPage.
	 */
	public final void resumeMap() {
		mapView.startThread();
	}

	/**
	 * Back in front (the J2ME page's showNotify): the map is drawn again and its renderer, which
	 * a menu action stopped, runs again, so what another page changed (a group hidden, a point
	 * chosen) shows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// mapView is null until reloadMap builds it, so a resume before that draws nothing.
		if (mapView != null) {
			refreshView();
			resumeMap();
		}
	}

	@Override
	public final boolean pointerPressed(int x, int y)
	{
		Viewport vp = mapView.getViewport();
		
		// While the overlay is closed, the viewport's top half zooms in and the part from its
		// middle down zooms out.
		Viewport upScroll = new Viewport(vp.x, vp.y, vp.width, vp.height / 2);
		Viewport downScroll = new Viewport(vp.x, vp.height / 2, vp.width, vp.height);
		// Menu hot spot centered at the bottom, 100 by 30 units times the scale. Example: a 480 by
		// 800 screen at scale 2 gives x 140 to 340 and y 740 to 800.
		Viewport showMenu = new Viewport((screenWidth / 2) - (AppEnvironment.scale * 50), screenHeight - AppEnvironment.scale * 30, AppEnvironment.scale * 100, AppEnvironment.scale * 30);
		
		// Android uses its options menu instead, so the hot spot is emptied.
		if(AppConfig.androidMode) showMenu = new Viewport(0, 0, 0, 0);
			
		// Only a press the base page does not consume reaches the map; either way the press is
		// reported as handled.
		if (! super.onPointerPressed(x, y))
		{
			if (mapView.isOverlayEnabled())
            {
                // A press after a menu swipe stops the renderer before the flag is cleared below.
                if (scrollTriggered)
					mapView.stopRenderer();
				// A center column 30 units wide and 100 tall, starting 90 units above the bottom
				// edge: a tap there picks the overlay's current entry through
				// onPortletMenuItem(null).
				if ((new Viewport((screenWidth / 2) - (AppEnvironment.scale * 15), screenHeight - AppEnvironment.scale * 90, AppEnvironment.scale * 30, AppEnvironment.scale * 100)).contains(x, y)) {
					this.onPortletMenuItem(null);
					return true;
				}
                scrollTriggered = false;
            } else if (showMenu.contains(x, y)) {
				mapView.enableOverlay();
				mapView.clearSelection();
				return true;
			}
			if (upScroll.contains(x, y) && ! mapView.isOverlayEnabled())
				mapView.zoomIn();
			else if (downScroll.contains(x, y) && ! mapView.isOverlayEnabled())
				mapView.zoomOut();
			else if (mapView.popupActive && mapView.hitTest(x, y)) {
				// On Android (no key menu) a tap on a point's popup opens the point's information.
				if (AppConfig.androidMode && mapView.getSelected() instanceof MapMarker)
					AppViewer.startPortlet(new PointInfoPage((MapMarker) mapView.getSelected(), this), this, null);
				else
					this.onPortletMenuItem(null);
			}
			else {
				// The release pans relative to the map center at this press.
				offsetX = mapView.centerX;
				offsetY = mapView.centerY;
				if (x == lastX && y == lastY && ! AppConfig.androidMode) {
					// The view is the screen.
					int centerX = screenWidth / 2;
					int centerY = screenHeight / 2;
					// getScale is indexed by zoomLevel - 1. Example: a tap at (140, 160) on a 240
					// by 320 screen, with scale 2 and center x 500, gives modX 500 + 20 / 2 = 510.
					float scale = ((float) mapView.getScale(mapView.zoomLevel - 1));
					int modX = (int) (((lastX - centerX)) / scale + offsetX);
					int modY = (int) (((lastY - centerY)) / scale + offsetY);
					// The renderer's select(x, y) sets the scroll target.
					mapView.select(modX, modY);
				} else {
					// Any other press only records its position for the release and the next
					// press.
					lastX = x;
					lastY = y;
				}
            }
		}
		
		return true;
	}

	/**
	 * Handles a pointer release: switches the menu page on a horizontal swipe, or pans the map.
	 * @param x pointer X coordinate
	 * @param y pointer Y coordinate
	 */
	@Override
	public final boolean pointerReleased(int x, int y)
	{
		if (! super.onPointerAction(x, y))
		{
			if (mapView.isOverlayEnabled())
			{
				// A horizontal move of more than 10 px from the press scrolls the overlay once:
				// rightward with flag 4, leftward with flag 8. Example: a press at x 100 released
				// at 120 scrolls with 4.
				if (! scrollTriggered)
				{
	                if (x - lastX > 10)
					{
						scrollTriggered = true;
						mapView.scrollByFlags(4);
	                } else if (x - lastX < -10)
					{
						scrollTriggered = true;
						mapView.scrollByFlags(8);
					}
				}
			} else {				
				Viewport vp = mapView.getViewport();
		
				Viewport upScroll = new Viewport(vp.x, vp.y, vp.width, vp.height / 2);
				Viewport downScroll = new Viewport(vp.x, vp.height / 2, vp.width, vp.height);
		
				if ((! upScroll.contains(x, y) || mapView.isOverlayEnabled())
						&& (! downScroll.contains(x, y) || mapView.isOverlayEnabled())
                        && (! mapView.popupActive || ! mapView.hitTest(x, y)))
                {
		            if(AppConfig.androidMode) {
	            		// A release within 5 px of the press on both axes counts as a tap; using
	            		// the screen center as the release point makes the tapped map point the
	            		// new center.
	            		if ((Math.abs(x - lastX) < 5) && (Math.abs(y - lastY) < 5)) {
	            			x = screenWidth / 2;
	            			y = screenHeight / 2;
	            		}
	            	}
					// The new center is the press-time center moved against the drag and scaled to
					// map units. Example: dragging 40 px right at scale 2 moves the center 20
					// units left.
					float scale = ((float) mapView.getScale(mapView.zoomLevel - 1));
					int modX = (int) (((lastX - x)) / scale + offsetX);
					int modY = (int) (((lastY - y)) / scale + offsetY);
					mapView.select(modX, modY);
                }
			}
		}
		
		return true;
	}
	
	/**
	 * Must run before reloadMap, which reads settings; the return tells whether the map is
	 * enabled.
	 */
	public final boolean loadSettings() {
		settings = Config.getInstance();
		return settings.mapEnabled;
	}
	
	@Override
	public final void refreshView() {
		// The renderer draws a frame on the page's DrawView.
		mapView.drawRunning(mapData.beginDraw());
	}
	
	public final void reloadMap() {
		if (mapView != null) {
            // The old renderer's page icons are cleared before it is replaced.
            mapView.clearPageIcons();
        }

        // Android measures the window's display; other platforms ask AppViewer.
        if(AppConfig.androidMode) {
	        Display display = getWindowManager().getDefaultDisplay(); 
	        screenWidth = display.getWidth(); 
			screenHeight = display.getHeight();
		}else {
			screenWidth = AppViewer.getScreenWidth();
		    screenHeight = AppViewer.getScreenHeight();
		}	
        
		mapView = null;
		System.gc();
		mapData.beginDraw();
		// The view's image cache is AppViewer's.
		AppViewer.clearCache();
		mapView = new MapRenderer(mapData, new Viewport(0, 0, screenWidth, screenHeight), settings);
		// A positive start id selects that marker if ItemTable has it, 0 centers the map region,
		// and a negative id selects nothing here.
		int markerId = settings.startMarkerId;
		if (markerId > 0) {
			MapMarker marker = ItemTable.getInstance().findItem(markerId);
			if (marker != null) {
				mapView.select(marker);
			}
		} else if (markerId == 0) {
			mapView.select(settings.mapInfo.region.center.x, settings.mapInfo.region.center.y);
		}

        setDefaultCommand(new PortletMenuItem(1, new short[] {}));
        // The page draws on its DrawView (nativeView = false) and shows no soft keys.
        menuEnabled = false;
        // Commands are added only on the first load, so a reload does not duplicate the menu;
        // RotatingMenu.ACTION_PAUSE opens AllGroupsEditPage in onPortletMenuItem.
        if (state.menuItems.isEmpty()) {
            addCommand(new PortletMenuItem(RotatingMenu.ACTION_PAUSE, "\u06af\u0631\u0648\u0647 \u0647\u0627"), 0);
            addCommand(new PortletMenuItem(ACTION_POINTS, "\u0641\u0647\u0631\u0633\u062a \u0646\u0642\u0627\u0637"), 0);
            addCommand(new PortletMenuItem(ACTION_SEARCH, "\u062c\u0633\u062a\u062c\u0648\u06cc \u0646\u0642\u0637\u0647"), 0);
            addCommand(new PortletMenuItem(ACTION_HELP, "\u0631\u0627\u0647\u0646\u0645\u0627"), 0);
            addCommand(new PortletMenuItem(ACTION_GROUP_EDIT, "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u06af\u0631\u0648\u0647"), 0);
            addCommand(new PortletMenuItem(ACTION_GROUP_FILTER, "\u0641\u06cc\u0644\u062a\u0631 \u06af\u0631\u0648\u0647 \u0647\u0627"), 0);
            addCommand(new PortletMenuItem(ACTION_FIND_POINT, "\u06cc\u0627\u0641\u062a\u0646 \u0646\u0642\u0637\u0647"), 0);
            addCommand(new PortletMenuItem(ACTION_ROUTE_TYPE, "\u0646\u0648\u0639 \u0645\u0633\u06cc\u0631"), 0);
        }
        loaded = true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Display display = getWindowManager().getDefaultDisplay(); 
		// The renderer's viewport and view size take the new display size before images and tiles
		// are reloaded and a frame is drawn.
		mapView.viewport.width = display.getWidth(); 
		mapView.viewport.height = display.getHeight();
		
		mapView.viewWidth = mapView.viewport.width;
		mapView.viewHeight = mapView.viewport.height;

		mapView.loadImages();
		mapView.loadTiles();
		mapView.drawRunning(mapData.beginDraw());
		mapData.removeDrawnBitmaps();
        mapData.refresh();
		super.onConfigurationChanged(newConfig);
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		int action = (event.getAction() & MotionEvent.ACTION_MASK);
		// The pointer index is packed into the action bits and picks which finger's coordinates
		// are read.
		int idx = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
				>> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int x = (int) event.getX(idx);
		int y = (int) event.getY(idx);
		// Moves are not handled: a gesture is judged only from where fingers went down and came
		// up.
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downPoint.x = x;
			downPoint.y = y;
			touchDown = true;
			pointerPressed(x, y);
			break;
		}
		// A second finger only records its point; the first finger's press already went to
		// pointerPressed.
		case MotionEvent.ACTION_POINTER_DOWN: {
			secondDownPoint.x = x;
			secondDownPoint.y = y;
			multiTouch = true;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			secondUpPoint.x = x;
			secondUpPoint.y = y;
			multiTouch = false;
			// Resolves here only if the first finger has already lifted.
			if (! touchDown) 
				resolveGesture();
			break;
		}
		case MotionEvent.ACTION_UP: {
			upPoint.x = x;
			upPoint.y = y;
			touchDown = false;
			// After a two-finger gesture the lift serves the zoom and is not passed on as a
			// release.
			if (! multiTouch && ! resolveGesture())
					pointerReleased(x, y);
			break;
		}
		}
		return true;
	}
	
	
}
