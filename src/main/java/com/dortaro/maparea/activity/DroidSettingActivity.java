/*
 * Lets the user pick the area and distance units, which PreferenceManager stores as fixed strings
 * such as "hectare" or "meter". Each row opens a single-choice dialog listing items_area or
 * items_distance, and the chosen index is mapped to its preference string. setDisplayText then
 * reads the preferences back to update the row labels and the positions that preselect the next
 * dialog. The list order, the switch cases and the branches of setDisplayText are linked only by
 * index, so they must stay in step.
 */
package com.dortaro.maparea.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dortaro.maparea.R;
import com.dortaro.maparea.utils.PreferenceManager;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class DroidSettingActivity extends AppCompatActivity {
    TextView tvAreaUnits, tvDistanceUnits;
    /**
     * Holds whichever unit dialog was opened last, so the dialog listeners can dismiss it after a
     * choice.
     */
    Dialog dialog;
    /**
     * Index of the current distance unit in items_distance; set by setDisplayText and used as the
     * checked item when the dialog opens.
     */
    int distanceposition = 0;
    int areaposition = 0;
    SharedPreferences sharedpreferences;
    View.OnClickListener onclickAreaUnit = new AreaUnitClickListener();
    View.OnClickListener onclickDistanceUnit = new DistanceUnitClickListener();
    /**
     * Order matters: index 0 is hectare, 1 acre, 2 square meter, 3 square km, 4 square feet, 5
     * square yard and 6 square mile, matching AreaUnitDialogListener and setDisplayText. The array
     * is built at field initialisation, so subScriptString runs before onCreate.
     */
    CharSequence[] items_area = {"Hectare (ha)", "Acre (ac)", "Square Meter (m\u00b2)", "Square Kilometer" +
            " (" + subScriptString("km") + ")",
            "Square Feet (" + subScriptString("ft") + ")", "Square Yard (" + subScriptString("yd") + ")",
            "Square Mile (" + subScriptString("mi") + ")"};
    /**
     * Index 0 is meter, 1 km, 2 feet, 3 yard and 4 mile, in step with DistanceUnitDialogListener
     * and setDisplayText.
     */
    CharSequence[] items_distance = {"Meter (m)", "Kilo Meter (km)", "Feet (ft)", "Yard (yd)", "Mile (mi)"};
    private InterstitialAd iad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.ll_distance_units).setOnClickListener(onclickDistanceUnit);
        findViewById(R.id.ll_area_units).setOnClickListener(onclickAreaUnit);

        tvAreaUnits = (TextView) findViewById(R.id.tv_area_units);
        tvDistanceUnits = (TextView) findViewById(R.id.tv_distance_units);

        // Must run after both TextViews are found, since it writes their labels.
        setDisplayText();

        findViewById(R.id.ivbtn_back).setOnClickListener(new BackClickListener());
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    class AreaUnitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            openAreaUnitDialog();
        }
    }

    class DistanceUnitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            openDistanceUnitDialog();
        }
    }

    void openAreaUnitDialog() {
        AlertDialog.Builder alertBuild = new AlertDialog.Builder(this,R.style.AppAlertDialogTheme);
        // The current areaposition is shown as checked. Tapping an entry applies it straight away,
        // with no OK button.
        alertBuild.setSingleChoiceItems(items_area, areaposition, new AreaUnitDialogListener());

        // Cancel has no listener; it just closes the dialog and leaves the preference unchanged.
        alertBuild.setNegativeButton("Cancel", null);
        alertBuild.setTitle("Choose units");
        dialog = alertBuild.show();

    }

    void openDistanceUnitDialog() {
       final AlertDialog.Builder alertBuild = new AlertDialog.Builder(this,R.style.AppAlertDialogTheme);
        alertBuild.setSingleChoiceItems(items_distance, distanceposition, new DistanceUnitDialogListener());

        alertBuild.setNegativeButton("Cancel", null);
        alertBuild.setTitle("Choose units");
        dialog = alertBuild.show();

    }

    /**
     * Appends a superscript two to the unit text, so "km" gives "km²".
     */
    public String subScriptString(String t) {
        return t + "\u00b2";
    }

    /**
     * Compares each stored preference string with the known values and shows the matching label.
     * For example, "square km" sets the area label to items_area[3] and areaposition to 3. A value
     * that matches none of them leaves the label as it was and the position at its previous value,
     * which is 0 on first run.
     */
    public void setDisplayText() {

        if (PreferenceManager.getUnitTypeArea().equals("square meter")) {
            tvAreaUnits.setText(items_area[2] + "");
            areaposition = 2;
        } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {
            tvAreaUnits.setText(items_area[3] + "");
            areaposition = 3;
        } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {
            tvAreaUnits.setText(items_area[4] + "");
            areaposition = 4;
        } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {
            tvAreaUnits.setText(items_area[5] + "");
            areaposition = 5;
        } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {
            tvAreaUnits.setText(items_area[6] + "");
            areaposition = 6;
        } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {
            tvAreaUnits.setText(items_area[0] + "");
            areaposition = 0;
        } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {
            tvAreaUnits.setText(items_area[1] + "");
            areaposition = 1;
        }
        if (PreferenceManager.getUnittypeDistance().equals("meter")) {
            tvDistanceUnits.setText(items_distance[0] + "");
            distanceposition = 0;
        } else if (PreferenceManager.getUnittypeDistance().equals("km")) {
            tvDistanceUnits.setText(items_distance[1] + "");
            distanceposition = 1;
        } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {
            tvDistanceUnits.setText(items_distance[2] + "");
            distanceposition = 2;
        } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {
            tvDistanceUnits.setText(items_distance[3] + "");
            distanceposition = 3;
        } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {
            tvDistanceUnits.setText(items_distance[4] + "");
            distanceposition = 4;
        }
    }

    private void calladds() {
        try {
            iad = new InterstitialAd(this);
            iad.setAdUnitId(getString(R.string.full));
            iad.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }
    }


    @Override
    public void onBackPressed() {

        StartAppAd.onBackPressed(this);
        // Any exception from the interstitial check is swallowed, so back navigation still goes
        // ahead.
        try {
            if (iad.isLoaded()) {
                iad.show();
            }
        } catch (Exception e) {

        }
        super.onBackPressed();
        finish();
    }

    class AreaUnitDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            // i is the tapped index in items_area. For example, 3 stores "square km", which
            // setDisplayText then maps back to position 3.
            switch (i) {

                case 0:
                    PreferenceManager.setUnitTypeArea("hectare");

                    break;
                case 1:
                    PreferenceManager.setUnitTypeArea("acre");
                    break;

                case 2:
                    PreferenceManager.setUnitTypeArea("square meter");

                    break;
                case 3:
                    PreferenceManager.setUnitTypeArea("square km");

                    break;
                case 4:
                    PreferenceManager.setUnitTypeArea("square feet");
                    break;

                case 5:
                    PreferenceManager.setUnitTypeArea("square yard");
                    break;
                case 6:
                    PreferenceManager.setUnitTypeArea("square mile");


            }
            // Refreshes the label and areaposition from the newly stored value before closing the
            // dialog.
            setDisplayText();
            dialog.dismiss();
        }
    }

    class DistanceUnitDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            // i indexes items_distance; for example, 2 stores "feet".
            switch (i) {

                case 0:
                    PreferenceManager.setUnitTypeDistance("meter");
                    break;
                case 1:
                    PreferenceManager.setUnitTypeDistance("km");
                    break;
                case 2:
                    PreferenceManager.setUnitTypeDistance("feet");
                    break;
                case 3:
                    PreferenceManager.setUnitTypeDistance("yard");
                    break;
                case 4:
                    PreferenceManager.setUnitTypeDistance("mile");


            }
            setDisplayText();
            dialog.dismiss();
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            onBackPressed();
        }
    }
}
