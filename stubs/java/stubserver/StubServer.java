/*
 * Stand-in for the app's backend, which can't be had (see README): a small JSON-over-HTTP server
 * that answers every path the app's services post to, working each answer out from the request and
 * stubs/resources/stubserver/data.json. It also serves plain placeholder images for the image URLs it
 * hands out, plain pages for the web screens, and records push registrations.
 * Start it alone with: mvn -q compile exec:java   (port 8089, or the first argument)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    private static final int NEARBY_COUNT = 2;

    private final HttpServer server;
    private final JsonObject data;
    private final List<JsonObject> registrations = Collections.synchronizedList(new ArrayList<JsonObject>());

    public StubServer(int port) throws IOException {
        String base = "http://localhost:" + port;
        String text = new String(readAll(StubServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(port).start();
        System.out.println("Stub backend on http://localhost:" + port);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The push registrations received, each as its JSON body. */
    public List<JsonObject> registrations() {
        return registrations;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", placeholderImage(path));
                return;
            }
            if (path.startsWith("/web/")) {
                String page = "<html><body><h1>" + path.substring(5) + "</h1><p><a href=\"/web/about\">About</a></p></body></html>";
                send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonElement reply = answer(path.toLowerCase(Locale.ROOT), request);
            if (reply == null) {
                send(exchange, 404, "text/plain", ("No such service: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", ("Bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 1);
        reply.addProperty("Description", "OK");
        switch (path) {
            case "/bus.svc/routes/": {
                JsonArray routes = new JsonArray();
                for (JsonElement route : data.getAsJsonArray("Routes")) {
                    routes.add(busRoute(route.getAsJsonObject()));
                }
                reply.add("Routes", routes);
                return reply;
            }
            case "/bus.svc/getbusroutedetails/":
                reply.add("BusRouteDetails", busRoute(route(request.get("Id").getAsInt())));
                return reply;
            case "/bus.svc/getrouteschedules/":
                reply.add("BusRouteDetails", schedules(route(request.get("Id").getAsInt())));
                return reply;
            case "/search.svc/dynamicsearch/":
                reply.add("BusRouteSearch", search(request));
                return reply;
            case "/data.svc/operators/":
                reply.add("Operators", data.get("Operators"));
                return reply;
            case "/bus.svc/calculatefare/":
                reply.add("TripFare", fare(request));
                return reply;
            case "/bus.svc/getroutebus/":
                reply.add("Routes", buses(request));
                return reply;
            case "/event.svc/event/":
                reply.add("Events", events());
                return reply;
            case "/newsfeed.svc/newsfeeds/":
                reply.add("NewsFeeds", newsFeeds());
                return reply;
            case "/map.svc/types/":
                reply.add("Types", data.get("Types"));
                return reply;
            case "/map.svc/poi/":
                reply.add("PointsOfInterest", pointsOfInterest(request));
                return reply;
            case "/notification.svc/registerdeviceforpush/":
            case "/mobile/push/registrations":
                request.addProperty("Path", path);
                registrations.add(request);
                return reply;
            default:
                return null;
        }
    }

    private JsonObject route(int id) {
        return byId(data.getAsJsonArray("Routes"), id);
    }

    private JsonObject poi(int id) {
        return byId(data.getAsJsonArray("PointsOfInterest"), id);
    }

    private static JsonObject byId(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("Id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("unknown id " + id);
    }

    private JsonArray pois(JsonArray ids) {
        JsonArray pois = new JsonArray();
        for (JsonElement id : ids) {
            pois.add(poi(id.getAsInt()));
        }
        return pois;
    }

    /** Seconds from the first stop to the stop at index, as the bus drives. */
    private static int secondsTo(JsonArray stops, int index) {
        int seconds = 0;
        for (int i = 0; i <= index; i++) {
            seconds += stops.get(i).getAsJsonObject().get("DurationFromPrevious").getAsInt();
        }
        return seconds;
    }

    private static int stopIndex(JsonArray stops, int stopId) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).getAsJsonObject().get("Id").getAsInt() == stopId) {
                return i;
            }
        }
        throw new IllegalArgumentException("stop " + stopId + " is not on the route");
    }

    private JsonObject busRoute(JsonObject route) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"Id", "Name", "Description", "RouteCode", "StartDescription", "EndDescription", "BusStops"}) {
            result.add(key, route.get(key));
        }
        result.add("StartPoint", poi(route.get("StartPointId").getAsInt()));
        result.add("EndPoint", poi(route.get("EndPointId").getAsInt()));
        JsonArray geometry = new JsonArray();
        for (JsonElement point : route.getAsJsonArray("RouteGeometry")) {
            JsonObject latLng = new JsonObject();
            latLng.add("Latitude", point.getAsJsonArray().get(0));
            latLng.add("Longitude", point.getAsJsonArray().get(1));
            geometry.add(latLng);
        }
        result.add("RouteGeometry", geometry);
        result.add("Schedules", schedules(route));
        return result;
    }

    private JsonArray schedules(JsonObject route) {
        JsonArray stops = route.getAsJsonArray("BusStops");
        int tripSeconds = secondsTo(stops, stops.size() - 1);
        JsonArray schedules = new JsonArray();
        int number = 1;
        for (JsonElement departure : route.getAsJsonArray("Departures")) {
            JsonObject schedule = new JsonObject();
            schedule.addProperty("Id", route.get("Id").getAsInt() * 100 + number);
            schedule.addProperty("BusRouteId", route.get("Id").getAsInt());
            schedule.addProperty("Name", route.get("RouteCode").getAsString() + " trip " + number);
            schedule.addProperty("BusNumber", route.get("RouteCode").getAsString() + "-" + number);
            schedule.addProperty("DutyNumber", "D" + number);
            schedule.addProperty("DepartureTime", departure.getAsInt());
            schedule.addProperty("ArrivalTime", departure.getAsInt() + tripSeconds);
            schedules.add(schedule);
            number++;
        }
        return schedules;
    }

    private static JsonObject summary(JsonObject route) {
        JsonArray stops = route.getAsJsonArray("BusStops");
        JsonObject summary = new JsonObject();
        summary.add("Id", route.get("Id"));
        summary.add("Name", route.get("Name"));
        summary.add("L2Description", route.get("Description"));
        summary.add("StartStopName", stops.get(0).getAsJsonObject().get("Name"));
        summary.add("EndStopName", stops.get(stops.size() - 1).getAsJsonObject().get("Name"));
        summary.add("OperatorId", route.get("OperatorId"));
        return summary;
    }

    /**
     * Routes whose name, description or a stop name holds the text; with no text, the routes with
     * a stop nearest the position.
     */
    private JsonArray search(JsonObject request) {
        String text = request.has("SearchValue") ? request.get("SearchValue").getAsString().trim().toLowerCase(Locale.ROOT) : "";
        List<JsonObject> routes = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("Routes")) {
            routes.add(element.getAsJsonObject());
        }
        JsonArray result = new JsonArray();
        if (text.isEmpty()) {
            final double lat = request.get("Latitude").getAsDouble();
            final double lon = request.get("Longitude").getAsDouble();
            routes.sort(Comparator.comparingDouble(route -> nearestStop(route, lat, lon)));
            for (JsonObject route : routes.subList(0, Math.min(NEARBY_COUNT, routes.size()))) {
                result.add(summary(route));
            }
            return result;
        }
        for (JsonObject route : routes) {
            StringBuilder words = new StringBuilder(route.get("Name").getAsString()).append('\n').append(route.get("Description").getAsString());
            for (JsonElement stop : route.getAsJsonArray("BusStops")) {
                words.append('\n').append(stop.getAsJsonObject().get("Name").getAsString());
            }
            if (words.toString().toLowerCase(Locale.ROOT).contains(text)) {
                result.add(summary(route));
            }
        }
        return result;
    }

    private static double nearestStop(JsonObject route, double lat, double lon) {
        double nearest = Double.MAX_VALUE;
        for (JsonElement element : route.getAsJsonArray("BusStops")) {
            JsonObject stop = element.getAsJsonObject();
            double dLat = stop.get("Latitude").getAsDouble() - lat;
            double dLon = (stop.get("Longitude").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            nearest = Math.min(nearest, dLat * dLat + dLon * dLon);
        }
        return nearest;
    }

    /** The route's base fare plus its fare per stop travelled. */
    private JsonObject fare(JsonObject request) {
        JsonObject route = route(request.get("BusRouteId").getAsInt());
        JsonArray stops = route.getAsJsonArray("BusStops");
        int travelled = Math.abs(stopIndex(stops, request.get("DestinationStopId").getAsInt())
                - stopIndex(stops, request.get("DepartureStopId").getAsInt()));
        JsonObject fare = new JsonObject();
        fare.addProperty("FareAmount", route.get("BaseFare").getAsDouble() + travelled * route.get("FarePerStop").getAsDouble());
        return fare;
    }

    /**
     * The route's buses, each with the next trip that leaves the departure stop at or after
     * SelectedTime (epoch seconds) and when it reaches the destination; the first is the next bus.
     */
    private JsonArray buses(JsonObject request) {
        JsonObject route = route(request.get("BusRouteId").getAsInt());
        JsonArray stops = route.getAsJsonArray("BusStops");
        int toDeparture = secondsTo(stops, stopIndex(stops, request.get("DepartureStopId").getAsInt()));
        int toDestination = secondsTo(stops, stopIndex(stops, request.get("DestinationStopId").getAsInt()));
        int selected = request.get("SelectedTime").getAsInt();
        int midnight = selected / 86400 * 86400;
        List<Integer> leaving = new ArrayList<>();
        for (int day = 0; day < 2; day++) {
            for (JsonElement departure : route.getAsJsonArray("Departures")) {
                int atStop = midnight + day * 86400 + departure.getAsInt() + toDeparture;
                if (atStop >= selected) {
                    leaving.add(atStop);
                }
            }
        }
        JsonArray buses = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("Buses")) {
            JsonObject bus = element.getAsJsonObject();
            if (bus.get("BusRouteId").getAsInt() != route.get("Id").getAsInt()) {
                continue;
            }
            int departing = leaving.get(Math.min(buses.size(), leaving.size() - 1));
            JsonObject result = new JsonObject();
            result.add("Id", bus.get("Id"));
            result.add("Operator", bus.get("Operator"));
            result.addProperty("IsNextBus", buses.size() == 0);
            result.add("Heading", bus.get("Heading"));
            JsonObject location = new JsonObject();
            location.add("Latitude", bus.get("Latitude"));
            location.add("Longitude", bus.get("Longitude"));
            result.add("CurrentLocation", location);
            result.addProperty("TypeOfRouteBus", 0);
            result.addProperty("NextBusDeparting", departing);
            result.addProperty("NextBusReaching", departing + toDestination - toDeparture);
            buses.add(result);
        }
        return buses;
    }

    private static int midnightToday() {
        return (int) (System.currentTimeMillis() / 1000 / 86400 * 86400);
    }

    private JsonObject event(JsonObject source) {
        JsonObject event = new JsonObject();
        for (String key : new String[]{"Id", "Name", "Description", "ImageUrl"}) {
            event.add(key, source.get(key));
        }
        event.addProperty("EventStartDate", midnightToday() + source.get("Day").getAsInt() * 86400 + source.get("Time").getAsInt());
        return event;
    }

    private JsonArray events() {
        JsonArray events = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("Events")) {
            JsonObject withVenues = new JsonObject();
            withVenues.add("Event", event(element.getAsJsonObject()));
            withVenues.add("PointsOfInterest", pois(element.getAsJsonObject().getAsJsonArray("VenueIds")));
            events.add(withVenues);
        }
        return events;
    }

    private JsonArray newsFeeds() {
        JsonArray feeds = new JsonArray();
        int now = (int) (System.currentTimeMillis() / 1000);
        for (JsonElement element : data.getAsJsonArray("NewsFeeds")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject feed = new JsonObject();
            for (String key : new String[]{"Id", "Name", "Description", "ImageUrl", "Url"}) {
                if (source.has(key)) {
                    feed.add(key, source.get(key));
                }
            }
            feed.addProperty("NotificationDate", now - source.get("HoursAgo").getAsInt() * 3600);
            feed.add("PointOfInterests", pois(source.getAsJsonArray("PointOfInterestIds")));
            JsonArray events = new JsonArray();
            for (JsonElement id : source.getAsJsonArray("EventIds")) {
                events.add(event(byId(data.getAsJsonArray("Events"), id.getAsInt())));
            }
            feed.add("Events", events);
            feeds.add(feed);
        }
        return feeds;
    }

    /** The points of interest inside the box, of the given types; type 0 means all. */
    private JsonArray pointsOfInterest(JsonObject request) {
        double north = request.get("UpperLeftLatitude").getAsDouble();
        double west = request.get("UpperLeftLongitude").getAsDouble();
        double south = request.get("LowerRightLatitude").getAsDouble();
        double east = request.get("LowerRightLongitude").getAsDouble();
        List<Integer> typeIds = new ArrayList<>();
        if (request.has("TypeIds")) {
            for (JsonElement id : request.getAsJsonArray("TypeIds")) {
                typeIds.add(id.getAsInt());
            }
        }
        boolean allTypes = typeIds.isEmpty() || typeIds.contains(0);
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("PointsOfInterest")) {
            JsonObject poi = element.getAsJsonObject();
            double lat = poi.get("Latitude").getAsDouble();
            double lon = poi.get("Longitude").getAsDouble();
            if (lat <= north && lat >= south && lon >= west && lon <= east
                    && (allTypes || typeIds.contains(poi.get("TypeId").getAsInt()))) {
                result.add(poi);
            }
        }
        return result;
    }

    /** A solid square: grey for an inactive ("-off") image, else a colour from the name. */
    private static byte[] placeholderImage(String path) throws IOException {
        Color color = path.contains("-off") ? Color.LIGHT_GRAY
                : Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.7f, 0.8f);
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
