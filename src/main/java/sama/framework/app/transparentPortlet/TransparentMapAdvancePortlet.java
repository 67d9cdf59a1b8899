package sama.framework.app.transparentPortlet;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.graphhopper.GHResponse;
import com.graphhopper.GraphHopper;
import com.graphhopper.util.PointList;
import com.renvinor.MapView;
import com.renvinor.e.k;
import com.renvinor.l.m;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sama.framework.app.AppConfig;
import sama.framework.event.KeyPressEvent;
import sama.framework.graphics.ImageLoader;
import sama.framework.location.LocationTracker;
import sama.framework.location.LocationUpdateListener;
import sama.framework.map.click.MapClickListener;
import sama.framework.map.tiles.DbTileLayer;
import sama.framework.map2.LocationOverlay;
import sama.framework.util.StringUtils;
import sama.framework.util.Theme;
import sama.framework.util.zip.Unzipper;

/**
 * مسئولیت: کنترل عملیات اصلی مربوط به نقشه
 */
public abstract class TransparentMapAdvancePortlet extends TransparentPortlet implements MapClickListener {
    /**
     * These three are static, so every instance shares them and each init call overwrites them for
     * all.
     */
    private static String mapName = "";
    private static String dataDir = "";
    private static String mapFile = "";
    /**
     * Key codes compared with KeyPressEvent.getCode() in onKeyPressed. They are not final, so
     * changing one changes dispatch for every instance.
     */
    public static int KEY_NONE = 0;
    public static int KEY_UP = 1;
    public static int KEY_DOWN = 2;
    public static int KEY_RIGHT = 3;
    public static int KEY_LEFT = 4;
    public static int KEY_OK = 5;
    public static int KEY_SEND = 6;
    public static int KEY_BACK = 7;
    public static int KEY_MENU = 8;
    public Context context;
    protected GraphHopper graphHopper;
    protected boolean graphLoaded;
    protected boolean graphLoadFailed;
    protected boolean routing;
    public Location location;
    protected boolean mapReady;
    protected DisplayMetrics displayMetrics;
    private com.renvinor.q.c_2 markerLayer;
    com.renvinor.q.b_2 routeLayer;
    k startMarker;
    k endMarker;
    private String mapBaseName;
    private String zipName;
    private com.renvinor.c.h boundsMin;
    private com.renvinor.c.h boundsMax;
    private String licenseKey;
    public MapView mapView; // main map component
    public boolean initialized = false;
    private LocationListener locationListener;

    public TransparentMapAdvancePortlet() {
        super(null);
    }

    public TransparentMapAdvancePortlet(short[] frameData) {
        super(null);
    }

    /**
     * Create a new marker
     *
     * @param lat   latitude of point
     * @param lon   longitude of point
     * @param title marker title text
     * @param desc  marker description
     * @return new marker
     */
    private k createMarker(double lat, double lon, String title, String desc, com.renvinor.l.g style) {
        // Marker style builder
        com.renvinor.l.g markerStyle = style;
        // loading default marker style
        if (markerStyle == null) {
            markerStyle = ((com.renvinor.l.h) new com.renvinor.l.h()
                    .a(ImageLoader.loadBitmapFrom(Theme.getInstance().defaultMarkerImage, ImageLoader.assetManager)).a().a(-1)).b();
        }

        // Creating marker
        com.renvinor.o.a_2 elementInfo = new com.renvinor.o.a_2(title, desc);
        // The projection takes longitude first, so the order is swapped relative to the
        // parameters.
        com.renvinor.c.h mapPos = mapView.d().b().a(lon, lat);

        k marker = new k(mapPos, elementInfo, markerStyle);
        return marker;
    }

