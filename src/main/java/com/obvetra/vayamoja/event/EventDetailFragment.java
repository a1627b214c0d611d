/*
 * Shows one event with its title, description, start date and time, an optional venue and an
 * optional header image. The event arrives as JSON in the fragment arguments and is parsed when
 * the view is created. Only the first attached point of interest is used as the venue. Taps on the
 * venue icons go to the host activity through the listener set in onAttach. The header image is
 * downloaded asynchronously, and its callback is ignored once the fragment is no longer active.
 */
package com.obvetra.vayamoja.event;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.obvetra.vayamoja.BaseFragment;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ResponseListener;
import com.obvetra.vayamoja.Utils;
import com.obvetra.vayamoja.dependency.ImageCache;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterest;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link com.obvetra.vayamoja.event.EventDetailFragment.EventDetailFragmentInteractionListener} interface
 * to handle interaction events.
 *
 */
public class EventDetailFragment extends BaseFragment
{
    /**
     * Argument key under which the host passes the serialized EventWithPointOfInterest.
     */
    public static final String EVENT_PARM = "eventparm";

    private EventWithPointOfInterest event;
    /**
     * The host activity, valid only between onAttach and onDetach.
     */
    private EventDetailFragmentInteractionListener mListener;

    /**
     * Filled by ButterKnife.inject in onCreateView and nulled by ButterKnife.reset in
     * onDestroyView.
     */
    @InjectView(R.id.tvTitle) TextView tvTitle;
    @InjectView(R.id.tvDescription) TextView tvDescription;
    @InjectView(R.id.llVenue) LinearLayout llVenue;
    @InjectView(R.id.tvEventVenueName) TextView tvEventVenueName;
    @InjectView(R.id.tvEventVenueAddress) TextView tvEventVenueAddress;
    @InjectView(R.id.tvEventDateSmall) TextView tvEventDateSmall;
    @InjectView(R.id.tvEventTimeSmall) TextView tvEventTimeSmall;
    @InjectView(R.id.ivEventShowLocation) ImageView ivEventShowLocation;
    @InjectView(R.id.ivEventNavTo) ImageView ivEventNavTo;
    @InjectView(R.id.ivTopImage) ImageView ivTopImage;
    @InjectView(R.id.pbEventDetail) ProgressBar pbEventDetail;

    public EventDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_event, container, false);
        // Binding must happen before any view field is touched below.
        ButterKnife.inject(this, rootView);

        Gson gson = new Gson();
        // The arguments must contain EVENT_PARM, or the event fields read below cannot be used.
        event = gson.fromJson(getArguments().getString(EVENT_PARM), EventWithPointOfInterest.class);

        // The venue block starts hidden and is shown only when the event has at least one point of
        // interest.
        llVenue.setVisibility(View.GONE);

        if (event.getPointsOfInterest() != null && event.getPointsOfInterest().size() > 0)
        {
            llVenue.setVisibility(View.VISIBLE);
            PointOfInterest pointOfInterest = event.getPointsOfInterest().get(0);
            tvEventVenueName.setText(pointOfInterest.Name);
            tvEventVenueAddress.setText(pointOfInterest.Description);
        }

        tvTitle.setText(event.getEvent().getName());
        tvDescription.setText(event.getEvent().getDescription());


        tvEventDateSmall.setText(Utils.formatDate(event.getEvent().getEventStartDate()));
        tvEventTimeSmall.setText(Utils.formatDateTimeOnly(event.getEvent().getEventStartDate()));

        // Both icons are made visible here and then hidden again when there is no venue, so their
        // state does not depend on the layout default.
        ivEventNavTo.setVisibility(View.VISIBLE);
        ivEventShowLocation.setVisibility(View.VISIBLE);

        if (event.getPointsOfInterest() != null && event.getPointsOfInterest().size() > 0)
        {
            ivEventNavTo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The click handlers read event at click time and always pass the first point,
                    // which the guard above ensures exists.
                    mListener.onVenueNavigateToTapped(event.getPointsOfInterest().get(0));
                }
            });
            ivEventShowLocation.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mListener.onVenuePoiTapped(event.getPointsOfInterest().get(0));
                }
            });
        }
        else
        {
            // INVISIBLE rather than GONE keeps the icons' space in the layout.
            ivEventNavTo.setVisibility(View.INVISIBLE);
            ivEventShowLocation.setVisibility(View.INVISIBLE);
        }

        getTopImage();

        return rootView;
    }

    /**
     * Both views start hidden. With a null or empty image URL nothing is shown at all. Otherwise
     * the progress bar is displayed while a one-element list is downloaded.
     */
    private void getTopImage()
    {
        ImageCache imageCache = DependencyFactory.getInstance(getActivity()).getImageCache();

        pbEventDetail.setVisibility(View.GONE);
        ivTopImage.setVisibility(View.GONE);

        if (event.getEvent().getImageUrl() != null && !event.getEvent().getImageUrl().equals(""))
        {
            List<String> imgs = new ArrayList<String>();
            imgs.add(event.getEvent().getImageUrl());

            pbEventDetail.setVisibility(View.VISIBLE);
            imageCache.downloadImagesAsync(imgs, new ResponseListener<List<Bitmap>>()
            {
                @Override
                public void onResponse(List<Bitmap> response, Exception ex)
                {
                    // The download may finish after the view is gone. The isActive check keeps the
                    // callback from touching views that reset has nulled.
                    if (isActive())
                    {
                        // On success the spinner is hidden and the image shown. When ex is
                        // non-null, none of the views are changed.
                        if (ex == null)
                        {
                            pbEventDetail.setVisibility(View.GONE);
                            ivTopImage.setVisibility(View.VISIBLE);
                            // Index 0 is the bitmap for the single URL requested.
                            ivTopImage.setImageBitmap(response.get(0));
                        }
                    }
                }
            });

        }
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    /**
     * Fails fast with a descriptive ClassCastException when the host does not implement the
     * listener interface.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            mListener = (EventDetailFragmentInteractionListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement EventDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface EventDetailFragmentInteractionListener
    {
        void onVenuePoiTapped(PointOfInterest poi);
        void onVenueNavigateToTapped(PointOfInterest poi);
    }

}
