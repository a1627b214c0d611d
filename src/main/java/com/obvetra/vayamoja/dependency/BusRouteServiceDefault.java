/*
 * Implements the bus server calls by posting JSON to endpoint paths under the service_url string
 * resource. Each reply is parsed with Gson into a response wrapper, and that wrapper's list or
 * object is returned. Schedules, route detail, route buses and the routes call first pass their
 * parameter through ServiceBase's setDeviceDetails with the DeviceRepository; search, operators
 * and fare do not. Request bodies come either from Gson serialising the parameter object or from
 * hand-built JSONObjects with fixed field names. Nothing here catches IOException or caches a
 * result.
 */
package com.obvetra.vayamoja.dependency;

import android.content.Context;

import com.google.gson.Gson;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ServiceClient;
import com.obvetra.vayamoja.dataaccess.gateway.BusService;
import com.obvetra.vayamoja.model.Bus;
import com.obvetra.vayamoja.model.BusOperator;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.BusRouteSchedule;
import com.obvetra.vayamoja.model.BusRouteSummary;
import com.obvetra.vayamoja.model.EpochParameter;
import com.obvetra.vayamoja.model.FareParameter;
import com.obvetra.vayamoja.model.GetBusOperatorsResponse;
import com.obvetra.vayamoja.model.GetBusRouteDetailsResponse;
import com.obvetra.vayamoja.model.GetBusRouteScheduleResponse;
import com.obvetra.vayamoja.model.GetBussesForRouteResponse;
import com.obvetra.vayamoja.model.GetFareResponse;
import com.obvetra.vayamoja.model.GetRoutesResponse;
import com.obvetra.vayamoja.model.IdentityParameter;
import com.obvetra.vayamoja.model.SearchBusRoutesResponse;
import com.obvetra.vayamoja.model.TripFare;
import com.obvetra.vayamoja.repository.DeviceRepository;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusRouteServiceDefault extends ServiceBase implements BusService {

    private final Context context;
    private final ServiceClient serviceClient;
    /**
     * This is the source passed to setDeviceDetails for the requests that carry device
     * information.
     */
    private final DeviceRepository deviceRepo;

    public BusRouteServiceDefault(ServiceClient serviceClient, Context context, DeviceRepository deviceRepository) {
        this.serviceClient = serviceClient;
        this.context = context;
        this.deviceRepo = deviceRepository;
    }

    @Override
    public List<BusRoute> getBusRoutes(EpochParameter lastUpdated) throws IOException {
        Gson g = new Gson();

        // Each call joins the same base URL with its own endpoint path.
        String servicePath = context.getString(R.string.service_url) + "/bus.svc/routes/";
        // The object sent is whatever setDeviceDetails returns, cast back to EpochParameter. Any
        // other returned type would throw ClassCastException here.
        lastUpdated = (EpochParameter) setDeviceDetails(deviceRepo, lastUpdated);
        String getBusRouteResponse = serviceClient.post(servicePath, g.toJson(lastUpdated));
        // The reply is parsed as a GetRoutesResponse wrapper, and only its routes list goes back
        // to the caller.
        GetRoutesResponse response = g.fromJson(getBusRouteResponse, GetRoutesResponse.class);
        return response.getRoutes();
    }

    @Override
    public List<BusRouteSummary> searchBusRoutes(String searchString, double lat, double lon) throws IOException {
        Gson g = new Gson();

        String servicePath = context.getString(R.string.service_url) + "/search.svc/dynamicsearch/";
        // The body is built by hand, so the keys SearchValue, Latitude and Longitude are the whole
        // request; no device details are added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SearchValue", searchString);
            jsonObject.put("Latitude", lat);
            jsonObject.put("Longitude", lon);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String searchResponse = serviceClient.post(servicePath, jsonObject.toString());
        SearchBusRoutesResponse response = g.fromJson(searchResponse, SearchBusRoutesResponse.class);
        return response.getRoutes();
    }

    @Override
    public List<BusOperator> getBusOperators() throws IOException {
        Gson g = new Gson();

        String servicePath = context.getString(R.string.service_url) + "/data.svc/operators/";
        JSONObject jsonObject = new JSONObject();
        try {
            // LastUpdates is fixed at 0 rather than taken from the caller.
            jsonObject.put("LastUpdates", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String getOperatorsResponse = serviceClient.post(servicePath, jsonObject.toString());
        GetBusOperatorsResponse response = g.fromJson(getOperatorsResponse, GetBusOperatorsResponse.class);
        return response.getOperators();
    }

    @Override
    public List<BusRouteSchedule> getBusRouteSchedules(IdentityParameter busRouteId) throws IOException {
        Gson g = new Gson();
        // This must run before toJson, because the body is serialised from the object exactly as
        // setDeviceDetails leaves it.
        busRouteId = (IdentityParameter) setDeviceDetails(deviceRepo, busRouteId);
        String servicePath = context.getString(R.string.service_url) + "/bus.svc/getrouteschedules/";
        String getBusRouteSchedResponse = serviceClient.post(servicePath, g.toJson(busRouteId));
        GetBusRouteScheduleResponse response = g.fromJson(getBusRouteSchedResponse, GetBusRouteScheduleResponse.class);
        return response.getRouteSchedules();
    }

    @Override
    public BusRoute getBusRouteDetail(IdentityParameter busRouteId) throws IOException {
        Gson g = new Gson();
        busRouteId = (IdentityParameter) setDeviceDetails(deviceRepo, busRouteId);
        String servicePath = context.getString(R.string.service_url) + "/bus.svc/getbusroutedetails/";
        String getBusRouteDetailResponse = serviceClient.post(servicePath, g.toJson(busRouteId));
        GetBusRouteDetailsResponse response = g.fromJson(getBusRouteDetailResponse, GetBusRouteDetailsResponse.class);
        return response.getBusRoute();
    }

    @Override
    public List<Bus> getRouteBuses(IdentityParameter busRouteId, double userLocationLatitude, double userLocationLongitude, int
            departureStopId, int destinationStopId, int selectedTime) throws IOException {
        Gson g = new Gson();
        // This runs first because the JSON below copies the user guid, device details and
        // operating system from the object it returns.
        busRouteId = (IdentityParameter) setDeviceDetails(deviceRepo, busRouteId);

        // Flattens the route id parameter's fields and the trip fields into one object with fixed
        // key names.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserGuid", busRouteId.getUserGuid());
            jsonObject.put("DeviceDetails", busRouteId.getDeviceDetails());
            jsonObject.put("OperatingSystem", busRouteId.getOperatingSystem());
            jsonObject.put("BusRouteId", busRouteId.getId());
            jsonObject.put("UserLocationLatitude", userLocationLatitude);
            jsonObject.put("UserLocationLongitude", userLocationLongitude);
            jsonObject.put("DepartureStopId", departureStopId);
            jsonObject.put("DestinationStopId", destinationStopId);
            jsonObject.put("SelectedTime", selectedTime);

        } catch (JSONException e) {
            // A JSONException from any put skips the remaining puts, and the partly filled object
            // is still posted.
            e.printStackTrace();
        }

        String servicePath = context.getString(R.string.service_url) + "/bus.svc/getroutebus/";
        String getRouteBusResponse = serviceClient.post(servicePath, jsonObject.toString());
        GetBussesForRouteResponse response = g.fromJson(getRouteBusResponse, GetBussesForRouteResponse.class);
        return response.getBusses();
    }

    @Override
    public TripFare getBusRouteFareValue(FareParameter fareParameter) throws IOException {
        Gson g = new Gson();

        // The fare parameter is serialised as given; no device details are attached.
        String servicePath = context.getString(R.string.service_url) + "/bus.svc/calculatefare/";
        String calculateFareResponse = serviceClient.post(servicePath, g.toJson(fareParameter));
        GetFareResponse response = g.fromJson(calculateFareResponse, GetFareResponse.class);
        return response.getTripFare();
    }
}