    private void initMap() {
        // A rejected license is only logged, and setup continues either way.
        if (MapView.a(licenseKey, getApplicationContext())) {
            com.renvinor.g.a_2.b("license ok");
        } else {
            com.renvinor.g.a_2.a("license not accepted");
        }

        // This is non-null only after a configuration change, when it holds what
        // onRetainNonConfigurationInstance returned. In that case the graph, layers and markers
        // come back with the map's state, and only the listener is reattached.
        Object[] retained = (Object[]) getLastNonConfigurationInstance();
        com.renvinor.c.d mapState = retained == null ? null : (com.renvinor.c.d) retained[0];

        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        MapViewCallback mapViewCallback = new MapViewCallback(this, this);
        // The listener draws the location marker on this map: it is attached on both paths.
        mapViewCallback.setup(this, mapView);

        if (mapState != null) {
            mapView.a(mapState);
            graphHopper = (GraphHopper) retained[1];
            graphLoaded = graphHopper != null;
            routeLayer = (com.renvinor.q.b_2) retained[2];
            markerLayer = (com.renvinor.q.c_2) retained[3];
            startMarker = (k) retained[4];
            endMarker = (k) retained[5];
            // A graph that had not loaded for the earlier instance loads again for this one.
            if (!graphLoaded)
                new GraphLoadTask(this, dataDir + mapBaseName).execute();
            ((LocationOverlay) mapView.e().z()).setup(this/*parent*/, mapView);
            mapView.e().a(mapViewCallback);
        } else {
            mapView.a(new com.renvinor.c.d());
            mapView.e().a(mapViewCallback);
            String graphPath = dataDir + mapBaseName;
            com.renvinor.g.a_2.c("loading graph (" + graphPath + ") ... ");
            // The graph loads in the background. routePath refuses to route until graphLoaded
            // becomes true.
            new GraphLoadTask(this, graphPath).execute();


            // load map file and center on it with correct zoom
            DbTileLayer tileLayer = loadMap();

            // get map bounding box
            String bbox = tileLayer == null ? null : (String) tileLayer.getTiles().getMetadata().get("bounds");
            // The bounds value is read as minLon,minLat,maxLon,maxLat. Fewer than four numeric
            // parts throws.
            if (bbox != null) {
                String[] bboxParts = bbox.split(",");
                double minLon = Double.parseDouble(bboxParts[0]);
                double minLat = Double.parseDouble(bboxParts[1]);
                double maxLon = Double.parseDouble(bboxParts[2]);
                double maxLat = Double.parseDouble(bboxParts[3]);

                boundsMin = mapView.d().b().a(minLon, minLat);
                boundsMax = mapView.d().b().a(maxLon, maxLat);

                com.renvinor.c.a_2 mapBounds = new com.renvinor.c.a_2(boundsMin.a, boundsMax.b, boundsMax.a, boundsMin.b);
                mapView.a(mapBounds);
            }

            // adjust for screen resolution
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float dpi = metrics.densityDpi;
            // The zoom shift is minus log2(dpi/240), and half of it is applied below. Example: 480
            // dpi gives -1, applied as -0.5; 240 dpi gives 0; 160 dpi gives about +0.58, applied
            // as +0.29.
            float zoomAdjustment = (float) -(Math.log(dpi / 240f) / Math.log(2));
            com.renvinor.g.a_2.c("adjust DPI = " + dpi + " as zoom adjustment = " + zoomAdjustment);

            mapView.e().a(zoomAdjustment / 2.0f);

            // The map is centered on the coordinates passed to init.
            mapView.a(mapView.d().b().a(location.getLongitude(), location.getLatitude()));
            routeLayer = new com.renvinor.q.b_2(new com.renvinor.i.a_2());
            mapView.d().a(routeLayer);


            // Start and end markers are created once here. After that they are only moved, shown
            // or hidden.
            startMarker = createMarker(59.17, 32.875, "شروع", "نقطه شروع", ((com.renvinor.l.h) new com.renvinor.l.h().a(ImageLoader.loadBitmapFrom(Theme.getInstance().startMarkerImage, ImageLoader.assetManager)).a().a(-1)).b());
            endMarker = createMarker(59.225, 32.875, "پایان", "نقطه پایان", ((com.renvinor.l.h) new com.renvinor.l.h().a(ImageLoader.loadBitmapFrom(Theme.getInstance().endMarkerImage, ImageLoader.assetManager)).a().a(-1)).b());

            markerLayer = new com.renvinor.q.c_2(mapView.d().b());
            mapView.d().a(markerLayer);

            markerLayer.b(startMarker);
            markerLayer.b(endMarker);


            mapView.f();
            mapView.h();
            mapView.g();

            mapView.e().b();
            mapView.e().r();
            mapView.e().p();
            mapView.e().E();
            mapView.e().t();
            mapView.e().v();

            mapView.e().e();
            mapView.e().g();
            mapView.e().a(ImageLoader.loadBitmapFrom(Theme.getInstance().mapBackgroundImage, ImageLoader.assetManager));
            mapView.e().i();
            mapView.e().b(ImageLoader.loadBitmapFrom(Theme.getInstance().mapSkyImage, ImageLoader.assetManager));
            mapView.e().m();
            mapView.e().A();
            mapView.e().B();
            mapView.e().C();

        }
    }

