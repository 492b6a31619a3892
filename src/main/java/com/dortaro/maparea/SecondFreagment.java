/*
 * The second onboarding page. Tapping its l1 layout stores that the first launch is over and opens
 * DroidSplashActivity.
 */
package com.dortaro.maparea;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortaro.maparea.activity.DroidSplashActivity;

public class SecondFreagment extends Fragment {
    AppPrefs appPrefrences;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_activity, container, false);
        LinearLayout start = (LinearLayout) view.findViewById(R.id.l1);

        // Built from the host activity, so it opens the same USER PREFS file the rest of the app
        // reads.
        appPrefrences = new AppPrefs(getActivity());

        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appPrefrences.setFirstTimeLaunch(false);
                Intent intent = new Intent(getActivity(), DroidSplashActivity.class);
                startActivity(intent);
                // Finishing the host activity removes the onboarding screens from the back stack,
                // so Back from the splash does not return to them.
                getActivity().finish();
            }
        });
        return view;
    }
}
