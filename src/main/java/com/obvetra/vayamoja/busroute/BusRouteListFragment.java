/*
 * Lists bus routes, optionally limited to those that start or end at the one point of interest
 * whose id arrives in the FILTER_VALUE argument. onCreate reads the filter; onCreateView injects
 * the views and starts a background load, showing a progress bar meanwhile. A successful load
 * fills the list and reveals the no-results text for an empty list, while an error shows an alert.
 * Tapping a row passes the chosen route to the hosting activity through the listener interface,
 * which onAttach requires.
 */
package com.obvetra.vayamoja.busroute;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvetra.vayamoja.AsyncResult;
import com.obvetra.vayamoja.BaseFragment;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ResponseListener;
import com.obvetra.vayamoja.TaskHelper;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.PointOfInterest;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusRouteListFragment extends BaseFragment {

    /**
     * Argument key for the point of interest id; when the key is absent, the default of -1
     * applies.
     */
    public static final String FILTER_VALUE = "filtervalue";

    @InjectView(R.id.lvBusRoutes)
    ListView lvBusRoutes;
    @InjectView(R.id.pbBusRouteList)
    ProgressBar pbBusRouteList;
    @InjectView(R.id.tvNoResults)
    TextView tvNoResults;

    // Id of the point of interest to filter routes by; -1 shows all routes
    private int filterValue = -1;

    /**
     * Valid only between onAttach and onDetach.
     */
    private BusRouteListFragmentInteractionListener mListener;
    /**
     * Assigned only when a load succeeds, which is also when rows first appear, so the item click
     * handler always finds it set.
     */
    private BusRouteAdapter routeAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public BusRouteListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps -1, the unfiltered list, when the arguments lack the key.
        if (getArguments() != null) {
            filterValue = getArguments().getInt(FILTER_VALUE, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_route_list, container, false);

        ButterKnife.inject(this, view);

        // The load result arrives later on the main thread, so the click listener set just below
        // is already in place by then.
        getBusRoutes();

        lvBusRoutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mListener.onBusRouteSelected((BusRoute)routeAdapter.getItem(position));
            }
        });

        return view;
    }

    private void getBusRoutes() {

        // Each load starts with the progress bar showing and the no-results text hidden.
        pbBusRouteList.setVisibility(View.VISIBLE);
        tvNoResults.setVisibility(View.INVISIBLE);

        TaskHelper.execute(new GetBusRoutes(new ResponseListener<List<BusRoute>>() {
            @Override
            public void onResponse(List<BusRoute> result, Exception ex) {
                // Skips UI work when isActive reports false, because the injected views may
                // already be null after onDestroyView.
                if (isActive()) {
                    if (ex == null) {
                        pbBusRouteList.setVisibility(View.INVISIBLE);
                        routeAdapter = new BusRouteAdapter(getActivity(), R.layout.row_bus_route, result);
                        lvBusRoutes.setAdapter(routeAdapter);
                        // A null result sets the adapter but shows no message; only an empty list
                        // reveals the no-results text.
                        if (result != null && result.size() == 0) {
                            tvNoResults.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On this path the progress bar stays visible, since only the success
                        // branch hides it.
                        Crouton.showText(getActivity(), ex.getMessage(), Style.ALERT);
                    }
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (BusRouteListFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BusRouteListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Adapter for route rows, caching each row's two text views in a holder stored in the row tag.
     */
    private class BusRouteAdapter extends ArrayAdapter<BusRoute> {

        private Context mContext;
        private List<BusRoute> routes;

        private Set<Integer> selectedItems = new HashSet<>();

        public BusRouteAdapter(Context context, int resource, List<BusRoute> objects) {
            super(context, resource, objects);
            this.mContext = context;
            this.routes = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // Only new rows inflate and build a holder; a recycled convertView already carries
            // one.
            if (rowView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.row_bus_route, null);
                BusRouteRowViewHolder viewHolder = new BusRouteRowViewHolder();
                viewHolder.tvRouteCode = (TextView) rowView.findViewById(R.id.tvBusRouteCode);
                viewHolder.tvRouteDescription = (TextView) rowView.findViewById(R.id.tvBusRouteDescription);
                rowView.setTag(viewHolder);
            }

            BusRouteRowViewHolder holder = (BusRouteRowViewHolder) rowView.getTag();

            BusRoute route = routes.get(position);

            // For a route from "Centre" to "Airport", the description reads "Centre to Airport".
            holder.tvRouteDescription.setText(route.StartDescription + " to " + route.EndDescription);
            holder.tvRouteCode.setText(route.RouteCode);

            return rowView;
        }

        class BusRouteRowViewHolder {
            public TextView tvRouteCode;
            public TextView tvRouteDescription;
        }
    }

    /**
     * Implemented by the hosting activity to receive the tapped route.
     */
    public interface BusRouteListFragmentInteractionListener {
        public void onBusRouteSelected(BusRoute busRoute);
    }

    /**
     * Fetches every route from the repository on a worker thread, applies the point-of-interest
     * filter there, and reports to the listener on the main thread.
     */
    private class GetBusRoutes extends AsyncTask<Void, Integer, AsyncResult<List<BusRoute>>> {

        private final ResponseListener<List<BusRoute>> listener;

        public GetBusRoutes(ResponseListener<List<BusRoute>> listener) {
            this.listener = listener;
        }

        @Override
        protected AsyncResult<List<BusRoute>> doInBackground(Void... params) {
            AsyncResult<List<BusRoute>> result;
            try {
                List<BusRoute> routes = new ArrayList<>();
                List<BusRoute> busroutes = DependencyFactory.getInstance(getActivity()).getBusRouteRepository().getBusRoutes();
                // With filterValue 7, a route from point 7 to 12 and a route from 3 to 7 are kept,
                // while a route from 3 to 12 is dropped. A route with 7 at both ends is added
                // once, because the end is checked only when the start does not match.
                if (filterValue != -1) {
                    for (BusRoute busRoute : busroutes) {
                        PointOfInterest poi = busRoute.getStartPoint();
                        if (poi.Id == filterValue) {
                            routes.add(busRoute);
                        } else {
                            poi = busRoute.getEndPoint();
                            if (poi.Id == filterValue) {
                                routes.add(busRoute);
                            }
                        }
                    }
                } else {
                    // Without a filter, the repository's list is passed on directly instead of
                    // being copied into routes.
                    routes = busroutes;
                }

                result = new AsyncResult<>(routes);

            } catch (IOException e) {
                e.printStackTrace();
                result = new AsyncResult<>(e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(AsyncResult<List<BusRoute>> result) {
            // Hands over both parts; the listener treats a null error as success.
            this.listener.onResponse(result.getResult(), result.getError());
        }
    }
}