    /**
     * Load map file
     *
     * @return map file
     */
    private DbTileLayer loadMap() {
        // This stays null when the file cannot be opened, and the error is only logged. The map
        // then shows no tiles; markers and routes use the map's projection, not the tile layer's.
        DbTileLayer tileLayer = null;
        try {
            tileLayer = new DbTileLayer(
                    new com.renvinor.i.a_2(), dataDir + mapName, this);
            mapView.d().b(tileLayer);
        } catch (IOException e) {
            com.renvinor.g.a_2.a(e.getLocalizedMessage());
            e.printStackTrace();
        }
        return tileLayer;
    }

    /**
     * The polyline runs from "from", through every response point after projection, to "to". A
     * capacity of numPoints+2 covers both ends.
     */
    protected final com.renvinor.e.h buildRoute(com.renvinor.c.h from, com.renvinor.c.h to, GHResponse rsp) {

        m lineStyle = new m(((com.renvinor.l.f) new com.renvinor.l.f().a().a(Color.BLUE)).b());

        com.renvinor.i.b_2 proj = mapView.d().b();

        int numPoints = rsp.getPoints().getSize();
        List<com.renvinor.c.h> poslist = new ArrayList<com.renvinor.c.h>(numPoints + 2);

        PointList points = rsp.getPoints();
        poslist.add(from);
        for (int i = 0; i < numPoints; i++) {
            com.renvinor.c.h p = proj.a(points.getLongitude(i), points.getLatitude(i));
            poslist.add(p);
        }
        poslist.add(to);
        // Meters become kilometers truncated to one decimal: 12345 m gives 123, then 12.3. getTime
        // is divided by 60 to label minutes.
        float rspdist = (int) (rsp.getDistance() / 100) / 10f;
        float rspsec=rsp.getTime()/60F;
        String routeDesc = rspdist + "کیلومتر, زمان:" +rspsec +"دقیقه";
        return new com.renvinor.e.h(poslist, new com.renvinor.o.a_2("مسیر", routeDesc), lineStyle);

    }

    /**
     * x is treated as latitude and y as longitude, because the projection takes longitude first.
     */
    public final void centerOn(final double x, final double y) {
        mapView.a(mapView.d().b().a(y, x));
    }

    @Override
    public final void routePath(double fromLat, double fromLon, double toLat, double toLon) {
        com.renvinor.g.a_2.c("calculating path " + fromLat + "," + fromLon + " to " + toLat + "," + toLon);
        // Until the background load sets graphLoaded, no route task is started.
        if (!graphLoaded) {
            com.renvinor.g.a_2.a("graph not loaded yet");
            Toast.makeText(getApplicationContext(), "graph not loaded yet, cannot route",
                    Toast.LENGTH_LONG).show();
        } else {
            com.renvinor.i.b_2 proj = mapView.d().b();
            // Only the end marker moves here. The start marker keeps its last position.
            endMarker.a(proj.a(toLon, toLat));

            new RouteTask(this, fromLat, fromLon, toLat, toLon).execute();
        }
    }


    /**
     * x is latitude and y is longitude. The marker gets the default style and stays until
     * resetRoute or the right key clears the layer.
     */
    public final void addLocationMarker(double x, double y, String title, String description) {
        k marker = createMarker(x, y, title, description, null);
        markerLayer.b(marker);
    }

