/*
 * Lazily builds and caches the app's repositories, caches and network services, so each is created
 * once and shared. Public getters compose objects on demand: a repository pulls its service and
 * its cache. Every service pulls the one shared OkHttpServiceClient and the DeviceRepository. The
 * DeviceRepository in turn pulls the notification service, which uses the same client. The static
 * getInstance keeps one factory bound to the application context.
 */
package com.obvetra.vayamoja;

import android.content.Context;

import com.obvetra.vayamoja.dataaccess.cache.BusRouteCache;
import com.obvetra.vayamoja.dataaccess.cache.BusRouteCacheDefault;
import com.obvetra.vayamoja.dataaccess.cache.EventCache;
import com.obvetra.vayamoja.dataaccess.cache.EventCacheDefault;
import com.obvetra.vayamoja.dataaccess.cache.PoiCache;
import com.obvetra.vayamoja.dataaccess.cache.PoiCacheDefault;
import com.obvetra.vayamoja.dataaccess.gateway.BusService;
import com.obvetra.vayamoja.dataaccess.gateway.EventService;
import com.obvetra.vayamoja.dataaccess.gateway.NewsFeedService;
import com.obvetra.vayamoja.dataaccess.gateway.PoiService;
import com.obvetra.vayamoja.dependency.BusRouteServiceDefault;
import com.obvetra.vayamoja.dependency.EventServiceDefault;
import com.obvetra.vayamoja.dependency.ImageCache;
import com.obvetra.vayamoja.dependency.ImageCacheImplementation;
import com.obvetra.vayamoja.dependency.NewsFeedServiceDefault;
import com.obvetra.vayamoja.dependency.NotificationServiceDefault;
import com.obvetra.vayamoja.dependency.OkHttpServiceClient;
import com.obvetra.vayamoja.dependency.PointOfInterestServiceImplementation;
import com.obvetra.vayamoja.location.LocationListener;
import com.obvetra.vayamoja.push.NotificationRepository;
import com.obvetra.vayamoja.repository.BusRouteRepository;
import com.obvetra.vayamoja.repository.BusRouteRepositoryDefault;
import com.obvetra.vayamoja.repository.DeviceRepository;
import com.obvetra.vayamoja.repository.EventRepository;
import com.obvetra.vayamoja.repository.EventRepositoryDefault;
import com.obvetra.vayamoja.repository.NewsFeedRepository;
import com.obvetra.vayamoja.repository.NewsFeedRepositoryDefault;
import com.obvetra.vayamoja.repository.PointOfInterestRepository;
import com.obvetra.vayamoja.repository.PointOfInterestRepositoryDefault;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;

import java.net.MalformedURLException;

public class DependencyFactory {

    /**
     * Process-wide instance, created by the first getInstance call.
     */
    private static DependencyFactory dependencyFactory;
    private PointOfInterestRepository poiRepository;
    /**
     * This is the application context when the factory is built through getInstance, so the
     * factory does not hold an activity.
     */
    private final Context context;
    private PoiCacheDefault poiCache;
    private EventRepository eventRepository;
    private EventCache eventCache;
    private PoiService poiService;
    private ImageCache imageCache;
    private NewsFeedRepository newsFeedRepository;
    private ServiceClient serviceClient;
    private NewsFeedService newsFeedService;
    private MobileServiceClient mobileServiceClient;
    private DeviceRepository deviceRepository;
    private EventService eventService;
    private BusRouteServiceDefault busService;
    private BusRouteRepositoryDefault busRepository;
    private BusRouteCacheDefault busRouteCache;
    private LocationListener locationListener;
    private NotificationServiceDefault notificationService;

    public DependencyFactory(Context context) {
        this.context = context;
    }

    /**
     * The context argument is used only on the first call; later calls return the existing factory
     * whatever context they pass.
     */
    public static DependencyFactory getInstance(Context context) {
        if (dependencyFactory == null) {
            dependencyFactory = new DependencyFactory(context.getApplicationContext());
        }
        return dependencyFactory;
    }

    public PointOfInterestRepository getPoiRepository() {
        if (poiRepository == null) {
            // Example of the chain: getPoiService creates the shared ServiceClient and
            // DeviceRepository if needed, then getPoiCache supplies the cache, and both are handed
            // to the repository.
            poiRepository = new PointOfInterestRepositoryDefault(getPoiService(), getPoiCache());
        }
        return poiRepository;
    }

