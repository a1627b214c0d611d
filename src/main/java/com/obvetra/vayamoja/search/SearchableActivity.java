/*
 * Shows bus routes that match the text typed into a search field, or routes near the device when
 * the field is empty, and opens a map screen for a tapped route. Each search first fetches the bus
 * operators, then runs the route search with the query and the current coordinates. Both run on
 * AsyncTasks whose results come back on the UI thread, and a new search cancels the tasks of the
 * previous one. Operators are kept in a shared field that the list adapter and the click handler
 * use to find each route's operator. On start, Play Services are checked, and the first search
 * waits until the location listener supplies a position.
 */
package com.obvetra.vayamoja.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.obvetra.vayamoja.AsyncResult;
import com.obvetra.vayamoja.BaseActivity;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ResponseListener;
import com.obvetra.vayamoja.TaskHelper;
import com.obvetra.vayamoja.location.LocationSubscriber;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.model.BusOperator;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.BusRouteSummary;
import com.obvetra.vayamoja.pubsub.VayaNotificationHandler;
import com.obvetra.vayamoja.push.RegistrationIntentService;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Acts as its own location subscriber, so positionChanged receives the first position and starts
 * the nearby search.
 */
public class SearchableActivity extends BaseActivity implements LocationSubscriber {

    /**
     * Request code passed along with the Play Services error dialog so its result can be told
     * apart from other requests.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 144;

    private TextView tvSearchTitle;
    private List<BusRoute> allRoutes;
    private EditText etSearch;
    private ListView listViewRoutes;

    private String currText;
    private TextView tvSearchNoResults;
    private CardView cvWelcome;

    /**
     * Most recent operator fetch, kept so that a new search can cancel it before starting another.
     */
    private GetBusOperatorsTask getBusOperatorsTask;
    /**
     * Most recent route search, cancelled when a newer one starts so that its late result cannot
     * replace the newer list.
     */
    private SearchBusRoutesTask searchTask;
    private ProgressBar pbLoading;
    private Toolbar toolbar;

