package bookmap.menu;

import bookmap.geom.Line;
import bookmap.geom.Node;
import bookmap.geom.Point;
import bookmap.level.Config;
import bookmap.level.MapMarker;
import bookmap.level.Record;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import graphics.BitmapImage;
import graphics.CanvasView;
import sama.framework.app.AppConfig;
import sama.framework.app.AppEnvironment;
import sama.framework.app.AppViewer;
import sama.framework.util.Viewport;

public final class MapRenderer implements Runnable {
	/**
	 * Engine for rendering, loading and displaying tiles
	 */
	private DrawView screen;

	/**
	 *  View configuration, width, height and current center of the page
	 */
	public int viewWidth, viewHeight, centerX, centerY;
	public Viewport viewport;
	private int screenScale;

	/**
	 *  Zoom level and tiles size for each zoom level
	 */
	public int zoomLevel = 1;
	public int[][] tileSizes = new int[][] { { 256, 256 }, { 256, 256 },
			{ 256, 256 }, { 256, 256 } };

	/**
	 *  Variables for scrolling level
	 */
	public int scrollTargetX, scrollTargetY;
	public int levelWidth, levelHeight;
	private int scrollStep = 40, lastCenterX, lastCenterY;

	/**
	 *  Marker image
	 */
	private BitmapImage markerImage;

	/**
	 *  Cursor image
	 */
	private BitmapImage cursorImage;

	/**
	 *  Thread to render draw tiles
	 */
	private Thread thread = null;

	/**
	 *  Flag to know thread is run
	 */
	private boolean running;

	/**
	 *  Drop pin Image
	 */
	private BitmapImage markerPinImage;

	/**
	 *  Page icon images
	 */
	private Hashtable pageIcons;
	private BitmapImage backImage, rightImage, middleImage, scrollImage,
			ballImage, selectImage;
	private BitmapImage leftArrowImage, rightArrowImage, topArrowImage,
			downArrowImage, emptyTileImage;
	private BitmapImage[] zoomImages = new BitmapImage[4];

	/**
	 *  If window will pop-up to change displayed information
	 */
	public boolean popupPending = false, popupActive = false;
	private boolean overlayEnabled;
	private Object selected;
	private int popupX, popupY;

	/**
	 *  Loaded maps cache
	 */
	public Hashtable tileCache;

	/**
	 *  Map configuration instance
	 */
	private final bookmap.level.Config map;

	/**
	 *  Map width and height in pixels
	 */
	private int mapWidth, mapHeight;

	/**
	 *  Flag set when a marker was selected explicitly, narrows the selection radius
	 */
	private boolean forcePopup;

	/**
	 *  Menu overlay
	 */
	private RotatingMenu nativeOverlay;

	/**
	 *  Route options, saved route points to be drawn later, colors
	 */
	private Vector routePoints = new Vector();
	private int routeColorIndex = 0;
	private int routeWidth = 0;

	/**
	 *  Anchor marker
	 */
	public bookmap.level.MapMarker anchorMarker;

	public MapRenderer(DrawView canvas, Viewport _clip,
			final bookmap.level.Config config) {
		// Save viewport configuration
		screen = canvas;
		viewWidth = _clip.width;
		viewHeight = _clip.height;
		viewport = _clip;
		screenScale = bookmap.level.MapConfig.getInstance().getScreenScale();
		// get map configuration
		map = config;
		// Load map dimensions
		// MapData keeps the largest level's size as maxSizeX and maxSizeY.
		mapWidth = map.levels.maxSizeX;
		mapHeight = map.levels.maxSizeY;
		// set appropriate zoom level depending on screen size
		// The large layout is screenMode 2.
		zoomLevel = AppEnvironment.screenMode == 2 ? 3 : 1;
		// load level dimensions
		loadLevel();
		// make sure blank tile is available, if not create blank tile
		ensureBlankTile();
		// set initial position
		centerX =  viewWidth;
		centerY =  viewHeight;
		// keep last center X,Y to know if view have scrolled
		lastCenterX = lastCenterY = 0;
		// create tile cache
		tileCache = new Hashtable();
		// init nativeOverlay
		if (!sama.framework.app.AppConfig.touchMode)
			nativeOverlay = new RotatingMenu(screen, this);

		loadImages();
		loadTiles();
		startThread();
	}

