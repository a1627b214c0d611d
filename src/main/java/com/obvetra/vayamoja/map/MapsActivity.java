/*
 * Drives the map screen. When the map reports that it has loaded, the extras decide the mode: the
 * screen places one point-of-interest marker, or draws a bus route, or builds type toggles and
 * reloads points of interest on each camera move or toggle. Every background load goes through
 * MapTask, which runs on the shared pool and hands its result back to the main thread. The marker
 * lists, the chosen type ids and the route's picked stops are state that the tap handlers and the
 * loads read and replace. Location updates run from onResume to onPause.
 */
package com.obvetra.vayamoja.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.obvetra.vayamoja.AsyncResult;
import com.obvetra.vayamoja.BaseActivity;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.TaskHelper;
import com.obvetra.vayamoja.Utils;
import com.obvetra.vayamoja.busroute.BusRouteListActivity;
import com.obvetra.vayamoja.busroute.BusRouteListFragment;
import com.obvetra.vayamoja.dependency.ImageCache;
import com.obvetra.vayamoja.event.EventMasterActivity;
import com.obvetra.vayamoja.event.EventMasterFragment;
import com.obvetra.vayamoja.location.LocationListener;
import com.obvetra.vayamoja.location.LocationSubscriber;
import com.obvetra.vayamoja.menu.MenuView;
import com.obvetra.vayamoja.model.Bus;
import com.obvetra.vayamoja.model.BusOperator;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.BusRouteScheduleSimple;
import com.obvetra.vayamoja.model.BusRouteSummary;
import com.obvetra.vayamoja.model.BusStop;
import com.obvetra.vayamoja.model.Point;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterestType;
import com.obvetra.vayamoja.model.TripFare;
import com.obvetra.vayamoja.pubsub.NavigationAction;
import com.obvetra.vayamoja.repository.BusRouteRepository;
import com.obvetra.vayamoja.repository.PointOfInterestRepository;
import com.obvetra.vayamoja.search.SearchableActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The map, in one of three modes from the extras: POI_PARM shows one point of interest; BUSROUTE
 * (with BUSOPERATOR) shows a route whose stops are tapped to plan a trip; no extras shows the
 * points of interest of the chosen types inside the visible region.
 */
public class MapsActivity extends BaseActivity implements LocationSubscriber {

    /**
     * Extra keys. Each value is JSON text that onCreate reads back with Gson into its model class.
     */
    public static final String POI_PARM = "poiparm";
    public static final String BUSROUTE_PARM = "BUSROUTE";
    public static final String BUSOPERATOR_PARM = "BUSOPERATOR";

    /**
     * Pin size in dp, turned into pixels by Utils.createDrawableFromView when a typed marker is
     * drawn.
     */
    private static final long PIN_WIDTH = 35;
    private static final long PIN_HEIGHT = 39;
    private static final LatLng DEFAULT_CENTRE = new LatLng(-26.2041, 28.0473);
    private static final float DEFAULT_ZOOM = 12;
    /**
     * Closer zoom, used only when a single point of interest is shown.
     */
    private static final float POI_ZOOM = 15;

    private GoogleMap mMap;
    private LinearLayout llPoiTypes;
    private TextView tvRouteInfo;

    /**
     * One selector per loaded type, kept so that each marker can find its type's active image.
     */
    private final List<PointOfInterestTypeSelector> typeSelectors = new ArrayList<>();
    /**
     * Ids of the types whose toggles are on. The list starts with all of them, and it is copied
     * before each load so the pool thread never reads the live list.
     */
    private final List<Integer> chosenTypeIds = new ArrayList<>();
    /**
     * Markers now on the map, each paired with its model so that a tapped Marker can be traced
     * back to it.
     */
    private final List<VayaMapMarker> poiMarkers = new ArrayList<>();
    private final List<VayaBusStopMarker> stopMarkers = new ArrayList<>();
    private final List<VayaBusMarker> busMarkers = new ArrayList<>();
    /**
     * The highlighted part of the route between the two picked stops; null while no trip is shown.
     */
    private Polyline stretch;
    /**
     * The latest point-of-interest load, kept so the next one can cancel it.
     */
    private MapTask<List<PointOfInterest>> poiLoad;

