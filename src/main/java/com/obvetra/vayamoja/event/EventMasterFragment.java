/*
 * Shows a list of events grouped by day, optionally limited to events linked to one point of
 * interest, and passes the tapped event to the hosting activity. onCreate reads the filter id from
 * the arguments. onCreateView shows a progress bar and starts GetEvents, which loads the events in
 * the background and then, on the main thread, either builds an EventsAdapter or shows the error
 * as an alert. The adapter sorts the events by start date and puts a header row before each new
 * day, so list positions index its row list, not the event list. The host activity must implement
 * FragmentInteractionListener, which onAttach checks.
 */
package com.obvetra.vayamoja.event;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvetra.vayamoja.AsyncResult;
import com.obvetra.vayamoja.BaseFragment;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.TaskHelper;
import com.obvetra.vayamoja.Utils;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.repository.EventRepository;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventMasterFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Argument key holding the id of the point of interest to filter by.
     */
    public static final String FILTER_VALUE = "filter";

    private FragmentInteractionListener mListener;

    /**
     * The fragment's ListView/GridView.
     */
    private AbsListView mListView;

    /**
     * The Adapter which will be used to populate the ListView/GridView with
     * Views.
     */
    private EventsAdapter eventsAdapter;

    @InjectView(R.id.tvNoResults)
    TextView tvNoResults;

    /**
     * -1 means no filter. Any other value keeps only events that have a point of interest whose Id
     * equals it.
     */
    private int filterValue = -1;

    private ProgressBar pbEvents;

    public EventMasterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be absent. A missing key also leaves the value at -1.
        if (getArguments() != null) {
            filterValue = getArguments().getInt(FILTER_VALUE, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events_list, container, false);

        mListView = (AbsListView) view.findViewById(android.R.id.list);
        pbEvents = (ProgressBar) view.findViewById(R.id.pbEventsList);
        mListView.setOnItemClickListener(this);

        // The progress bar stays visible until GetEvents.onPostExecute hides it.
        pbEvents.setVisibility(View.VISIBLE);
        TaskHelper.execute(new GetEvents());

        ButterKnife.inject(this, view);

        return view;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the interface fails here with a message naming the
            // activity, rather than failing later on a click.
            mListener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                            + " must implement FragmentInteractionListener");
        }
    }


    @Override public void onDetach() {
        super.onDetach();

        // Cleared so that a click arriving after detach does nothing.
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mListener != null) {
            // position is a row index. Header rows are disabled by isEnabled, so a click normally
            // lands on a DETAIL row, which carries a non-null event.
            mListener.onVayaEventSelected(eventsAdapter.getEventItem(position).eventWithPointOfInterest);
        }

    }

    /**
     * The default content for this Fragment has a TextView that is shown when
     * the list is empty. If you would like to change the text, call this method
     * to supply the text it should use.
     */
    public void setEmptyText(CharSequence emptyText) {
        View emptyView = mListView.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Sets tvNoResults back to null once the view hierarchy is gone.
        ButterKnife.reset(this);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface FragmentInteractionListener {
        public void onVayaEventSelected(EventWithPointOfInterest event);
    }

    private class GetEvents extends AsyncTask<Void, Integer, AsyncResult<List<EventWithPointOfInterest>>> {

        public GetEvents() {

        }

        @Override
        protected AsyncResult<List<EventWithPointOfInterest>> doInBackground(Void... params) {

            // The repository is obtained on the background thread and uses the fragment's
            // activity.
            EventRepository eventRepository = DependencyFactory.getInstance(getActivity()).getEventRepository();
            AsyncResult<List<EventWithPointOfInterest>> result;
            try {
                List<EventWithPointOfInterest> events = eventRepository.getEvents();
                // With a filter, the list is emptied and refilled from a fresh getEvents call. The
                // break adds each event at most once, even if several of its points match.
                // Example: with filter 7, an event with points 3 and 7 is kept once, and an event
                // with only point 3 is dropped.
                if (filterValue != -1) {
                    events.clear();
                    for (EventWithPointOfInterest e : eventRepository.getEvents()) {
                        for(PointOfInterest pointOfInterest : e.getPointsOfInterest()) {
                            if(pointOfInterest.Id == filterValue) {
                                events.add(e);
                                break;
                            }
                        }
                    }
                }

                result = new AsyncResult<>(events);
            } catch (IOException e) {
                e.printStackTrace();
                result = new AsyncResult<>(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(AsyncResult<List<EventWithPointOfInterest>> result) {
            // UI updates are skipped when isActive() is false.
            if (isActive()) {
                // get rid of loading..
                pbEvents.setVisibility(View.INVISIBLE);
                if (result.getError() == null) {
                    eventsAdapter = new EventsAdapter(getActivity(), R.layout.row_event, result.getResult());
                    mListView.setAdapter(eventsAdapter);

                    // The no-results text is hidden first and shown again only for a non-null,
                    // empty result.
                    tvNoResults.setVisibility(View.GONE);
                    if(result.getResult() != null && result.getResult().size() == 0) {
                        tvNoResults.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // The error's message is shown as an alert-style Crouton, and the list stays
                    // unchanged.
                    Crouton.showText(getActivity(), result.getError().getMessage(), Style.ALERT);
                }
            }
        }
    }

    /**
     * One row of the list. Header rows carry a null event, and detail rows carry the event they
     * display.
     */
    class EventRow {
        FieldType fieldType;
        EventWithPointOfInterest eventWithPointOfInterest;

        public EventRow(FieldType fieldType, EventWithPointOfInterest eventWithPointOfInterest) {
            this.fieldType = fieldType;
            this.eventWithPointOfInterest = eventWithPointOfInterest;
        }
    }

    enum FieldType {
        HEADER,
        DETAIL,
    }

    /**
     * Adapts the events to rows. The counts, enabled states and views all come from eventRows, not
     * from the list passed to ArrayAdapter.
     */
    private class EventsAdapter extends ArrayAdapter<EventWithPointOfInterest> {

        private List<EventWithPointOfInterest> events;
        private Set<Integer> selectedItems = new HashSet<>();
        private Context mContext;

        List<EventRow> eventRows = new ArrayList<>();


        public EventsAdapter(Context context, int textViewResourceId, List<EventWithPointOfInterest> objects) {
            super(context, textViewResourceId, objects);
            mContext = context;
            // Collections.sort works in place, so events is the same list object given to super,
            // now in date order.
            events = sort(objects);
            eventRows = getEventRows();
        }

        private List<EventWithPointOfInterest> sort(List<EventWithPointOfInterest> events) {
            Collections.sort(events, new Comparator<EventWithPointOfInterest>() {
                @Override
                public int compare(EventWithPointOfInterest lhs, EventWithPointOfInterest rhs) {
                    // Orders by ascending start date. Example: starts 100 and 200 give -100, so
                    // the earlier event comes first.
                    return lhs.getEvent().getEventStartDate() - rhs.getEvent().getEventStartDate();
                }
            });
            return events;
        }

        private List<EventRow> getEventRows() {
            // currDate starts at 0, so the first event gets a header unless its date formats the
            // same as epoch 0.
            int currDate = 0;
            List<EventRow> newEvents = new ArrayList<>();
            for(int i=0; i < events.size(); i++) {
                // Example: events on days A, A, B give the rows HEADER, DETAIL, DETAIL, HEADER,
                // DETAIL.
                if(!isSameDay(currDate, events.get(i).getEvent().getEventStartDate())) {
                    newEvents.add(new EventRow(FieldType.HEADER, null));
                }
                newEvents.add(new EventRow(FieldType.DETAIL, events.get(i)));

                currDate = events.get(i).getEvent().getEventStartDate();
            }
            return newEvents;
        }

        private boolean isSameDay(int epoch1, int epoch2) {
            // Two epochs count as the same day when Utils.formatDateSimpleDate gives equal strings
            // for them.
            return Utils.formatDateSimpleDate(epoch1).equals(Utils.formatDateSimpleDate(epoch2));
        }

        public EventRow getEventItem(int position) {
            return eventRows.get(position);
        }

        @Override
        public int getCount() {
            return eventRows.size();
        }

        @Override
        public boolean isEnabled(int position) {
            EventRow eventRow = eventRows.get(position);
            // Only DETAIL rows are clickable, so headers never reach onItemClick.
            return eventRow.fieldType == FieldType.DETAIL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            boolean isHeader = false;

            if (eventRows.get(position).fieldType == FieldType.HEADER) {
                isHeader = true;
            }

            EventWithPointOfInterest eventWithPointOfInterest;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;
            long thisEpoch;
            if (isHeader) {
                rowView = inflater.inflate(R.layout.row_event_header, null);
                // a header row takes its date from the event row that follows it
                eventWithPointOfInterest = eventRows.get(position + 1).eventWithPointOfInterest;
                // Start dates are epoch seconds. Multiplying by 1000L does the math in long to get
                // milliseconds without int overflow.
                thisEpoch = eventWithPointOfInterest.getEvent().getEventStartDate() * 1000L;
                TextView tvDate = (TextView) rowView.findViewById(R.id.tvEventHeader);
                tvDate.setText(Utils.formatDate(new Date(thisEpoch)));
            }
            else {
                rowView = inflater.inflate(R.layout.row_event, null);
                eventWithPointOfInterest = eventRows.get(position).eventWithPointOfInterest;
                thisEpoch = eventWithPointOfInterest.getEvent().getEventStartDate() * 1000L;
                TextView tvName = (TextView) rowView.findViewById(R.id.tvEventName);
                tvName.setText(eventWithPointOfInterest.getEvent().getName());
                TextView tvDate = (TextView) rowView.findViewById(R.id.tvEventDate);
                // The date is already shown by the header row, so a detail row shows only the
                // time.
                tvDate.setText(Utils.formatDateTimeOnly(new Date(thisEpoch)));
                TextView tvDescription = (TextView) rowView.findViewById(R.id.tvEventDescription);
                tvDescription.setText(eventWithPointOfInterest.getEvent().getDescription());
                TextView tvVenue = (TextView) rowView.findViewById(R.id.tvVenueName);
                // The venue stays hidden unless the event has at least one point of interest, and
                // then it shows the first one's Name.
                tvVenue.setVisibility(View.GONE);

                if(eventWithPointOfInterest.getPointsOfInterest().size() > 0) {
                    tvVenue.setText(eventWithPointOfInterest.getPointsOfInterest().get(0).Name);
                    tvVenue.setVisibility(View.VISIBLE);
                }
            }
            return rowView;
        }
    }

}
