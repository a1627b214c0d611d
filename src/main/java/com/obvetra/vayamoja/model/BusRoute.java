/*
 * Route detail with its stops and drawn geometry, plus trip timing arithmetic. setStartBusStop and
 * setStopBusStop store the chosen stops and re-match both to indexes in RouteGeometry. The timing
 * methods sum each stop's duration from the previous stop over ranges of BusStops found with
 * indexOf, and add departure times to epoch seconds at the start of the current day; eta combines
 * both.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class BusRoute {
    @SerializedName("Id")    public int Id;
    @SerializedName("Name")    public String Name;
    @SerializedName("Description")   public String Description;
    @SerializedName("RouteCode")   public String RouteCode;
    @SerializedName("StartPoint")   public PointOfInterest StartPoint;
    @SerializedName("EndPoint")   public PointOfInterest EndPoint;
    @SerializedName("StartDescription")   public String StartDescription;
    @SerializedName("EndDescription")   public String EndDescription;
    @SerializedName("RouteGeometry")   public List<Point> RouteGeometry;
    @SerializedName("BusStops")   public List<BusStop> BusStops;
    @SerializedName("Schedules")    public List<BusRouteScheduleSimple> Schedules;

    public List<BusRouteScheduleSimple> getSchedules() {
        return Schedules;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getRouteCode() {
        return RouteCode;
    }

    public String getStartDescription() {
        return StartDescription;
    }

    public String getEndDescription() {
        return EndDescription;
    }

    public List<BusStop> getBusStops() {
        return BusStops;
    }

    public List<Point> getRouteGeometry() {
        return RouteGeometry;
    }

    /**
     * Leaves RouteGeometry and Schedules null, and both stop setters read RouteGeometry, so it
     * must be set before either setter runs.
     */
    public BusRoute(int id, String name, String description, String routeCode, PointOfInterest startPoint, PointOfInterest endPoint, String startDescription, String endDescription, List<BusStop> busStops) {
        Id = id;
        Name = name;
        Description = description;
        RouteCode = routeCode;
        StartPoint = startPoint;
        EndPoint = endPoint;
        StartDescription = startDescription;
        EndDescription = endDescription;
        BusStops = busStops;
    }

    public PointOfInterest getStartPoint() {
        return StartPoint;
    }

    public PointOfInterest getEndPoint() {
        return EndPoint;
    }

    /**
     * Example: midnight 86400, departure 21600 and start adjust 300 give 108300. startAdjust reads
     * the startBusStop field, so set that stop first.
     */
    public int departureStartTime(BusRouteScheduleSimple busRouteSchedule) {
        return midnightTodayEpoch() + busRouteSchedule.getDepartureTime() + startAdjust();
    }

    /**
     * Integer division drops the seconds into the day, giving midnight UTC rather than local
     * midnight. Example: 90061000 ms is 90061 s, one whole day, so 86400.
     */
    public static int midnightTodayEpoch() {
        return (int)(((new Date()).getTime()) / 1000 / 86400) * 86400;
    }

    private BusStop startBusStop;

    public BusStop getStartBusStop() {
        return startBusStop;
    }

    private BusStop stopBusStop;

    public BusStop getStopBusStop() {
        return stopBusStop;
    }

    /**
     * Stays 0 until a stop setter runs the matching; the stop index below behaves the same way.
     */
    private int _startBusStopGeometryIndex;

    public int startBusStopGeometryIndex() {
        return _startBusStopGeometryIndex;
    }

    private int _stopBusStopGeometryIndex;

    public int stopBusStopGeometryIndex() {
        return _stopBusStopGeometryIndex;
    }

    /**
     * Either setter re-matches both stops, so the call order does not change the final indexes.
     */
    public void setStopBusStop(BusStop stopBusStop) {
        this.stopBusStop = stopBusStop;

        determineStopsGeometryIndex();
    }

    public void setStartBusStop(BusStop startBusStop) {
        this.startBusStop = startBusStop;

        determineStopsGeometryIndex();
    }

    // Matches the stops to route geometry points, loosening the coordinate precision each pass
    private void determineStopsGeometryIndex() {
        _startBusStopGeometryIndex = -1;
        _stopBusStopGeometryIndex = -1;
        // The rounding scale starts at six decimal places and drops one place per pass, down to
        // whole degrees at 1.
        int scale = 1000000;
        // Only indexes still at -1 are searched, so a match found at a finer scale is kept; a null
        // stop never matches and runs the loop to the fallback.
        while (_startBusStopGeometryIndex == -1 || _stopBusStopGeometryIndex == -1) {
            // If the pass at scale 1 still finds nothing, an unmatched or null start falls back to
            // the first geometry point. An unmatched or null stop falls back to the last.
            if (scale < 1) {
                if (_startBusStopGeometryIndex == -1)
                    _startBusStopGeometryIndex = 0;
                if (_stopBusStopGeometryIndex == -1)
                    _stopBusStopGeometryIndex = this.getRouteGeometry().size() - 1;
                break;
            }
            // The first matching point in a pass wins, since the -1 check blocks later points from
            // overwriting it.
            for (int i = 0; i < this.getRouteGeometry().size(); i++) {
                Point p = this.getRouteGeometry().get(i);
                double lat = getCoordComparingValue(p.getLatitude(), scale);
                double lon = getCoordComparingValue(p.getLongitude(), scale);
                if (_startBusStopGeometryIndex == -1 && this.startBusStop != null) {
                    if (lat == getCoordComparingValue(startBusStop.getLatitude(), scale) && lon == getCoordComparingValue(startBusStop.getLongitude(), scale))
                        _startBusStopGeometryIndex = i;
                }
                if (_stopBusStopGeometryIndex == -1 && this.stopBusStop != null) {
                    if (lat == getCoordComparingValue(stopBusStop.getLatitude(), scale) && lon == getCoordComparingValue(stopBusStop.getLongitude(), scale))
                        _stopBusStopGeometryIndex = i;
                }
            }
            // Integer division turns 1 into 0, so at most seven passes run before the fallback.
            scale /= 10;
        }
    }

    /**
     * Rounds the coordinate to steps of 1/scale. Example: -26.1234567 at scale 1000 gives -26.123.
     */
    private double getCoordComparingValue(double coordinate, int scale) {
        double rounded = Math.round(scale * coordinate);
        rounded = rounded / scale;
        return rounded;
    }

    /**
     * Sums stops 0 through the start stop inclusive. Example: durations 0, 120 and 180 with the
     * start at index 2 give 300; a start not in the list gives 0.
     */
    public int startAdjust() {
        int duration = 0;
        for (int i = 0; i <= this.getBusStops().indexOf(this.startBusStop); i++) {
            duration += this.getBusStops().get(i).getDurationFromPrevious();
        }

        return duration;
    }

    /**
     * Sums the stops after the alighting stop through the last one. Example: six stops with the
     * stop at index 3 add stops 5 and 4; a stop not in the list adds every stop.
     */
    public int stopAdjust() {
        int duration = 0;
        for (int i = this.getBusStops().size() - 1; i > this.getBusStops().indexOf(this.stopBusStop); i--) {
            duration += this.getBusStops().get(i).getDurationFromPrevious();
        }

        return duration;
    }

    /**
     * Adds durations of stops after the start index through the stop index. Example: indexes 1
     * and 4 add the durations of stops 2, 3 and 4.
     */
    public int routeDuration(BusStop startBusStop, BusStop stopBusStop) {
        int duration = 0;
        // A start not in the list gives index -1, so summing begins at stop 0; a stop at or before
        // the start sums nothing.
        for (int i = this.getBusStops().indexOf(startBusStop) + 1; i <= this.getBusStops().indexOf(stopBusStop); i++) {
            duration += this.getBusStops().get(i).getDurationFromPrevious();
        }

        return duration;
    }


    /**
     * Example: start at 1 and stop at 4 give 3; the count is negative if the stop lies before the
     * start.
     */
    public int getStopsCount() {
        return this.getBusStops().indexOf(this.stopBusStop) - this.getBusStops().indexOf(this.startBusStop);
    }

    /**
     * The departure part uses the startBusStop field through startAdjust, while the trip part uses
     * the arguments, so passing the same start stop as the field gives the arrival time at
     * stopBusStop.
     */
    public int eta(BusRouteScheduleSimple busRouteSchedule, BusStop startBusStop, BusStop stopBusStop) {
        int start = this.departureStartTime(busRouteSchedule);
        int trip = this.routeDuration(startBusStop, stopBusStop);
        return start + trip;
    }


}
