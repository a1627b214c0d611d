/*
 * Reports a fragment as active only while it is attached, added and not being removed.
 */
package com.obvetra.vayamoja;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    protected boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

}