    private PointOfInterest singlePoi;
    private BusRouteSummary routeSummary;
    private BusOperator busOperator;
    private BusRoute busRoute;
    /**
     * Set by the map-loaded callback; until then positionChanged must not move the camera.
     */
    private boolean mapLoaded;
    /**
     * Only the first fix recentres the map, so later fixes don't pull the view away while the user
     * pans.
     */
    private boolean hasFix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_single_fragment_activity);
        FrameLayout contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
        // The map layout goes into the shared single-fragment frame, and the views found below
        // exist only after this inflate.
        getLayoutInflater().inflate(R.layout.activity_maps, contentFrame, true);
        llPoiTypes = (LinearLayout) findViewById(R.id.llPoiTypes);
        tvRouteInfo = (TextView) findViewById(R.id.tvRouteInfo);

        Gson gson = new Gson();
        Bundle extras = getIntent().getExtras();
        // Without extras all three stay null, which selects the points-of-interest mode; a missing
        // key gives a null string, for which Gson's fromJson returns null.
        if (extras != null) {
            singlePoi = gson.fromJson(extras.getString(POI_PARM), PointOfInterest.class);
            routeSummary = gson.fromJson(extras.getString(BUSROUTE_PARM), BusRouteSummary.class);
            busOperator = gson.fromJson(extras.getString(BUSOPERATOR_PARM), BusOperator.class);
        }

        // The listeners are set at once, but the work that needs the map's size and visible region
        // waits for onMapLoaded.
        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return onMarkerTapped(marker);
            }
        });
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                // A single point wins over a route when both extras are given.
                if (singlePoi != null) {
                    showSinglePoi();
                } else if (routeSummary != null) {
                    loadBusRoute();
                } else {
                    // The default view comes first so the map has a region even without a fix; a
                    // known fix then replaces it straight away through positionChanged.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_CENTRE, DEFAULT_ZOOM));
                    Location location = DependencyFactory.getInstance(MapsActivity.this).getLocationListener().getCurrentLocation();
                    if (location != null) {
                        positionChanged(location);
                    }
                    loadPoiTypes();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        View menuDrawer = findViewById(R.id.menu_drawer);
        if (menuDrawer != null) {
            ((MenuView) menuDrawer).setSelectedImage(NavigationAction.POI);
        }
        LocationListener locationListener = DependencyFactory.getInstance(this).getLocationListener();
        // A fix known before updates start is applied now, so the stored position is set even if
        // no new fix arrives.
        if (locationListener.getCurrentLocation() != null) {
            positionChanged(locationListener.getCurrentLocation());
        }
        // startLocationListening replaces any earlier subscriber, so coming back to this screen
        // makes it the one that hears fixes again.
        locationListener.startLocationListening(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the screen is hidden, and onResume starts them again.
        DependencyFactory.getInstance(this).getLocationListener().stopLocationListening();
    }

    @Override
    protected boolean shouldNavigate(NavigationAction navigationAction) {
        // A menu item that leads to this same activity class is not navigated to.
        return getClass() != navigationAction.getActivityClass();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_maps, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchableActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the position for the screens that route from it; the first fix centres the POI map.
     */
    @Override
    public void positionChanged(Location location) {
        // The repository holds the latest position, and showTrip reads it back for the bus query.
        PointOfInterestRepository poiRepository = DependencyFactory.getInstance(this).getPoiRepository();
        poiRepository.setCurrentLat(location.getLatitude());
        poiRepository.setCurrentLon(location.getLongitude());
        // Route mode and single-point mode keep the camera framed on their own content.
        if (!hasFix && mapLoaded && singlePoi == null && routeSummary == null) {
            hasFix = true;
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_ZOOM));
        }
    }

    private void showSinglePoi() {
        Bitmap typeImage = null;
        // Without a known type the image stays null, and addMarker then falls back to the map's
        // own pin.
        PointOfInterestType type = DependencyFactory.getInstance(this).getPoiRepository().getPointOfInterestType(singlePoi.TypeId);
        if (type != null) {
            typeImage = DependencyFactory.getInstance(this).getImageCache().getImage(type.getImageUrl());
        }
        poiMarkers.add(new VayaMapMarker(addMarker(singlePoi.Latitude, singlePoi.Longitude, singlePoi.Name, typeImage), singlePoi));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(singlePoi.Latitude, singlePoi.Longitude), POI_ZOOM));
    }

    /**
     * Fetches the types and both images of each, then shows a toggle per type, all chosen.
     */
    private void loadPoiTypes() {
        TaskHelper.execute(new MapTask<List<PointOfInterestType>>() {
            @Override
            List<PointOfInterestType> load() throws IOException {
                // This runs on a pool thread. Every active and inactive image is downloaded here,
                // so show can take them from the image cache.
                List<PointOfInterestType> types = DependencyFactory.getInstance(MapsActivity.this).getPoiRepository().getPointsOfInterestTypes();
                List<String> urls = new ArrayList<>();
                for (PointOfInterestType type : types) {
                    urls.add(type.getImageUrl());
                    urls.add(type.getInactiveImageUrl());
                }
                DependencyFactory.getInstance(MapsActivity.this).getImageCache().downloadImages(urls);
                return types;
            }

            @Override
            void show(List<PointOfInterestType> types) {
                ImageCache imageCache = DependencyFactory.getInstance(MapsActivity.this).getImageCache();
                for (PointOfInterestType type : types) {
                    final PointOfInterestTypeSelector selector = new PointOfInterestTypeSelector(
                            imageCache.getImage(type.getImageUrl()), imageCache.getImage(type.getInactiveImageUrl()), type);
                    typeSelectors.add(selector);
                    // Each type starts chosen, matching the active image set on its toggle below.
                    chosenTypeIds.add(type.getId());
                    ImageView toggle = (ImageView) LayoutInflater.from(MapsActivity.this).inflate(R.layout.poi_type_toggle, llPoiTypes, false);
                    toggle.setContentDescription(type.getDescriptionString());
                    toggle.setImageBitmap(selector.getActiveImage());
                    toggle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleType(selector, (ImageView) v);
                        }
                    });
                    llPoiTypes.addView(toggle);
                }
                // The listener is set only after the toggles exist, so camera moves made before
                // the types arrive start no query.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition position) {
                        loadPointsOfInterest();
                    }
                });
                // One load for the current region, since no camera change may follow.
                loadPointsOfInterest();
            }
        });
    }

    private void toggleType(PointOfInterestTypeSelector selector, ImageView toggle) {
        Integer typeId = selector.getPointOfInterestType().getId();
        if (chosenTypeIds.contains(typeId)) {
            // typeId is a boxed Integer, so this calls remove(Object) and drops the id by value,
            // not the element at that index.
            chosenTypeIds.remove(typeId);
            toggle.setImageBitmap(selector.getInactiveImage());
        } else {
            chosenTypeIds.add(typeId);
            toggle.setImageBitmap(selector.getActiveImage());
        }
        loadPointsOfInterest();
    }

    /**
     * Replaces the POI markers with those of the chosen types inside the visible region. With no
     * type chosen, none are shown. The load still running is cancelled, so an older one can't land
     * after it.
     */
    private void loadPointsOfInterest() {
        // The region and the chosen ids are captured on the main thread, because load runs on
        // another thread and must not touch the map or the live list.
        final LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        final List<Integer> typeIds = new ArrayList<>(chosenTypeIds);
        if (poiLoad != null) {
            // With false, a running request is not interrupted, but AsyncTask skips onPostExecute
            // for a cancelled task, so its markers never appear.
            poiLoad.cancel(false);
        }
        poiLoad = new MapTask<List<PointOfInterest>>() {
            @Override
            List<PointOfInterest> load() throws IOException {
                if (typeIds.isEmpty()) {
                    return new ArrayList<>();
                }
                // The bounds go in as north, west, south, east, taken from the northeast and
                // southwest corners.
                return DependencyFactory.getInstance(MapsActivity.this).getPoiRepository().getPointsOfInterest(typeIds,
                        bounds.northeast.latitude, bounds.southwest.longitude, bounds.southwest.latitude, bounds.northeast.longitude);
            }

            @Override
            void show(List<PointOfInterest> pointsOfInterest) {
                // All old markers go before the new ones are added, so a point that stays in view
                // is drawn again with its current type image.
                for (VayaMapMarker marker : poiMarkers) {
                    marker.getMapMarker().remove();
                }
                poiMarkers.clear();
                for (PointOfInterest poi : pointsOfInterest) {
                    Bitmap typeImage = null;
                    for (PointOfInterestTypeSelector selector : typeSelectors) {
                        // A point whose type has no selector keeps a null image and gets the
                        // default pin.
                        if (selector.getPointOfInterestType().getId() == poi.TypeId) {
                            typeImage = selector.getActiveImage();
                        }
                    }
                    poiMarkers.add(new VayaMapMarker(addMarker(poi.Latitude, poi.Longitude, poi.Name, typeImage), poi));
                }
            }
        };
        TaskHelper.execute(poiLoad);
    }

    private void loadBusRoute() {
        // The title shows before the detail arrives; showRouteText later adds an instruction line
        // under it.
        tvRouteInfo.setVisibility(View.VISIBLE);
        tvRouteInfo.setText(routeTitle());
        TaskHelper.execute(new MapTask<BusRoute>() {
            @Override
            BusRoute load() throws IOException {
                return DependencyFactory.getInstance(MapsActivity.this).getBusRouteRepository().getBusRouteDetail(routeSummary.getId());
            }

            @Override
            void show(BusRoute route) {
                busRoute = route;
                PolylineOptions line = new PolylineOptions().color(Color.rgb(0x1B, 0x5E, 0x20));
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                // Every geometry point and every stop go into the bounds, so the camera fits the
                // whole route.
                for (Point point : route.getRouteGeometry()) {
                    LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                    line.add(latLng);
                    bounds.include(latLng);
                }
                mMap.addPolyline(line);
                for (BusStop stop : route.getBusStops()) {
                    stopMarkers.add(new VayaBusStopMarker(addMarker(stop.getLatitude(), stop.getLongitude(), stop.getName(), null), stop));
                    bounds.include(new LatLng(stop.getLatitude(), stop.getLongitude()));
                }
                // 60 is the padding in pixels around the route.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60));
                showRouteText(getString(R.string.pick_start_stop));
            }
        });
    }

    private boolean onMarkerTapped(Marker marker) {
        // Stops are checked before points of interest; markers are matched by identity with the
        // Marker objects that addMarker returned. Stop markers exist only after the route's show
        // has set busRoute.
        for (VayaBusStopMarker stopMarker : stopMarkers) {
            if (stopMarker.getMapMarker() == marker) {
                onBusStopTapped(stopMarker.getBusStop());
                // Returning true consumes the tap, so the map neither opens its own info window
                // nor centres on the marker.
                return true;
            }
        }
        for (VayaMapMarker poiMarker : poiMarkers) {
            if (poiMarker.getMapMarker() == marker) {
                offerPoi(poiMarker.getPointOfInterest());
                return true;
            }
        }
        // Any other marker, such as a bus, gets the map's default handling, which opens its title
        // in an info window.
        return false;
    }

    /**
     * Offers the routes and the events of the point of interest.
     */
    private void offerPoi(final PointOfInterest poi) {
        String[] choices = {getString(R.string.bus_routes_here), getString(R.string.events_here)};
        new AlertDialog.Builder(this)
                .setTitle(poi.Name)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // Index 0 is the routes entry in choices. Both target screens are filtered
                        // by the point's Id.
                        if (which == 0) {
                            intent = new Intent(MapsActivity.this, BusRouteListActivity.class);
                            intent.putExtra(BusRouteListFragment.FILTER_VALUE, poi.Id);
                        } else {
                            intent = new Intent(MapsActivity.this, EventMasterActivity.class);
                            intent.putExtra(EventMasterFragment.FILTER_VALUE, poi.Id);
                        }
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * The first tap picks the start, the next the destination; a tap after that starts over.
     */
    private void onBusStopTapped(BusStop stop) {
        // Both branches keep a single trip at most: picking a new start clears the drawn trip, and
        // showTrip is reached only from the state that follows that clear.
        if (busRoute.getStartBusStop() == null || busRoute.getStopBusStop() != null) {
            busRoute.setStopBusStop(null);
            busRoute.setStartBusStop(stop);
            clearTrip();
            showRouteText(getString(R.string.pick_stop_stop));
        } else {
            busRoute.setStopBusStop(stop);
            showTrip();
        }
    }

    private void clearTrip() {
        if (stretch != null) {
            stretch.remove();
            stretch = null;
        }
        for (VayaBusMarker busMarker : busMarkers) {
            // Each bus's map marker is removed from the map before the list is emptied.
            busMarker.getCurrentMarker().remove();
        }
        busMarkers.clear();
    }

    /** The route's name, after its operator's when that is known. */
    private String routeTitle() {
        // For example, operator "A" and route "B" give "A: B".
        return busOperator == null ? routeSummary.getName() : busOperator.getName() + ": " + routeSummary.getName();
    }

    private void showRouteText(String text) {
        tvRouteInfo.setText(routeTitle() + "\n" + text);
    }

    /**
     * The next departure from today's schedules; the first one when all have left.
     */
    private BusRouteScheduleSimple nextSchedule() {
        // Current time in epoch seconds. Each schedule is compared by departureStartTime in list
        // order, so the first one in that order not yet departed is returned.
        int now = (int) (new Date().getTime() / 1000);
        for (BusRouteScheduleSimple schedule : busRoute.getSchedules()) {
            if (busRoute.departureStartTime(schedule) >= now) {
                return schedule;
            }
        }
        return busRoute.getSchedules().get(0);
    }

    private void showTrip() {
        final BusStop start = busRoute.getStartBusStop();
        final BusStop stop = busRoute.getStopBusStop();
        BusRouteScheduleSimple schedule = nextSchedule();
        // Departure, arrival and the two stops are final locals, so the background task and show
        // use the values fixed when the destination was tapped.
        final int departure = busRoute.departureStartTime(schedule);
        final int eta = busRoute.eta(schedule, start, stop);
        final int stopsCount = busRoute.getStopsCount();

        PolylineOptions line = new PolylineOptions().color(Color.rgb(0x5D, 0xC3, 0xB6));
        List<Point> geometry = busRoute.getRouteGeometry();
        // The start may lie after the destination along the geometry, so the indexes are put in
        // order, and subList's end is exclusive, hence to + 1. Indexes 12 and 5, for example, draw
        // points 5 through 12.
        int from = Math.min(busRoute.startBusStopGeometryIndex(), busRoute.stopBusStopGeometryIndex());
        int to = Math.max(busRoute.startBusStopGeometryIndex(), busRoute.stopBusStopGeometryIndex());
        for (Point point : geometry.subList(from, to + 1)) {
            line.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        stretch = mMap.addPolyline(line);

        final PointOfInterestRepository poiRepository = DependencyFactory.getInstance(this).getPoiRepository();
        // Fare and buses come from one task and travel back as a two-slot array: the fare at 0,
        // the buses at 1.
        TaskHelper.execute(new MapTask<Object[]>() {
            @Override
            Object[] load() throws IOException {
                BusRouteRepository repository = DependencyFactory.getInstance(MapsActivity.this).getBusRouteRepository();
                TripFare fare = repository.getTripFare(departure, start.getId(), busRoute.getId(), stop.getId());
                // The stored current position is sent with the bus query, read on the pool thread.
                List<Bus> buses = repository.getBussesForRoute(departure, start.getId(), busRoute.getId(), stop.getId(),
                        poiRepository.currentLat(), poiRepository.currentLon());
                return new Object[]{fare, buses};
            }

            @Override
            void show(Object[] result) {
                TripFare fare = (TripFare) result[0];
                // The trip text is filled from a format resource: the stop names, departure and
                // arrival as HH:mm, the stop count and the fare.
                showRouteText(getString(R.string.trip_details, start.getName() + " to " + stop.getName(),
                        Utils.formatDateTimeOnly(departure), Utils.formatDateTimeOnly(eta), stopsCount, fare.getFareAmount()));
                for (Bus bus : (List<Bus>) result[1]) {
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(bus.getCurrentLocation().getLatitude(), bus.getCurrentLocation().getLongitude()))
                            .title(bus.getOperator())
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bus_marker)))
                            .rotation((float) bus.getHeading()));
                    busMarkers.add(new VayaBusMarker(bus, marker));
                }
            }
        });
    }

    /**
     * A marker drawn from vaya_marker with the type image as its background, as on the route
     * detail's small map; without an image the map's own pin.
     */
    private Marker addMarker(double lat, double lon, String title, Bitmap image) {
        MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lon)).title(title);
        if (image != null) {
            // The marker view is inflated without a parent; createDrawableFromView then measures
            // it and lays it out at PIN_WIDTH by PIN_HEIGHT dp before drawing it to a bitmap.
            View marker = LayoutInflater.from(this).inflate(R.layout.vaya_marker, (ViewGroup) null);
            marker.findViewById(R.id.ivPinType).setBackground(new BitmapDrawable(getResources(), image));
            options.icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(this, marker, PIN_WIDTH, PIN_HEIGHT)));
        }
        return mMap.addMarker(options);
    }

    /**
     * Loads in the background and shows the result, or the error as an alert, while the screen is
     * in front.
     */
    private abstract class MapTask<T> extends AsyncTask<Void, Integer, AsyncResult<T>> {
        /**
         * load runs on a pool thread. Only an IOException becomes an error result; doInBackground
         * catches nothing else.
         */
        abstract T load() throws IOException;

        abstract void show(T result);

        @Override
        protected AsyncResult<T> doInBackground(Void... params) {
            try {
                return new AsyncResult<>(load());
            } catch (IOException e) {
                e.printStackTrace();
                return new AsyncResult<>(e);
            }
        }

        @Override
        protected void onPostExecute(AsyncResult<T> result) {
            // A result that arrives while isActive is false is dropped without showing anything.
            if (isActive()) {
                if (result.getError() == null) {
                    show(result.getResult());
                } else {
                    // On error only the alert appears, so the markers from the previous load stay
                    // on the map.
                    Crouton.showText(MapsActivity.this, result.getError().getMessage(), Style.ALERT);
                }
            }
        }
    }
}
