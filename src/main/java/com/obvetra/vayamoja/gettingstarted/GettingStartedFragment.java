/*
 * Shows the intro or skips it. When the check is on and the device repository says the user has
 * been here before, onCreateView opens the map and finishes the host activity without building a
 * view. Otherwise the intro's button opens the map the same way. The host must implement the
 * listener interface, and this is checked at attach.
 */
package com.obvetra.vayamoja.gettingstarted;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvetra.vayamoja.BaseFragment;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.map.MapsActivity;

/**
 * The intro. With "shouldcheck" (absent means true) a returning user goes straight to the map;
 * the menu sends false to show the intro again.
 */
public class GettingStartedFragment extends BaseFragment {

    public static final String SHOULD_CHECK = "shouldcheck";

    private GettingStartedFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments count as a check, so a plain launch skips the intro for returning
        // users.
        boolean shouldCheck = getArguments() == null || getArguments().getBoolean(SHOULD_CHECK, true);
        if (shouldCheck && !DependencyFactory.getInstance(getActivity()).getDeviceRepository().isFirstTimeUser()) {
            openMap();
            // The fragment gets no view because its activity is already finishing.
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_getting_started, container, false);
        view.findViewById(R.id.btnGetStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });
        return view;
    }

    private void openMap() {
        Intent intent = new Intent(getActivity(), MapsActivity.class);
        // finish removes the intro's activity, so Back does not lead back to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (GettingStartedFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // The exception is rethrown with the host's name, so a wrongly wired activity fails at
            // attach with a clear message.
            throw new ClassCastException(activity.toString()
                    + " must implement GettingStartedFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface GettingStartedFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