    public final void init(Context context, String map, double centeredLong, double centeredLat, String licenseKey) {
        this.licenseKey = licenseKey;
        this.location = new Location("");
        this.location.setLatitude(centeredLat);
        this.location.setLongitude(centeredLong);
        // All files live under the app's data directory. Example: map "city.mob" gives graph
        // folder /data/data/<package>/city and archive city.zip.
        // The app's data folder (/data/data/<package> on a device) as the platform names it.
        dataDir = context.getApplicationInfo().dataDir + "/";
        mapName = map;
        mapFile = map;
        mapBaseName = map.replace(".mob", "");
        zipName = mapBaseName + ".zip";
        this.context = context;
        // Nothing else starts the location tracker, and without a fix onStart listens for none.
        LocationTracker.getInstance().startTracking();

        //copy map from assets to the data directory (only if it is not yet existing there)
        if (!StringUtils.fileExists(this.context, dataDir + mapName)) {
            try {
                //copy file from assets to the data directory
                StringUtils.copyAsset(ImageLoader
                        .assetManager, mapFile, dataDir + mapName);
            } catch (IOException e) {
                e.printStackTrace();
                // A part-copied map is removed, so the next start copies it again. This start
                // shows no tiles.
                new java.io.File(dataDir + mapName).delete();
            }
        }

        // Whether the graph folder exists decides if the archive is unpacked. If the copy or the
        // unzip throws, mapReady stays false and initMap does not run.
        if (!StringUtils.pathExists(dataDir + mapBaseName)) {
            mapReady = false;
            try {
                //copy the graph archive from assets to the data directory and unpack it there
                StringUtils.copyAsset(ImageLoader
                        .assetManager, zipName, dataDir + zipName);
                new Unzipper(new MapLoadListener(this)).unzip(dataDir + zipName, dataDir);
                mapReady = true;
                initMap();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mapReady = true;
            initMap();
        }
    }

    @Override
    public final void onStartPointChanged(com.renvinor.c.h mapPos) {
        // A new start point discards the drawn route and hides the end marker until a new end is
        // set.
        routeLayer.e();
        endMarker.a(false);
        startMarker.a(mapPos);
        startMarker.a(true); // ensure visible
    }

    @Override
    public final void onEndPointChanged(com.renvinor.c.h mapPos) {
        endMarker.a(mapPos);
        endMarker.a(true); // ensure visible
    }

    public final void resetRoute() {
        // This clears every marker, including ones from addLocationMarker, then re-adds start and
        // end hidden.
        markerLayer.e();
        markerLayer.b(startMarker);
        markerLayer.b(endMarker);
        startMarker.a(false);
        endMarker.a(false);
        routeLayer.e();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Return map state so it can survive rotations
     *
     * @return saved map state
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        com.renvinor.g.a_2.c("onRetainNonConfigurationInstance");
        // The returned state comes back through getLastNonConfigurationInstance in initMap, with
        // the routing graph and the layers and markers this portlet moves.
        return new Object[]{mapView.a(), graphHopper, routeLayer, markerLayer, startMarker, endMarker};
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.b();
        // GPS updates every 1000 ms with no minimum distance, registered only while hasLocation is
        // set.
        if (LocationTracker.getInstance().hasLocation) {
            // The map's listener is its location layer.
            final LocationOverlay navigationLayer = (LocationOverlay) mapView.e().z();
            final com.renvinor.i.b_2 proj = mapView.d().b();

            // location listener that gets GPS updates
            locationListener = new LocationUpdateListener(this, navigationLayer, proj);
            // register
            LocationManager locationMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);

        }
    }

    @Override
    protected void onStop() {
        // Removal matches registration: hasLocation may have changed since onStart (the provider was
        // switched on or off), and removing a null listener throws.
        if (locationListener != null) {
            LocationManager locationMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationMgr.removeUpdates(locationListener);
        }
        super.onStop();
        mapView.c();
    }

    @Override
    public void onKeyPressed(KeyPressEvent keyEvent) {
        // keyCode stays -1 unless key navigation is on and an event exists. -1 matches no key
        // constant, so nothing happens.
        int keyCode = -1;

        // && binds tighter than ||, so a non-null mapView alone passes this check.
        if (this.mapView != null || AppConfig.keyNavigation && keyEvent != null) {
            if (keyEvent != null && AppConfig.keyNavigation) {
                keyCode = keyEvent.getCode();
            }
            if (keyCode != KEY_NONE) {
                // Right clears all markers, including start and end. Left finishes only when
                // canFinish allows. Send and back are ignored.
                if (keyCode == KEY_RIGHT) {
                    markerLayer.e();
                } else if (keyCode != KEY_SEND && keyCode != KEY_BACK) {
                    if (keyCode == KEY_LEFT) {
                        if (this.canFinish() && AppConfig.keyNavigation) {
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether the left key may finish the portlet.
     */
    public abstract boolean canFinish();
}
