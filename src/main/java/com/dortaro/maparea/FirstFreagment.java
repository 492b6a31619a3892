/*
 * A fragment that only inflates first_activity without attaching it, leaving attachment to the
 * fragment manager.
 */
package com.dortaro.maparea;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FirstFreagment extends Fragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_activity, container, false);
    }
}
