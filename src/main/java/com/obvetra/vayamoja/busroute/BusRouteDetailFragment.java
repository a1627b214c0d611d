/*
 * Shows one bus route that arrives as JSON in the fragment arguments. It fills the header text
 * views, loads the route's schedules on a background task into a list, and places start and end
 * markers on an embedded map before zooming to fit both. The decoded busRoute is shared by the
 * click handlers, the map-loaded callback and zoomToFit. Taps on the departure or arrival name are
 * forwarded to the hosting activity, which onAttach requires to implement the listener interface.
 * Background results return on the main thread and are applied only while isActive reports true.
 */
package com.obvetra.vayamoja.busroute;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.obvetra.vayamoja.AsyncResult;
import com.obvetra.vayamoja.BaseFragment;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ResponseListener;
import com.obvetra.vayamoja.TaskHelper;
import com.obvetra.vayamoja.Utils;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.BusRouteSchedule;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterestType;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class BusRouteDetailFragment extends BaseFragment {

    /**
     * Key for the JSON-encoded BusRoute; BusRouteListActivity writes the same key as an Intent
     * extra.
     */
    public static final String BUSROUTE_PARM = "BUSROUTEOBJECT";
    /**
     * Width and height handed to Utils.createDrawableFromView when the marker view is rendered
     * into an icon.
     */
    private static final long PIN_WIDTH = 35;
    private static final long PIN_HEIGHT = 39;

    @InjectView(R.id.tvBusRouteCode)
    TextView tvBusRouteCode;
    @InjectView(R.id.tvBusRouteDescription)
    TextView tvBusRouteDescription;
    @InjectView(R.id.tvDepartureName)
    TextView tvDepartureName;
    @InjectView(R.id.tvArrivalName)
    TextView tvArrivalName;
    @InjectView(R.id.llScheduleDetail)
    LinearLayout llScheduleDetail;
    @InjectView(R.id.lvSchedules)
    ListView lvSchedules;

    /**
     * Hosting activity, set in onAttach and nulled in onDetach; the name click handlers
     * dereference it, so they rely on the fragment being attached.
     */
    private BusRouteDetailFragmentInteractionListener mListener;
    /**
     * Kept after the first lookup so setUpMapIfNeeded registers the load callback only once per
     * fragment instance.
     */
    private GoogleMap mMap;
    /**
     * Decoded in onCreateView and read later by the click handlers, the map callback and
     * zoomToFit.
     */
    private BusRoute busRoute;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_route_detail, container, false);

        // Must run before any injected field is used below, since those fields stay null until
        // injection.
        ButterKnife.inject(this, view);

        Gson gson = new Gson();
        // Arguments must carry BUSROUTE_PARM; the route is decoded again each time the view is
        // created.
        busRoute = gson.fromJson(getArguments().getString(BUSROUTE_PARM), BusRoute.class);

        tvBusRouteCode.setText(busRoute.RouteCode);
        // For a start description of "Centre" and an end description of "Airport", this shows
        // "Centre to Airport".
        tvBusRouteDescription.setText(busRoute.StartDescription + " to " + busRoute.EndDescription);
        tvDepartureName.setText(busRoute.StartDescription);
        tvArrivalName.setText(busRoute.EndDescription);
        tvDepartureName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the start point as is, which may be null; the map callback below checks
                // for that case.
                mListener.onDepartureArrivalTapped(busRoute.getStartPoint());
            }
        });
        tvArrivalName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDepartureArrivalTapped(busRoute.getEndPoint());
            }
        });

        // Schedules load off the main thread, and the listener runs after onCreateView has
        // returned, possibly after the view or the activity is gone.
        TaskHelper.execute(new GetBusRouteSchedules(new ResponseListener<List<BusRouteSchedule>>() {
            @Override
            public void onResponse(List<BusRouteSchedule> result, Exception ex) {
                // Skips all UI work when isActive reports false, because the injected views may
                // already have been cleared by ButterKnife.reset.
                if(isActive()) {
                    if(ex == null) {
                        lvSchedules.setAdapter(new BusRouteScheduleAdapter(getActivity(), R.layout.row_schedule_detail, result));
                    }
                    else {
                        // The only error the task produces is the IOException caught in
                        // doInBackground; its message is shown as an alert.
                        Crouton.showText(getActivity(), ex.getMessage(), Style.ALERT);
                    }
                }
            }
        }, busRoute.Id));

        // Markers and the camera move wait until the map has loaded, since a newLatLngBounds
        // update needs the map to have been laid out.
        setUpMapIfNeeded(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                PointOfInterest startPoi = busRoute.getStartPoint();
                if(startPoi != null) {
                    addMarker(startPoi, bitmapForPoi(startPoi));
                }
                if(busRoute.getEndPoint() != null) {
                    addMarker(busRoute.getEndPoint(), bitmapForPoi(busRoute.getEndPoint()));
                }
                // Zooms only when both ends exist; building bounds with no included point would
                // throw.
                if(busRoute.getStartPoint() != null && busRoute.getEndPoint() != null) {
                    zoomToFit();
                }
            }
        });

        return view;
    }

    /**
     * Resolves the point's type by TypeId in the repository, then fetches that type's image from
     * the image cache by its URL. When the type id is unknown, it shows an alert and returns null,
     * and the caller still adds the marker with that null bitmap.
     */
    private Bitmap bitmapForPoi(PointOfInterest poi) {
        PointOfInterestType poiType = DependencyFactory.getInstance(getActivity()).getPoiRepository().getPointOfInterestType(poi.TypeId);
        if(poiType == null) {
            Crouton.showText(getActivity(), "Unable to find point of interest category", Style.ALERT);
            return null;
        }

        return DependencyFactory.getInstance(getActivity()).getImageCache().getImage(poiType.getImageUrl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the injected views; task callbacks that arrive afterwards are expected to be
        // stopped by the isActive check.
        ButterKnife.reset(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrows with a message naming the interface when the activity does not implement
            // it, failing at attach time rather than on the first tap.
            mListener = (BusRouteDetailFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                + " must implement BusRouteDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the hosting activity; it receives the tapped start or end point, which may be
     * null.
     */
    public interface BusRouteDetailFragmentInteractionListener {
        public void onDepartureArrivalTapped(PointOfInterest poi);
    }

    /**
     * Looks up the child SupportMapFragment with id smallMap only on the first call. Later calls
     * keep the existing map and ignore the callback they pass in.
     */
    private void setUpMapIfNeeded(GoogleMap.OnMapLoadedCallback mapLoadedCallback) {
        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.smallMap);
            mMap = mapFragment.getMap();
            mMap.setOnMapLoadedCallback(mapLoadedCallback);
        }
    }

    /**
     * Includes whichever endpoints exist and animates the camera to those bounds with 60 pixels of
     * padding on each side.
     */
    private void zoomToFit() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (busRoute.getStartPoint() != null) {
            builder.include(new LatLng(busRoute.getStartPoint().Latitude, busRoute.getStartPoint().Longitude));
        }
        if (busRoute.getEndPoint() != null) {
            builder.include(new LatLng(busRoute.getEndPoint().Latitude, busRoute.getEndPoint().Longitude));
        }

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 60);
        mMap.animateCamera(cu);
    }

    /**
     * Inflates the marker layout and sets the point's bitmap as the pin image's background. It
     * then renders the view into a PIN_WIDTH by PIN_HEIGHT bitmap and adds a marker at the point's
     * coordinates, titled with its name.
     */
    private Marker addMarker(PointOfInterest poi, Bitmap poiBitmap) {
        View marker = LayoutInflater.from(getActivity()).inflate(R.layout.vaya_marker, null);
        ImageView pinType = (ImageView) marker.findViewById(R.id.ivPinType);
        Drawable d = new BitmapDrawable(getResources(), poiBitmap);
        pinType.setBackground(d);

        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(poi.Latitude, poi.Longitude))
                .title(poi.Name)
                .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), marker, PIN_WIDTH, PIN_HEIGHT)));
        return mMap.addMarker(options);
    }

    /**
     * List adapter for schedule rows; each row's child views are looked up once and cached in a
     * holder stored in the row's tag.
     */
    private class BusRouteScheduleAdapter extends ArrayAdapter<BusRouteSchedule> {
        private Context mContext;
        private List<BusRouteSchedule> routeSchedules;

        public BusRouteScheduleAdapter(Context context, int resource, List<BusRouteSchedule> objects) {
            super(context, resource, objects);
            mContext = context;
            this.routeSchedules = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // Only a newly inflated row builds a holder; a recycled convertView already carries
            // one in its tag.
            if (rowView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.row_schedule_detail, null);
                BusRouteScheduleRowViewHolder viewHolder = new BusRouteScheduleRowViewHolder();
                viewHolder.tvNowRunning = (TextView) rowView.findViewById(R.id.tvNowRunning);
                viewHolder.tvArrivalTime = (TextView) rowView.findViewById(R.id.tvArrivalTime);
                viewHolder.tvDepartureTime = (TextView) rowView.findViewById(R.id.tvDepartureTime);

                rowView.setTag(viewHolder);
            }

            BusRouteScheduleRowViewHolder holder = (BusRouteScheduleRowViewHolder) rowView.getTag();

            BusRouteSchedule schedule = routeSchedules.get(position);

            String arrivalTime = Utils.formatDateTimeOnly(schedule.getArrivalTime());
            // When the formatted time reads "08:15", it is shown as "08h15". The unreplaced
            // strings are kept, because the running check below compares them.
            String arrivalTimePretty = arrivalTime.replace(":", "h");
            String departTime = Utils.formatDateTimeOnly(schedule.getDepartureTime());
            String departTimePretty = departTime.replace(":", "h");
            holder.tvArrivalTime.setText(arrivalTimePretty);
            holder.tvDepartureTime.setText(departTimePretty);

            // Reset on every bind, because a recycled row may still be VISIBLE from an earlier
            // position.
            holder.tvNowRunning.setVisibility(View.INVISIBLE);

            Date now = new Date();
            String timeNow = Utils.formatDateTimeOnly(now);
            // A trip counts as running when the current time lies strictly between departure and
            // arrival. The times are compared as formatted strings, so this matches time order
            // only when the format sorts like time of day, as zero-padded 24-hour "09:05" <
            // "10:00" < "11:30" does. A trip departing "23:30" and arriving "00:30" is never
            // marked.
            if((departTime.compareTo(timeNow) < 0) && (arrivalTime.compareTo(timeNow) > 0)) {
                holder.tvNowRunning.setVisibility(View.VISIBLE);
            }

            return rowView;
        }
        
        class BusRouteScheduleRowViewHolder {
            public TextView tvNowRunning;
            public TextView tvArrivalTime;
            public TextView tvDepartureTime;
        }
    }

    /**
     * Fetches the schedules for one route id on a worker thread, then passes either the list or
     * the caught IOException to the listener on the main thread.
     */
    private class GetBusRouteSchedules extends AsyncTask<Void, Integer, AsyncResult<List<BusRouteSchedule>>> {

        private final ResponseListener<List<BusRouteSchedule>> listener;
        private final int busRouteId;

        public GetBusRouteSchedules(ResponseListener<List<BusRouteSchedule>> listener, int busRouteId) {
            this.listener = listener;
            this.busRouteId = busRouteId;
        }

        @Override
        protected AsyncResult<List<BusRouteSchedule>> doInBackground(Void... params) {
            AsyncResult<List<BusRouteSchedule>> result;
            try {
                // Only IOException is caught and turned into an error result; any other exception
                // escapes doInBackground.
                List<BusRouteSchedule> schedules = DependencyFactory.getInstance(getActivity()).getBusRouteRepository().getBusRouteSchedules(busRouteId);
                result = new AsyncResult<>(schedules);
            } catch (IOException e) {
                e.printStackTrace();
                result = new AsyncResult<>(e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(AsyncResult<List<BusRouteSchedule>> result) {
            // Hands over both parts; the listener treats a null error as success and then uses the
            // result.
            this.listener.onResponse(result.getResult(), result.getError());
        }
    }
}
