/*
 * Exercises the layer beneath the screens without launching any activity: trip timing on a route,
 * the expiring list cache, which repository calls fall back to cached answers once the backend
 * stops, how services turn failed replies into IOExceptions, POI lookup by type and area, image
 * caching, time and date formatting, and push action lookup. Each test reaches the repositories
 * and services through factory(). AppTest clears the factory's static instance before every test,
 * so repositories and their caches start empty each time.
 */
package com.obvetra.vayamoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.obvetra.vayamoja.dataaccess.cache.BusRouteCacheDefault;
import com.obvetra.vayamoja.dataaccess.cache.CacheObject;
import com.obvetra.vayamoja.dependency.ImageCache;
import com.obvetra.vayamoja.dependency.OkHttpServiceClient;
import com.obvetra.vayamoja.dependency.PointOfInterestServiceImplementation;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.BusRouteScheduleSimple;
import com.obvetra.vayamoja.model.BusRouteSummary;
import com.obvetra.vayamoja.push.BroadcastPushNotification;
import com.obvetra.vayamoja.push.NotificationRepository;
import com.obvetra.vayamoja.repository.BusRouteRepository;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The rules the screens rest on: trips, caches, repositories, services and formats. */
public class DataLayerTest extends AppTest {

    /**
     * Repeated calls within one test return the same factory until AppTest clears its instance
     * before the next test.
     */
    private static DependencyFactory factory() {
        return DependencyFactory.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTripAddsEveryLegUpToTheDestination() throws IOException {
        // Route 1's detail carries its stops and schedules; its first schedule is used for every
        // timing below.
        BusRoute route = factory().getBusRouteRepository().getBusRouteDetail(1);
        BusRouteScheduleSimple first = route.getSchedules().get(0);
        route.setStartBusStop(route.getBusStops().get(1));
        route.setStopBusStop(route.getBusStops().get(2));
        // From stop index 1 to stop index 2 is a single stop.
        assertEquals(1, route.getStopsCount());
        // Neighbouring stops: the trip is the destination's own leg, 300 s.
        assertEquals(route.departureStartTime(first) + 300, route.eta(first, route.getStartBusStop(), route.getStopBusStop()));
        // Departure from the start stop is the first schedule's 21600 s after midnight today plus
        // 240 s, the travel time from the first stop to stop index 1.
        assertEquals(BusRoute.midnightTodayEpoch() + 21600 + 240, route.departureStartTime(first));
        // Geometry indexes differ from stop indexes: stops 1 and 2 map to geometry indexes 2 and
        // 4.
        assertEquals(2, route.startBusStopGeometryIndex());
        assertEquals(4, route.stopBusStopGeometryIndex());
    }

    @Test
    public void cachedListsExpireAfterFiveMinutesAndEmptyListsAreNotStored() throws Exception {
        BusRouteCacheDefault cache = new BusRouteCacheDefault();
        // One summary is enough for a non-empty list; its contents do not matter to the cache.
        List<BusRouteSummary> nearby = Arrays.asList(new BusRouteSummary());
        cache.setBusRoutesNearby(nearby);
        // Storing an empty list is ignored, so the earlier non-empty list is still the one
        // returned.
        cache.setBusRoutesNearby(new ArrayList<BusRouteSummary>());
        assertSame(nearby, cache.getBusRoutesNearby());

        // The entries live in a map on the cache's superclass, keyed here by busroutesnearby; the
        // test ages an entry's timestamp instead of sleeping.
        Field field = cache.getClass().getSuperclass().getDeclaredField("cachedObjects");
        field.setAccessible(true);
        CacheObject entry = ((Map<String, CacheObject>) field.get(cache)).get("busroutesnearby");
        // Five seconds short of five minutes old, the entry is still served.
        entry.dateLastUpdated = new Date(System.currentTimeMillis() - 5 * 60 * 1000 + 5000);
        assertSame(nearby, cache.getBusRoutesNearby());
        // Five seconds past five minutes old, the entry has expired and the getter returns null.
        entry.dateLastUpdated = new Date(System.currentTimeMillis() - 5 * 60 * 1000 - 5000);
        assertNull(cache.getBusRoutesNearby());
    }

    @Test
    public void routesAndNearbySearchesAreServedFromTheCacheButTextSearchesAreNot() throws Exception {
        BusRouteRepository repository = factory().getBusRouteRepository();
        // These calls fill the repository's cache while the backend is up; an empty query with
        // coordinates is the nearby search, which finds two routes here.
        List<BusRoute> routes = repository.getBusRoutes();
        List<BusRouteSummary> nearby = repository.searchBusRoutes("", -26.1958, 28.0421);
        assertEquals(2, nearby.size());
        // From here on any request that reaches the network fails, so getting the very same
        // objects back shows they came from the cache.
        stopBackend();
        assertSame(routes, repository.getBusRoutes());
        assertSame(nearby, repository.searchBusRoutes("", -26.1958, 28.0421));
        try {
            // A text search is not answered from the cache, so with the backend down it must fail
            // with the connection error as an IOException.
            repository.searchBusRoutes("zoo", 0, 0);
            fail("text search reached no server");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("Failed to connect"));
        }
    }