    /**
     * Operators from the last fetch. It stays null until the first fetch completes and becomes an
     * empty list when a fetch fails.
     */
    private List<BusOperator> busOperators;
    /**
     * Timer behind the two-character hint. Each text change cancels it, so the hint appears only
     * after the text has stayed at one character for two seconds.
     */
    private CountDownTimer countdown;
    // True from the start of listening until the first position arrives.
    private boolean awaitingPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchable);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ivCancelSearch = (ImageView) findViewById(R.id.ivCancelSearch);
        // Clearing the text fires onTextChanged with an empty string, which switches back to the
        // nearby list. The keyboard is hidden and focus is dropped so the keyboard does not
        // reopen.
        ivCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                etSearch.clearFocus();
            }
        });
        tvSearchNoResults = (TextView) findViewById(R.id.tvSearchNoResults);
        tvSearchTitle = (TextView) findViewById(R.id.tvSearchTitle);

        cvWelcome = (CardView)findViewById(R.id.cvWelcome);
        listViewRoutes = (ListView) findViewById(R.id.lvRoutes);

        listViewRoutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The route and its operator both travel to the map screen as Gson JSON strings.
                // The operator is null when no loaded operator has the route's id.
                BusRouteSummary busRoute = adapter.getItem(position);
                BusOperator busOperator = getOperator(busRoute.getOperatorId());

                Intent launchIntent = new Intent(SearchableActivity.this, MapsActivity.class);
                launchIntent.putExtra(MapsActivity.BUSROUTE_PARM, new Gson().toJson(busRoute));
                launchIntent.putExtra(MapsActivity.BUSOPERATOR_PARM, new Gson().toJson(busOperator));
                startActivity(launchIntent);
            }
        });

        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any pending hint from an earlier one-character entry is cancelled first.
                if (countdown != null)
                    countdown.cancel();

                listViewRoutes.setVisibility(View.VISIBLE);
                tvSearchNoResults.setVisibility(View.GONE);

                // The trimmed length picks the mode: two or more characters run a search, exactly
                // one shows the no-results text and a delayed hint, and zero lists nearby routes.
                // For example, " a " trims to one character and sends no request.
                if (s.toString().trim().length() > 1) {
                    tvSearchTitle.setText(getString(R.string.search_results));
                    cvWelcome.setVisibility(View.GONE);
                    // The untrimmed text is passed on, so surrounding spaces reach both the search
                    // and the highlighting.
                    doMySearch(s.toString());
                } else if (s.toString().trim().length() > 0) {
                    tvSearchTitle.setText(getString(R.string.search_results));
                    listViewRoutes.setVisibility(View.GONE);
                    tvSearchNoResults.setVisibility(View.VISIBLE);
                    cvWelcome.setVisibility(View.GONE);

                    // Fires once after 2000 ms; the 1000 ms tick does nothing.
                    countdown = new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            Crouton.showText(SearchableActivity.this,"Please enter at least 2 characters to search", Style.INFO, R.id.flContainer);
                        }
                    }.start();
                } else {
                    tvSearchTitle.setText(getString(R.string.busroutes_nearby));
                    cvWelcome.setVisibility(View.VISIBLE);
                    // An empty query asks for routes around the current position.
                    doMySearch(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        // Without Play Services, nothing is loaded and push is not set up; the user sees an error
        // dialog only when the problem is resolvable.
        if (checkPlayServices()) {
            setLoading(true);

            // This first operator fetch only decides when the first search runs: at once if a
            // position is already known, otherwise after positionChanged delivers one.
            getBusOperatorsTask = new GetBusOperatorsTask(new ResponseListener<List<BusOperator>>() {
                @Override
                public void onResponse(List<BusOperator> response, Exception ex) {
                    // A failed fetch leaves no operators: rows then get no icon and open without one.
                    busOperators = ex == null ? response : new ArrayList<BusOperator>();

                    //do our location listener
                    if (DependencyFactory.getInstance(SearchableActivity.this).getLocationListener().getCurrentLocation() != null)
                        positionChanged(DependencyFactory.getInstance(SearchableActivity.this).getLocationListener().getCurrentLocation());
                    else {
                        // Set before listening starts so that onResume can restart listening if
                        // the activity pauses before a position arrives.
                        awaitingPosition = true;
                        DependencyFactory.getInstance(SearchableActivity.this).getLocationListener().startLocationListening(SearchableActivity.this);
                    }

                }
            });
            TaskHelper.execute(getBusOperatorsTask);
            // Start the push registration service.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
            NotificationsManager.handleNotifications(this, getString(R.string.googleProjectNumber), VayaNotificationHandler.class);
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For any other code it shows a resolution
     * dialog when the error is user-resolvable, and returns false either way.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * A search action runs the query from its SearchManager.QUERY extra; any other action lists
     * nearby routes.
     */
    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            //show results here
            String query = intent.getStringExtra(SearchManager.QUERY);
            doMySearch(query);
        } else {
            //show latest routes
            doMySearch("");
        }
    }

    /**
     * Starts a full search cycle: cancel the running tasks, fetch the operators again, then search
     * the routes. A cancelled AsyncTask does not call onPostExecute, so only the newest cycle
     * updates the list.
     */
    private void doMySearch(final String query) {

        setLoading(true);

        if (getBusOperatorsTask != null && !getBusOperatorsTask.isCancelled())
            getBusOperatorsTask.cancel(true);

        if (searchTask != null && !searchTask.isCancelled())
            searchTask.cancel(true);


        // The coordinates are read once here and captured as final values; when no location is
        // known, both are sent as 0.0.
        Location location = DependencyFactory.getInstance(this).getLocationListener().getCurrentLocation();

        double lat = 0.0;
        double lon = 0.0;
        if (location != null){
            lat = location.getLatitude();
            lon = location.getLongitude();
        }




        final double finalLat = lat;
        final double finalLon = lon;
        getBusOperatorsTask = new GetBusOperatorsTask(new ResponseListener<List<BusOperator>>() {
            @Override
            public void onResponse(List<BusOperator> response, Exception ex) {
                // Operators are refreshed on every search, so the adapter receives the list
                // fetched together with this result.
                busOperators = ex == null ? response : new ArrayList<BusOperator>();

                // start searching our bus routes
                searchTask = new SearchBusRoutesTask(new ResponseListener<List<BusRouteSummary>>() {
                    @Override
                    public void onResponse(List<BusRouteSummary> response, Exception ex) {
                        // Results that arrive after the activity is no longer active are dropped,
                        // errors included.
                        if (isActive()) {
                            setLoading(false);

                            if (ex == null) {
                                busRoutesSummary = response;
                                // A null list leaves the previous adapter in place; an empty list
                                // replaces it and shows the no-results text.
                                if (busRoutesSummary != null) {
                                    adapter = new RouteAdapter(SearchableActivity.this, R.layout.row_route, busRoutesSummary, busOperators, query);
                                    listViewRoutes.setAdapter(adapter);

                                    if (busRoutesSummary.size() == 0) {
                                        tvSearchNoResults.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A failure shows the exception message as an alert, and the list
                                // keeps its earlier content.
                                Crouton.showText(SearchableActivity.this, ex.getMessage(),Style.ALERT);
                            }
                        }
                    }
                }, query, finalLat, finalLon);
                TaskHelper.execute(searchTask);
            }
        });
        // The route search is started inside the operator callback, so busOperators is always set
        // before the search begins.
        TaskHelper.execute(getBusOperatorsTask);
    }

    private List<BusRouteSummary> busRoutesSummary;
    private RouteAdapter adapter;
    private ImageView ivCancelSearch;

    @Override
    protected void onPause() {
        super.onPause();
        // Location listening runs only while the activity is in the foreground; onResume starts it
        // again while the first position is still awaited.
        DependencyFactory.getInstance(this).getLocationListener().stopLocationListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingPosition) {
            DependencyFactory.getInstance(this).getLocationListener().startLocationListening(this);
        }
    }

    private void setLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        pbLoading.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Case-insensitive substring filter on route descriptions. An empty query returns the input
     * list itself; otherwise a new list is returned in the original order. For example, the query
     * "Cen" keeps "Central Station" and "Downtown centre".
     */
    public List<BusRoute> filterRoutes(List<BusRoute> routeList, String query) {

        if (!query.equals("")) {
            List<BusRoute> newRoutes = new ArrayList<>();

            for (BusRoute route : routeList) {
                if (route.getDescription().toLowerCase().contains(query.toLowerCase())) {
                    newRoutes.add(route);
                }
            }
            routeList = newRoutes;
        }
        return routeList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes this screen, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_searchable, menu);
        return true;
    }

    /**
     * Called by the location listener, and also called directly from onCreate when a position is
     * already available.
     */
    @Override
    public void positionChanged(Location location) {
        // one position is enough, stop listening
        awaitingPosition = false;
        DependencyFactory.getInstance(this).getLocationListener().stopLocationListening();

        // The nearby search uses whatever location the listener reports at this moment.
        doMySearch("");
    }

    /**
     * Adapter bound to one search result, keeping the query so matches can be highlighted.
     * Operator lookup goes through the activity's getOperator, not through the list stored here.
     */
    private class RouteAdapter extends ArrayAdapter<BusRouteSummary> {

        private Context mContext;
        private List<BusRouteSummary> routes;
        private Set<Integer> selectedItems = new HashSet<>();
        private final List<BusOperator> busOperators;
        private final String query;

        public RouteAdapter(Context context, int textViewResourceId,
                            List<BusRouteSummary> objects, List<BusOperator> busOperators, String query) {
            super(context, textViewResourceId, objects);

            mContext = context;
            routes = objects;
            this.busOperators = busOperators;
            this.query = query;
        }

        public View getView(final int position, final View convertView,
                            final ViewGroup parent) {

            // Rows are reused. A new row is inflated only when there is nothing to recycle, and
            // its child views are then cached in a holder stored as the row's tag.
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.row_route, null);

                RouteRowViewHolder viewHolder = new RouteRowViewHolder();
                viewHolder.tvRouteTitle = (TextView) rowView.findViewById(R.id.tvRouteTitle);
                viewHolder.tvRouteFrom = (TextView) rowView.findViewById(R.id.tvFrom);
                viewHolder.tvRouteDescription = (TextView) rowView.findViewById(R.id.tvRouteDescription);
                viewHolder.ivBusIcon = (ImageView) rowView.findViewById(R.id.ivBusIcon);
                rowView.setTag(viewHolder);
            }

            final RouteRowViewHolder holder = (RouteRowViewHolder) rowView.getTag();

            BusRouteSummary route = routes.get(position);

            //Highlight Search query in Description and Title
            String quotedQuery = Pattern.quote(String.valueOf(query));
            String complexDescriptionString = route.getL2Description().replaceAll("(?i)("+quotedQuery+")","<font color='#5dc3b6'>$1</font>");
            holder.tvRouteDescription.setText(Html.fromHtml(complexDescriptionString));

            String complexTitleString = route.getName().replaceAll("(?i)("+quotedQuery+")","<font color='#5dc3b6'>$1</font>");
            holder.tvRouteTitle.setText(Html.fromHtml(complexTitleString));

            // Shows the start and end stop names joined by " to ".
            holder.tvRouteFrom.setText(route.getStartStopName() + " to " + route.getEndStopName());

            final BusOperator busOperator = getOperator(route.getOperatorId());

            // A recycled row drops its former icon, and a download lands only while the row still
            // shows the same operator. Rows whose operator id is unknown get no icon download.
            holder.ivBusIcon.setImageDrawable(null);
            holder.ivBusIcon.setTag(busOperator);
            if (busOperator != null) {
                DependencyFactory.getInstance(getContext()).getImageCache().downloadImage(busOperator.getIconUrl(),
                        new ResponseListener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response, Exception ex) {
                                // The check is by reference: the tag must still hold this exact
                                // operator object, so a row recycled for another operator ignores
                                // the late bitmap. A failed download leaves the icon empty.
                                if (ex == null && holder.ivBusIcon.getTag() == busOperator) {

                                    holder.ivBusIcon.setImageBitmap(response);
                                }
                            }
                        });
            }
            return rowView;
        }

        class RouteRowViewHolder {
            public TextView tvRouteTitle;
            public TextView tvRouteDescription;
            public ImageView ivBusIcon;
            public TextView tvRouteFrom;
        }
    }

    /**
     * Scans linearly and returns the first operator with the given id, or null. busOperators must
     * already be set, which holds here because the adapter and click handler exist only after an
     * operator callback has run.
     */
    public BusOperator getOperator(int operatorId) {

        for (BusOperator op : busOperators) {
           if (op.getId() == operatorId) {
               return op;
            }
        }
        return null;
    }

    /**
     * Runs the repository route search off the UI thread with the captured query and coordinates,
     * then hands the result or error to the listener on the UI thread.
     */
    private class SearchBusRoutesTask extends AsyncTask<Void, Integer, AsyncResult<List<BusRouteSummary>>> {

        private final ResponseListener<List<BusRouteSummary>> listener;
        private final String query;
        private final double lat;
        private final double lon;

        public SearchBusRoutesTask(ResponseListener<List<BusRouteSummary>> responseListener, String query, double lat, double lon) {
            this.listener = responseListener;
            this.query = query;
            this.lat = lat;
            this.lon = lon;
        }

        protected AsyncResult<List<BusRouteSummary>> doInBackground(Void... params) {
            try {
                // Only IOException is caught; it is wrapped as the result's error instead of a
                // list.
                List<BusRouteSummary> busRoutes = DependencyFactory.getInstance(SearchableActivity.this).getBusRouteRepository().searchBusRoutes(query, lat, lon);
                return new AsyncResult<>(busRoutes);
            } catch (IOException e) {
                e.printStackTrace();
                return new AsyncResult<>(e);
            }
        }

        protected void onPostExecute(AsyncResult<List<BusRouteSummary>> result) {
            // The list and the error are both passed along, and the listeners check the error
            // first.
            listener.onResponse(result.getResult(), result.getError());
        }
    }

    /**
     * Fetches the operator list off the UI thread and reports it the same way the route search
     * does.
     */
    private class GetBusOperatorsTask extends AsyncTask<Void, Integer, AsyncResult<List<BusOperator>>> {

        private final ResponseListener<List<BusOperator>> listener;

        public GetBusOperatorsTask(ResponseListener<List<BusOperator>> responseListener) {
            this.listener = responseListener;
        }

        /**
         * Repository errors of type IOException end up as the result's error, and listeners then
         * fall back to an empty operator list.
         */
        protected AsyncResult<List<BusOperator>> doInBackground(Void... params) {
            try {
                List<BusOperator> operators = DependencyFactory.getInstance(SearchableActivity.this).getBusRouteRepository().getBusOperators();
                return new AsyncResult<>(operators);
            } catch (IOException e) {
                e.printStackTrace();
                return new AsyncResult<>(e);
            }
        }

        // onPostExecute hands the results of the AsyncTask to the listener.
        protected void onPostExecute(AsyncResult<List<BusOperator>> result) {
            listener.onResponse(result.getResult(), result.getError());
        }
    }
}