	/**
	 * Collect labels of other markers at the same position
	 */
	private String collectLabels(int sourceIndex, int x, int y) {
		Vector markers = map.markers.getItems();
		int count = markers.size();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < count; i++) {
			MapMarker marker = (MapMarker) markers.elementAt(i);
			if (marker.type != MapMarker.TYPE_PLAIN
					&& marker.sourceIndex != sourceIndex
					&& marker.node.position.x == x
					&& marker.node.position.y == y) {
				// Each matching label is prefixed with a newline, so the result is empty or starts
				// with "\n". Markers from the caller's own source index are skipped.
				buffer.append("\n" + marker.getLabel());
			}
		}
		return buffer.toString();
	}

	/**
	 * Load dimensions of the current zoom level
	 */
	private void loadLevel() {
		// Records are indexed from 0 while zoomLevel starts at 1.
		Record record = (Record) map.levels.records.elementAt(zoomLevel - 1);
		levelWidth = record.sizeX;
		levelHeight = record.sizeY;
	}

	/**
	 * Create blank tile if not available
	 */
	private void ensureBlankTile() {
		if (emptyTileImage == null)
			// The blank tile is ImageLoader's default image.
			emptyTileImage = sama.framework.graphics.ImageLoader
					.getDefaultImage();
	}

	/**
	 * Get current scale
	 */
	private double currentScale() {
		return this.getScale(zoomLevel - 1);
	}

	/**
	 * Stop renderer thread
	 */
	private void stopThread() {
		// Clearing the field makes the run loop's "thread == curThread" check fail. The loop then
		// spins until run() has reset running.
		thread = null;
		while (running)
			sama.framework.util.timing.RenderLock.yieldBriefly();

		// Wait once more after the thread has finished
		sama.framework.util.timing.RenderLock.yieldBriefly();
	}

	/**
	 * Get scale for specific zoom level
	 * 
	 * @param z
	 *            Zoom level
	 */
	public final double getScale(int z) {
		return ((Record) map.levels.records.elementAt(z)).ratio;
	}

	/**
	 * Load map images
	 */
	public final void loadImages() {
		// Load marker image
		if (map.useMarkerImage)
			markerImage = sama.framework.graphics.ImageLoader
					.loadImage(AppConfig.touchMode ? "/ps/im/d.bin"
							: "/mb/ps/im/d.bin");

		// Load pin image
		if (map.usePinImage)
			markerPinImage = sama.framework.graphics.ImageLoader
					.loadImage(AppConfig.touchMode ? "/ps/im/z.bin"
							: "/mb/ps/im/z.bin");

		modalImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/modal.png");
		// load images from resources
		cursorImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/cursor.png");
		backImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/frontBack.png");
		rightImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/frontRight.png");
		middleImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/frontMidle.png");
		scrollImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/frontScroll.png");
		ballImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/ball.png");
		zoomImages[0] = sama.framework.graphics.ImageLoader
				.loadImage("/map/1x.png");
		zoomImages[1] = sama.framework.graphics.ImageLoader
				.loadImage("/map/2x.png");
		zoomImages[2] = sama.framework.graphics.ImageLoader
				.loadImage("/map/3x.png");
		zoomImages[3] = sama.framework.graphics.ImageLoader
				.loadImage("/map/4x.png");
		selectImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/select2.png");
		leftArrowImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/left.png");
		rightArrowImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/right.png");
		topArrowImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/top.png");
		downArrowImage = sama.framework.graphics.ImageLoader
				.loadImage("/map/down.png");

		// Scale resources
		if (AppConfig.touchMode) {
			// In touch mode, controls are scaled to the shorter screen side. For a 240 px side:
			// scroll bar, zoom badges and ball 24 px, arrows 30 px, middle bar 60 px, modal 160 px
			// wide.
			int vp = viewWidth < viewHeight ? viewWidth : viewHeight;
			int size = vp / 10;
			scrollImage = sama.framework.graphics.ImageLoader
					.scaleImage(scrollImage, size / (float) scrollImage.getWidth2());
			// All four zoom badges share one factor, taken from the first badge's width.
			float zoomFactor = size / (float) zoomImages[0].getWidth2();
			zoomImages[0] = sama.framework.graphics.ImageLoader
					.scaleImage(zoomImages[0], zoomFactor);
			zoomImages[1] = sama.framework.graphics.ImageLoader
					.scaleImage(zoomImages[1], zoomFactor);
			zoomImages[2] = sama.framework.graphics.ImageLoader
					.scaleImage(zoomImages[2], zoomFactor);
			zoomImages[3] = sama.framework.graphics.ImageLoader
					.scaleImage(zoomImages[3], zoomFactor);
			ballImage = sama.framework.graphics.ImageLoader
					.scaleImage(ballImage, size / (float) ballImage.getWidth2());
			size = (int) (vp / 8f);
			float arrowFactor = size / (float) leftArrowImage.getWidth2();
			leftArrowImage = sama.framework.graphics.ImageLoader
					.scaleImage(leftArrowImage, arrowFactor);
			rightArrowImage = sama.framework.graphics.ImageLoader
					.scaleImage(rightArrowImage, arrowFactor);
			topArrowImage = sama.framework.graphics.ImageLoader
					.scaleImage(topArrowImage, arrowFactor);
			downArrowImage = sama.framework.graphics.ImageLoader
					.scaleImage(downArrowImage, arrowFactor);
			size = (int) (vp / 4);
			middleImage = sama.framework.graphics.ImageLoader
					.scaleImage(middleImage, size / (float) middleImage.getWidth2());
			size = (int) (vp / 1.5);
			modalImage = sama.framework.graphics.ImageLoader
					.scaleImage(modalImage, size / (float) modalImage.getWidth2());
		}
		pageIcons = new Hashtable();
		loadPageIcons();
	}

	/**
	 * Load icon images
	 */
	private void loadPageIcons() {
		Vector icons = map.filter.getGroups();
		if (icons != null) {
			for (int i = 0; i < icons.size(); i++) {
				bookmap.level.MapIcon it = (bookmap.level.MapIcon) icons
						.elementAt(i);
				String path = "/mb/ps/i/" + it.id + ".bin";
				if (AppConfig.touchMode)
					path = "/ps/i/" + it.id + ".bin";
				BitmapImage icon = sama.framework.graphics.ImageLoader
						.loadImage(path);
				// When no icon resource exists, the icon is generated from the MapIcon instead.
				if (icon == null)
					icon = it.createImage();
				pageIcons.put(new Integer(it.id), icon);
			}
		}
	}

	/**
	 * Select a coordinate
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 */
	public final void select(int x, int y) {
		// If popup window has pop-up
		if (popupActive) {
			// Ensure that popup will disappear
			popupPending = false;
			popupActive = false;
			startThread();
		}
		// Set new position, logical position
		scrollTargetX = x;
		scrollTargetY = y;
	}

	/**
	 * Select specific marker
	 * 
	 * @param info
	 *            Marker
	 */
	public final void select(bookmap.level.MapMarker info) {
		// Narrows the selection radius in drawMarker until the popup has been attempted.
		forcePopup = true;
		// save currently selected marker
		selected = info;
		// If have valid marker point
		if (info != null) {
			// Set target position to marker position
			scrollTargetX = info.node.position.x;
			scrollTargetY = info.node.position.y;
		}
		// Restart renderer if popup is active
		if (popupActive)
			startThread();
	}

	/**
	 * Draw tiles of specified zoom
	 */
	private void drawTiles(CanvasView g, boolean overlay) {
		// If view has scroll
		if (lastCenterX != centerX || lastCenterY != centerY || g != null) {
			if (g == null)
				g = screen.beginDraw();

			final double scale = currentScale();
			CanvasView.prepare();
			final int wd = mapWidth;
			final int hd = mapHeight;
			CanvasView.reset();
			final int cx = (int) (centerX * scale), cy = (int) (centerY * scale), sx = (int) (wd * scale), sy = (int) (scale * hd);
			// Tiles are fetched only when no scroll is in progress; during a scroll, cells missing
			// from the cache show the blank tile.
			if (scrollTargetX == 0 && scrollTargetY == 0)
				loadTiles(); // Reload tiles when not scrolling

			int tw = tileSizes[zoomLevel - 1][0];
			int th = tileSizes[zoomLevel - 1][1];

			int hvw = viewport.width / 2, hvh = viewport.height / 2;

			int sxi, exi, syi, eyi, offx, offy;
			// Tile grid math in scaled pixels. For example, cx 600, half view width 120 and tile
			// width 256 give first column (600-120)/256 = 1 and offset 480 % 256 = 224. The column
			// count is 720/256 - 1 + 2 = 3, so drawing starts 224 px left of the viewport.
			sxi = (cx - hvw) / tw;
			syi = (cy - hvh) / th;
			exi = (cx + hvw) / tw - sxi + 2;
			eyi = (cy + hvh) / th - syi + 2;
			offx = (cx - hvw) % tw;
			offy = (cy - hvh) % th;
			int tileX, tileY;
			for (int i = 0; i < exi; i++) {
				for (int j = 0; j < eyi; j++) {
					tileX = viewport.x + i * tw - offx;
					tileY = viewport.y + j * th - offy;
					// The key format "L<zoom>_<row>_<col>" with 1-based indices must match the
					// keys built in loadTiles, or cached tiles are never found.
					String tile = "L" + zoomLevel + "_" + (syi + j + 1) + "_"
							+ (sxi + i + 1);
					BitmapImage img = (BitmapImage) tileCache
							.get(tile);
					int pxm = tileX + (cx - hvw);
					int pym = tileY + (cy - hvh);
					if (img != null)
						g.drawImage(img, tileX, tileY, 20);
					else if (!(pxm >= sx || pym >= sy))
						g.drawImage(emptyTileImage, tileX, tileY, 20);
				}
			}
			if (overlay)
				drawOverlay(g);

			lastCenterX = centerX;
			lastCenterY = centerY;
		}
	}

	/**
	 * Draw icon over overlay
	 * 
	 * @param g
	 *            Canvas
	 * @param it
	 *            Marker node
	 * @param id
	 *            Icon id
	 * @param current
	 *            Count of markers already selected
	 * @param markerType
	 *            Marker kind
	 * @return true if marker is at the view center
	 */
	private boolean drawMarker(CanvasView g, Node it, int id,
			int current, int markerType) {
		boolean visible = false;
		try {
			Point node = it.position;
			double scale = currentScale();
			int width = (int) (viewWidth / scale);
			int height = (int) (viewHeight / scale);
			// If point is visible
			if (!(node.x <= centerX - width / 2 || node.x >= centerX + width
					/ 2 || node.y <= centerY - height / 2 || node.y >= centerY
					+ height / 2)) {

				// The -7 and -25 shifts place the anchor at the pin tip. Each image draw below
				// adds them back, centering the image horizontally and bottom-aligning it.
				int scrollX = (int) ((node.x - centerX) * scale) - 7;
				int scrollY = (int) (scale * (node.y - centerY)) - 25;
				int minScroll = scrollStep;
				if (forcePopup)
					minScroll = 5;

				// Only the first hit per overlay pass can be selected. The hit radius is 2/3 of
				// minScroll: 40 * 2 / 3 = 26 map units normally, or 5 * 2 / 3 = 3 after an
				// explicit marker selection.
				if (current == 0
						&& (Math.abs(node.x - centerX) < minScroll * 2 / 3 && Math
								.abs(node.y - centerY) < minScroll * 2 / 3))
					visible = true;
				else
					visible = false;

				int x = viewport.width / 2 + scrollX, y = viewport.height / 2
						+ scrollY;
				if (visible) {
					popupX = x;
					popupY = y;
					g.drawImage(selectImage, popupX - 16,
							popupY + 3, 20);
				}

				// A negative marker type marks the cursor pin; drawOverlay passes -1 for it.
				if (markerType < 0 && markerPinImage != null) {
					g.drawImage(markerPinImage,
							x - markerPinImage.getWidth2() / 2 + 7, y
							- markerPinImage.getHeight2() + 25, 20);
				} else if (markerType == bookmap.level.MapMarker.TYPE_ANCHORED
						&& markerImage != null) {
					g.drawImage(markerImage,
							x - (markerImage.getWidth2() / 2)
									+ 7,
							y - markerImage.getHeight2() + 25, 20);
				} else if (id > 0) {
					// The icon is looked up by the same Integer category id used as key in
					// loadPageIcons.
					BitmapImage icon = (BitmapImage) pageIcons.get(new Integer(
							id));
					g.drawImage(icon, x - (icon.getWidth2() / 2) + 7, y
							- icon.getHeight2() + 25, 20);
				} else {
					// A node's number is its index, and Node's static count its size.
					int number = it.index;
					CanvasView.prepare();
					CanvasView.prepareText();
					int size = Node.count;
					CanvasView.prepare();
					CanvasView.finishText();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visible;
	}

	private BitmapImage modalImage;

	/**
	 * Draw base map overlay
	 * 
	 * @param g
	 */
	private void drawOverlay(CanvasView g) {
		if (routePoints != null) {
			int pointsCount = routePoints.size();
			if (pointsCount > 0) {
				double scale = currentScale();
				int scrollX = (int) (centerX * scale) - viewWidth / 2;
				int scrollY = (int) (centerY * scale) - viewHeight / 2;
				int routeColor = Config.get().colors.get(routeColorIndex);
				for (int i = 0; i < pointsCount; i++) {
					MapMarker point1 = (MapMarker) routePoints.elementAt(i);
					if (i + 1 < pointsCount) {
						MapMarker point2 = (MapMarker) routePoints
								.elementAt(i + 1);
						Line route = new Line();
						route.color = routeColor;
						route.start = point1.node;
						route.end = point2.node;
						route.computeCorners(scale, scrollX, scrollY);
					}
				}
			}
		}

		boolean selectionFound = false, visibleMarker = false;
		boolean selectionChanged = false;
		int current = 0;
		// For each marker point
		for (int i = 0; i < map.markers.count; i++) {
			MapMarker it = map.markers.getItem(i);
			// If marker have circle or simple marker
			if (it.type != MapMarker.TYPE_PLAIN) {
				selectionFound = false;
				// Check for Pin marker type
				if (it.type == MapMarker.TYPE_FIXED) {
					// check if area is visible at current zoom level
					if (map.filter.isVisible(it.category.id, zoomLevel)) {
						selectionFound = this.drawMarker(g, it.node,
								it.category.id, current, it.type);
					}
				} else {
					// check if area is visible at current zoom level
					if (map.filter.isVisible(it.category.id, zoomLevel))
						// draw marker at specified location
						selectionFound = this.drawMarker(g, it.node,
								it.category.id, current, it.type);
				}
			}
			if (selectionFound && current == 0) {
				current++;
				selected = it;
				popupPending = true;
				popupActive = true;
			}

			visibleMarker = visibleMarker || selectionFound;
		}

		// The cursor is drawn and hit-tested only in mode 0. Because it runs after the markers, it
		// receives the current count and can be selected only if no marker was.
		if (Config.mode == 0) {
			selectionChanged = drawMarker(g, map.cursor.node, -1,
					current, -1);
			visibleMarker = visibleMarker || selectionChanged;
			if (selectionChanged) {
				selected = this.map;
				popupPending = true;
				popupActive = selectionChanged;
			}
		}

		// A popup whose marker has scrolled out of the center is closed, and the map is redrawn
		// without it.
		if (popupActive && (!visibleMarker)) {
			popupActive = popupPending = false;
			BitmapImage.createBlankSized(viewport.width, viewport.height);
			loadTiles();
			BitmapImage.createView();
			drawTiles(null, true);
		}

		visibleMarker = visibleMarker || selectionChanged;

		if (!visibleMarker)
			selected = null;

		screen.drawImage(scrollImage, 0, zoomImages[0].getHeight2(), 0);

		// Draw front middle bar
		if (!AppConfig.touchMode) {
			int y = viewport.height - backImage.getHeight2();
			int x = viewport.width / 2 - middleImage.getWidth2() / 2;
			screen.beginDraw();
			screen
					.drawImage(middleImage, x, AppConfig.touchMode ? viewport.height
							- middleImage.getHeight2() : y - 32, 0);
			screen.beginDraw();
		}

		g.drawImage(zoomImages[zoomLevel - 1], 0, 0, 20);

		int y = scrollImage.getHeight2(), h = (int) (y / 7f);

		switch (zoomLevel) {
		case 1:
			g.drawImage(ballImage, 1, y - (int) (h * 1.75f), 20);
			break;
		case 2:
			g.drawImage(ballImage, 1, y / 2, 20);
			break;
		case 3:
			g.drawImage(ballImage, 1, zoomImages[0].getHeight2() + h, 20);
			break;
		case 4:
			g.drawImage(ballImage, 1, 83, 20);
			break;
		}

		int cx = viewport.width / 2;
		if (!visibleMarker && !popupPending) {
			int sx = viewport.x + cx - (cursorImage.getWidth2() / 2);
			int sy = viewport.y + viewport.height / 2 - cursorImage.getHeight2() / 2;
			g.drawImage(cursorImage, sx, sy, 20);
		}

		if (!AppConfig.touchMode) {
			// Draw arrow in case of out of view
			int cxo = viewport.width / 2;
			int cyo = viewport.height - middleImage.getHeight2();
			if (!AppConfig.touchMode)
				cyo = viewport.height - 60;

			boolean arr = false;
			// At most one arrow is drawn toward a pending target, checked in the order left,
			// right, up, down.
			if (scrollTargetX > 0) {
				if (scrollTargetX < centerX) {
					arr = true;
					if (!AppConfig.touchMode)
						cxo -= 38;
					else
						cxo -= middleImage.getWidth2() / 2;
					g.drawImage(leftArrowImage, cxo, cyo, 20);
				}
			}

			if (!arr && scrollTargetX > 0) {
				if (scrollTargetX > centerX) {
					arr = true;
					g.drawImage(rightArrowImage, cxo, cyo, 20);
				}
			}
			cxo = viewport.width / 2;
			cxo -= middleImage.getWidth2() / 2;
			if (!AppConfig.touchMode)
				cxo = viewport.width / 2 - 29;

			if (!arr && scrollTargetY > 0) {
				if (scrollTargetY < centerY) {
					arr = true;
					cyo = viewport.height - middleImage.getHeight2();
					if (!AppConfig.touchMode)
						cyo = viewport.height - 70;
					g.drawImage(topArrowImage, cxo, cyo, 20);
				}
			}

			if (!arr && scrollTargetY > 0) {
				if (scrollTargetY > centerY) {
					arr = true;
					cyo = viewport.height - downArrowImage.getHeight2();
					if (!AppConfig.touchMode)
						cyo = viewport.height - 32;

					g.drawImage(downArrowImage, cxo, cyo, 20);
				}
			}

			// nativeOverlay exists only outside touch mode, which this block already requires.
			if (!overlayEnabled)
				nativeOverlay.drawTitle();
		}
	}

	/**
	 * Scroll map based on keypad code
	 * 
	 * @param code
	 */
	public final void scrollByFlags(int code) {
		// If window have pp-up visible hide it
		if (popupActive) {
			popupPending = false;
			popupActive = false;
			startThread();
		}
		// Clears both targets first, so a key with no direction bits stops any scroll.
		scrollTargetX = scrollTargetY = 0;

		// With the native overlay shown (non-touch only), the left/right bits rotate the overlay
		// instead of scrolling. Bits are 1 up, 2 down, 4 left, 8 right, and left wins over right.
		if (!overlayEnabled || AppConfig.touchMode) {
			// Set target y position to scroll up
			if (((code & 1) > 0))
				scrollTargetY = centerY - scrollStep;
			// Set target y position to scroll down
			if (((code & 2) > 0))
				scrollTargetY = centerY + scrollStep;
			// Set target x position to scroll right
			if (((code & 8) > 0))
				scrollTargetX = centerX + scrollStep;
			// Set target x position to scroll left
			if (((code & 4) > 0))
				scrollTargetX = centerX - scrollStep;
		} else {
			if (((code & 4) > 0))
				nativeOverlay.startReverseSpin();
			if (((code & 8) > 0))
				nativeOverlay.startForwardSpin();
		}
	}

	public final int getOverlayOffset() {
		// Returns -1 in touch mode because nativeOverlay is created only in non-touch mode.
		if (AppConfig.touchMode)
			return -1;
		return (int) nativeOverlay.getSelectedIndex();
	}

	/**
	 * Get viewport
	 */
	public final Viewport getViewport() {
		return new Viewport(0, 0, scrollImage.getWidth2(),
				scrollImage.getHeight2());
	}

	public final boolean hitTest(int x, int y) {
		// Check rectangle
		boolean valid = false;
		int sy = popupY;
		int sx = popupX;
		int width = modalImage.getWidth2(), height = modalImage.getHeight2();
		// The hit area is the modal's size, centered horizontally on popupX and extending up from
		// popupY.
		sx = popupX - width / 2;
		sy = popupY - height;

		Viewport rect = new Viewport(sx, sy, width, height);
		if (rect.contains(x, y))
			valid = true;
		return valid;
	}

	public final void drawRunning(CanvasView g) {
		drawTiles(g, true);
	}

	/**
	 * Load tiles for current position
	 */
	public final void loadTiles() {
		boolean removed = false;
		System.gc();
		final double scale = currentScale();
		int scaledX = (int) (centerX * scale), scaledY = (int) (scale * centerY);
		int tw = tileSizes[zoomLevel - 1][0];
		int th = tileSizes[zoomLevel - 1][1];
		int sxi, syi;
		sxi = (scaledX - viewport.width / 2) / tw;
		syi = (scaledY - viewport.height / 2) / th;
		// Two extra tiles per axis cover partial tiles at both edges. The count is then clamped to
		// the level's column and row count.
		int exi = viewport.width / tw + 2, eyi = viewport.height / th + 2;

		final int levelWidth = ((Record) map.levels.records.elementAt(
				zoomLevel - 1)).cols;
		final int levelHeight = ((Record) map.levels.records.elementAt(
				zoomLevel - 1)).rows;

		if (sxi + exi > levelWidth)
			exi = levelWidth - sxi;
		if (syi + eyi > levelHeight)
			eyi = levelHeight - syi;
		Vector hashNames = new Vector(), fileNames = new Vector();
		for (int i = 0; i < exi; i++) {
			for (int j = 0; j < eyi; j++) {
				int column = sxi + i + 1;
				int row = syi + j + 1;
				hashNames.addElement("L" + zoomLevel + "_" + row + "_" + column);
				fileNames.addElement(row + "_" + column);
			}
		}

		final int size = hashNames.size();
		Enumeration allKeys = tileCache.keys();
		while (allKeys.hasMoreElements()) {
			String tileName = (String) allKeys.nextElement();
			lab1: {
				boolean found = false;
				for (int i = 0; i < size; i++) {
					String visibleName = (String) hashNames.elementAt(i);
					// Any cached tile outside the visible set is evicted. This keeps at most one
					// view's worth of tiles in memory.
					if (tileName.trim().compareTo(visibleName.trim()) == 0) {
						found = true;
						break lab1;
					}
				}
				if (!found) {
					try {
						tileCache.remove(tileName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					removed = true;
				}
			}
		}
		
		if(removed)
			System.gc();
		
		// Load images resource
		for (int i = 0; i < size; i++) {
			String tileName = (String) hashNames.elementAt(i);
			BitmapImage img = (BitmapImage) tileCache
					.get(tileName);
			if (img == null) {
				String name = (String) fileNames.elementAt(i);
				// The file path drops the "L<zoom>_" prefix used for the cache key and keeps only
				// "<row>_<col>" under the zoom folder.
				String path = "/mb/ps/f/" + "L" + zoomLevel + "/" + name + ".bin";
				if (AppConfig.touchMode)
					path = "/ps/f/" + "L" + zoomLevel + "/" + name + ".bin";

				img = sama.framework.graphics.ImageLoader.loadImage(path);
				// Missing tile resources are not cached, so they are retried on every load.
				if (img != null)
					tileCache.put(tileName, img);
			}
		}
		System.gc();
	}

	/**
	 * Select marker 
	 * @param idx
	 */
	public final void selectMarker(int idx) {
		select(map.markers.getItem(idx));
	}

	public final void setRoute(int colorIndex, int routeWidth) {
		routeColorIndex = colorIndex;
		this.routeWidth = routeWidth;
	}	

	public final void zoomIn() {
		// Zooming in stops at level 3.
		if (zoomLevel != 3) {
			// Order matters here. The renderer is stopped and then the tiles released before
			// zoomLevel changes, so the thread never draws a released tile or with a level
			// mismatch. Resetting lastCenter to 0 forces drawTiles to repaint.
			stopRenderer();
			releaseTiles();
			scrollTargetX = scrollTargetY = lastCenterX = lastCenterY = 0;
			zoomLevel++;
			loadLevel();
			ensureBlankTile();
			tileCache.clear();
			System.gc();
			drawTiles(screen.beginDraw(), true);
			AppViewer.refreshDisplay();
			startThread();
		}
	}

	public final void clearPageIcons() {
		releaseTiles();
		if (pageIcons != null) {
			Enumeration en = pageIcons.keys();
			while (en.hasMoreElements()) {
				try {
					Object me = en.nextElement();
					if (me != null)
						pageIcons.remove(me);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void releaseTiles() {
		if (tileCache != null) {
			Enumeration en = tileCache.keys();
			while (en.hasMoreElements()) {
				String me = (String) en.nextElement();
				try {
					// The bitmap is recycled before its entry is removed, while it is still
					// reachable through the cache.
					sama.framework.graphics.ImageLoader.recycleImage(
							(BitmapImage) tileCache.get(me));
					tileCache.remove(me);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void zoomOut() {
		if (zoomLevel != 1) {
			stopRenderer();
			releaseTiles();
			scrollTargetX = scrollTargetY = lastCenterX = lastCenterY = 0;
			zoomLevel--;
			loadLevel();
			ensureBlankTile();
			tileCache.clear();
			System.gc();
			drawTiles(screen.beginDraw(), true);
			AppViewer.refreshDisplay();
			startThread();
		}
	}

	public final void stopRenderer() {
		if (overlayEnabled && !AppConfig.touchMode)
			nativeOverlay.waitForSpinEnd();
		stopThread();
	}

	public final void startThread() {
		// Any running renderer is stopped first, so at most one thread drives scrolling at a time.
		if (thread != null)
			stopThread();

		thread = new Thread(this);
		thread.start();
	}

	public final void enableOverlay() {
		if (!AppConfig.touchMode) {
			overlayEnabled = true;
			stopRenderer();
			nativeOverlay.open();
		}
	}

	public final boolean isOverlayEnabled() {
		return overlayEnabled;
	}

	public final void disableOverlay() {
		if (!AppConfig.touchMode) {
			popupPending = false;
			overlayEnabled = false;
			nativeOverlay.hide();
			startThread();
		}
	}

	public final Object getSelected() {
		return selected;
	}

	public final void clearSelection() {
		selected = null;
	}

	public final void clearRoute() {
		if (routePoints != null)
			routePoints.removeAllElements();
	}

	private void drawTextLines(
			sama.framework.text.TextEngine engine, String[] bodyContents) {
		// Draw body contents
		int arWrap;
		for (int i = 0; i < bodyContents.length; i++) {
			screen.beginDraw();
			// get arabic wrap count
			// The engine measures the encoded line.
			arWrap = engine.measure(engine.encode(bodyContents[i]));
		}
	}

	/**
	 * Renderer thread code
	 */
	@Override
	public final void run() {
		running = true;
		// Save thread reference to know when this thread is replaced
		Thread curThread = Thread.currentThread();
		try {
			AppViewer.refreshDisplay();
			boolean scrolled = true;
			int cx = 0;
			int cy = 0;
			// Each pass eases the center toward the scroll target and redraws, sleeping 10 ms
			// between passes. The loop ends once stopThread clears the thread field, or after a
			// popup has been drawn.
			do {
				// If current window x position haven't reach target
				// position
				if (scrollTargetX != 0) {
					// Increase x position
					int newX = centerX +
							(scrollTargetX - centerX) / 5;
					// Moves a fifth of the remaining distance plus one pixel, so small gaps still
					// close. For example, center 100 and target 140 gives 100 + 8 + 1 = 109. A gap
					// of 4 gives 4 / 5 = 0, so the step is just 1.
					newX += scrollTargetX > centerX ? 1 : -1;

					// Check if current view position can be scrolled and
					// within range
					if (newX + 0 >= 0
							&& newX + 0 <= mapWidth)
						centerX = newX;
					else
						scrollTargetX = 0;
				}
				// If current window y position haven't reach target
				// position
				if (scrollTargetY != 0) {
					// Increase y position
					int newY = centerY
							+ (scrollTargetY - centerY) / 5;
					newY += scrollTargetY > centerY ? 1 : -1;
					// Check if current view position can be scrolled and
					// within range
					if (newY + 0 >= 0
							&& newY + 0 <= mapHeight)
						centerY = newY;
					else
						scrollTargetY = 0;
				}
				// A target of 0 means "no target" throughout this class, so reaching the target is
				// recorded by zeroing it. As a consequence, coordinate 0 itself can never be a
				// scroll destination.
				if (centerX == scrollTargetX)
					scrollTargetX = 0;
				if (centerY == scrollTargetY)
					scrollTargetY = 0;

				// The popup is shown only after scrolling has fully settled on both axes.
				if (scrollTargetX == 0 && scrollTargetY == 0
						&& popupPending) {
					popupActive = true;
					try {
						// Load tile to ensure that image show to user are
						// correct depending on current loaded tiles
						loadTiles();
						// Draw tile with no overlay, thats would drawn later,
						// once pop-up is finished.
						drawTiles(screen.beginDraw(), false);

						// Create text engine and font to draw text information
						sama.framework.text.TextEngine font = AppEnvironment.getFont();
						if (AppEnvironment.screenMode == 2)
							font = AppEnvironment.getFont();
						// If selected is null then do no pop-up
						if (selected == null) {
							popupPending = false;
							popupActive = false;
						} else {
							String str = "";
							// Selecting the Config object means the cursor itself was hit. The
							// header is then followed by the labels of every marker at the cursor,
							// since -1 excludes no source.
							if (selected.getClass() == bookmap.level.Config.class) {
								str = bookmap.level.Config.header
										+ collectLabels(-1,
												map.cursor.node.position.x, map.cursor.node.position.y);
							} else {
								MapMarker markerIt = (MapMarker) selected;
								// If selected coordinate is the same as current
								// coordinate
								if (map.cursor.node.position.x == markerIt.node.position.x
										&& map.cursor.node.position.y == markerIt.node.position.y) {
									str = bookmap.level.Config.header + "\n";
								}
								// Concantenate string to current string
								str += markerIt.category.name + collectLabels(markerIt.sourceIndex,
										markerIt.node.position.x, markerIt.node.position.y);
							}

							int height = modalImage.getHeight2();
							int width = modalImage.getWidth2();
							int sx = popupX - (width / 2);
							// The modal is anchored 26 px below popupY and drawn upward by its own
							// height. This matches the selection offsets applied in drawMarker.
							int sy = popupY + 26;

							drawOverlay(screen.beginDraw());
							screen.drawImage(modalImage, sx, sy - modalImage.getHeight2(),
									20);

							String[] arr = sama.framework.util.text.TextReplacer.split(
									str, "\n");
							if (AppConfig.touchMode) {
								drawLines(height, width, sx, sy, arr);
							} else
								drawTextLines(font, arr);

							screen.removeDrawnBitmaps();
							AppViewer.refreshDisplay();

							popupPending = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					forcePopup = false;
					// The renderer thread ends after one popup attempt. select, scrollByFlags or
					// disableOverlay start a new thread to resume scrolling.
					break;
				}

				if (scrolled) {
					drawTiles(null, true);
					if (AppConfig.touchMode) {
						screen.refresh();
						screen.removeDrawnBitmaps();
					}
				}
				// Tiles are redrawn on the next pass only while a scroll target remains.
				scrolled = !(scrollTargetX == 0 && scrollTargetY == 0);

				// Remember last center position
				if (centerX != cx || centerY != cy) {
					cx = centerX;
					cy = centerY;
				}
				AppViewer.refreshDisplay();
				// Sleep 10 millisecond for this thread
				Thread.sleep(10L);
			} while (thread == curThread);
		} catch (InterruptedException ue) {
			ue.printStackTrace();
		}
		running = false;
	}

	private void drawLines(int modalHeight, int modalWidth,
			int sx, int sy, String[] lines) {
		screen.removeDrawnTexts();
		// The text x position is the modal's horizontal center. Font size is a fifteenth of the
		// modal width, and each line sits a tenth of the modal width below the one before.
		int lineStep = modalWidth / 10;
		for (int i = 0; i < lines.length; i++) {
			screen.addText(sx + modalWidth / 2,
					(sy - modalHeight) + lineStep * (i + 1), lines[i], modalWidth / 15);
		}
	}
}