    @Test
    public void servicesReportFailedRepliesAsIOExceptions() throws Exception {
        OkHttpServiceClient client = new OkHttpServiceClient(RuntimeEnvironment.getApplication());
        try {
            // No such service exists on the stub port, and the client must turn the 404 reply into
            // an IOException giving the status code and reason.
            client.post("http://localhost:8089/no.svc/such/", "{}");
            fail("a 404 was taken as a reply");
        } catch (IOException expected) {
            assertEquals("Server error 404: Not Found", expected.getMessage());
        }

        // This client answers every post with a reply carrying Code 3 and a description, without
        // using the network.
        ServiceClient refusing = new OkHttpServiceClient(RuntimeEnvironment.getApplication()) {
            @Override
            public String post(String url, String postBody) {
                return "{\"Code\":3,\"Description\":\"Map data is being updated\"}";
            }
        };
        // The POI service must treat that code as a failure and throw an IOException whose message
        // is the reply's Description.
        PointOfInterestServiceImplementation poiService = new PointOfInterestServiceImplementation(
                refusing, RuntimeEnvironment.getApplication(), factory().getDeviceRepository());
        try {
            poiService.getPointsOfInterestTypes();
            fail("code 3 was taken as success");
        } catch (IOException expected) {
            assertEquals("Map data is being updated", expected.getMessage());
        }
    }

    @Test
    public void pointsOfInterestComeFromTheBoxAndTypesAsked() throws Exception {
        // A mutable list of type ids; type 1 alone yields three POIs inside the box bounded by the
        // two corner coordinates.
        List<Integer> stations = new ArrayList<>(Arrays.asList(1));
        assertEquals(3, factory().getPoiRepository().getPointsOfInterest(stations, -26.10, 28.00, -26.20, 28.10).size());
        List<Integer> all = new ArrayList<>();
        // An empty type list applies no type filter, so all five POIs in the box come back.
        assertEquals(5, factory().getPoiRepository().getPointsOfInterest(all, -26.10, 28.00, -26.20, 28.10).size());
        // Types are unknown until getPointsOfInterestTypes has loaded them; after that, type 2 is
        // found with the description Venues.
        assertNull(factory().getPoiRepository().getPointOfInterestType(2));
        factory().getPoiRepository().getPointsOfInterestTypes();
        assertEquals("Venues", factory().getPoiRepository().getPointOfInterestType(2).getDescriptionString());
    }

    @Test
    public void imagesAreKeptByUrlAndAMissingUrlIsAnError() throws Exception {
        ImageCache images = factory().getImageCache();
        String url = "http://localhost:8089/images/type-venue.png";
        // Nothing is cached for the url before it is downloaded.
        assertNull(images.getImage(url));
        List<List<Bitmap>> downloaded = new ArrayList<>();
        // Downloads block, so they run off the main thread as the screens run them.
        Thread download = new Thread(() -> {
            try {
                downloaded.add(images.downloadImages(Arrays.asList(url)));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        download.start();
        download.join();
        // The bitmap the download returned is the very object the cache now holds for that url.
        assertSame(downloaded.get(0).get(0), images.getImage(url));
        Exception[] error = new Exception[1];
        // An empty url is not fetched and the callback gets an error reading No url found; the
        // error is read right after the call, so the callback must run before downloadImage
        // returns.
        images.downloadImage("", (bitmap, ex) -> error[0] = ex);
        assertEquals("No url found", error[0].getMessage());
    }

    @Test
    public void timesAreZeroPaddedClockTimesAndDaysCompareByDate() {
        // Seconds are read as a time of day: 9 hours and 5 minutes gives 09:05, and 52200 s gives
        // 14:30.
        assertEquals("09:05", Utils.formatDateTimeOnly(9 * 3600 + 5 * 60));
        assertEquals("14:30", Utils.formatDateTimeOnly(52200));
        // 86400 and 172799 s fall on the same day, so their date strings match, while 2 * 86400 s
        // starts the next day.
        assertEquals(Utils.formatDateSimpleDate(86400), Utils.formatDateSimpleDate(86400 + 86399));
        assertTrue(!Utils.formatDateSimpleDate(86400).equals(Utils.formatDateSimpleDate(2 * 86400)));
        // One day after the epoch formats as weekday, day, month name and year.
        assertEquals("Friday, 2 January 1970", Utils.formatDate(86400));
    }

    @Test
    public void pushActionsMapToTheirTypeAndOthersToNone() {
        NotificationRepository repository = factory().getNotificationRepository();
        // Only the broadcast action is known here; an unknown action and a null action both map to
        // no notification type.
        assertNotNull(repository.getNotificationType("broadcast"));
        assertTrue(repository.getNotificationType("broadcast") instanceof BroadcastPushNotification);
        assertNull(repository.getNotificationType("unknown"));
        assertNull(repository.getNotificationType(null));
    }
}