    /**
     * Unlike the other cache getters this one is public, so callers can reach the same POI cache
     * the repository uses.
     */
    public PoiCache getPoiCache() {
        if (poiCache == null) {
            poiCache = new PoiCacheDefault();
        }
        return poiCache;
    }

    public EventRepository getEventRepository() {
        if (eventRepository == null) {
            eventRepository = new EventRepositoryDefault(getEventService(), getEventCache());
        }
        return eventRepository;
    }

    private EventCache getEventCache() {
        if (eventCache == null) {
            eventCache = new EventCacheDefault();
        }
        return eventCache;
    }

    private EventService getEventService() {
        if (eventService == null) {
            eventService = new EventServiceDefault(getServiceClient(), context, getDeviceRepository());
        }
        return eventService;
    }

    private PoiService getPoiService() {
        if (poiService == null) {
            // Shares the client and device repository with the event, bus and news services, so
            // all of them use one HTTP client and one source of the device guid.
            poiService = new PointOfInterestServiceImplementation(getServiceClient(), context, getDeviceRepository());
        }
        return poiService;
    }

    private BusService getBusService() {
        if (busService == null) {
            busService = new BusRouteServiceDefault(getServiceClient(), context, getDeviceRepository());
        }
        return busService;
    }

    /**
     * getDeviceRepository needs this service, so it must not depend on the device repository
     * itself, or the lazy getters would recurse.
     */
    private NotificationServiceDefault getNotiService() {
        if (notificationService == null) {
            notificationService = new NotificationServiceDefault(getServiceClient(), context);
        }
        return notificationService;
    }

    public BusRouteRepository getBusRouteRepository() {
        if (busRepository == null) {
            // Wired the same way as the POI and event repositories: the service comes from
            // getBusService and the cache from getBusRouteCache.
            busRepository = new BusRouteRepositoryDefault(getBusService(), getBusRouteCache());
        }
        return busRepository;
    }

    private BusRouteCache getBusRouteCache() {
        if (busRouteCache == null) {
            busRouteCache = new BusRouteCacheDefault();
        }
        return busRouteCache;
    }

    public ImageCache getImageCache() {
        if (imageCache == null) {
            imageCache = new ImageCacheImplementation(context);
        }
        return imageCache;
    }

    public NewsFeedRepository getNewsFeedRepository() {
        if (newsFeedRepository == null) {
            // The news feed repository takes only a service, with no cache.
            newsFeedRepository = new NewsFeedRepositoryDefault(getNewsFeedService());
        }
        return newsFeedRepository;
    }

    private NewsFeedService getNewsFeedService() {
        if (newsFeedService == null) {
            newsFeedService = new NewsFeedServiceDefault(getServiceClient(), context, getDeviceRepository());
        }
        return newsFeedService;
    }

    /**
     * Single HTTP client behind every service this factory builds.
     */
    private ServiceClient getServiceClient() {
        if (serviceClient == null) {
            serviceClient = new OkHttpServiceClient(context);
        }
        return serviceClient;
    }

    public MobileServiceClient getMobileServiceClient() {
        if (mobileServiceClient == null) {
            // On a malformed service URL the error is only printed, the field stays null and null
            // is returned; the next call tries again.
            try {
                mobileServiceClient = new MobileServiceClient(
                        context.getString(R.string.mobile_service_url),
                        context.getString(R.string.mobileServiceAppKey),
                        context.getApplicationContext());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return mobileServiceClient;
    }

    public DeviceRepository getDeviceRepository() {
        if (deviceRepository == null) {
            // Built with the notification service so that push registration can go through it.
            deviceRepository = new DeviceRepositoryDefault(context, getNotiService());
        }
        return deviceRepository;
    }

    public NotificationRepository getNotificationRepository() {
        // Unlike the other getters, this creates a new NotificationRepository on every call.
        return new NotificationRepository();
    }

    public LocationListener getLocationListener() {
        // Cached like the rest, so all callers share one LocationListener.
        if(locationListener == null){
            locationListener = new LocationListener(context);
        }
        return locationListener;
    }


}
