/*
 * Lists saved measures from the database in a RecyclerView, filtered by the spinner position and a
 * text query, and lets the user pick one to return to the caller. Every change of filter or query
 * goes through setAdapterData. It fetches a new cursor, replaces the adapter and closes the cursor
 * the old adapter held, so shownCursor tracks the cursor on screen. The first load is posted 100
 * ms after onCreate, using KeyClass.measurename as the query. Choosing a measure finishes with its
 * id and RESULT_OK; back finishes with RESULT_CANCELED.
 */
package com.dortaro.maparea.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dortaro.maparea.KeyClass;
import com.dortaro.maparea.R;
import com.dortaro.maparea.adapter.CustomCategoryAdapter;
import com.dortaro.maparea.adapter.DroidMeasureListAdapter;
import com.dortaro.maparea.dbhelper.DroidAssetsDataBaseHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class DroidSavedMeasureListActivity extends AppCompatActivity {

    DroidAssetsDataBaseHelper dataBaseHelper;
    RecyclerView recyclerView;
    DroidMeasureListAdapter adapter;
    /**
     * The cursor the current adapter reads from, kept so it can be closed when the next query
     * replaces it.
     */
    Cursor shownCursor;
    /**
     * Spinner position of the selected filter, passed to getMeasureData with every query; it
     * starts at 0, the first entry.
     */
    int filter = 0;
    ArrayList<modelclass> arrayList = new ArrayList<>();
    private InterstitialAd iad;
    CustomCategoryAdapter customCategoryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saved_measure_list);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.search_measure);
        // If the helper can't be built it stays null, and setAdapterData then does nothing, which
        // leaves the list empty.
        try {

            dataBaseHelper = new DroidAssetsDataBaseHelper(this);
        } catch (Exception e) {
            dataBaseHelper = null;

        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The search view is styled and its listener attached each time the search item is
                // tapped; setOnQueryTextListener replaces any earlier listener, so repeat taps
                // don't stack them.
                if (item.getItemId() == R.id.action_search) {
                    SearchView searchView =
                            (SearchView) MenuItemCompat.getActionView(
                                    toolbar.getMenu().findItem(R.id.action_search));
                    SearchView.SearchAutoComplete autoComplete =
                            (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
                    autoComplete.setHintTextColor(Color.WHITE);
                    autoComplete.setTextColor(Color.WHITE);
                    searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    searchView.setQueryHint("Search Measure");

                    ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_close);
                    ((ImageView) searchView.findViewById(R.id.search_mag_icon)).setImageResource(R.drawable.ic_search);


                    searchView.setOnQueryTextListener(new SearchQueryListener());
                }
                return true;
            }

            class SearchQueryListener implements SearchView.OnQueryTextListener {

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Each change of text reruns the query with the current filter. Returning
                    // false leaves the SearchView's own handling in place.
                    setAdapterData(newText + "");
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            }
        });


        findViewById(R.id.ivbtn_back).setOnClickListener(new BackClickListener());

        AppCompatSpinner spinner = (AppCompatSpinner) findViewById(R.id.spinner_filter);

        spinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.measure_entry, android.R.layout.simple_list_item_1));
        if (Build.VERSION.SDK_INT >= 21) {
            spinner.getBackground().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        }

        spinner.setOnItemSelectedListener(new FilterSelectedListener());

        setupRecyclerFeed();

        new Handler().postDelayed(new SetDataRunnable(), 100);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void setupRecyclerFeed() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Asks LinearLayoutManager to lay out 300 extra pixels beyond the visible area, so
                // rows just off screen are already bound when scrolling starts.
                return 300;
            }
        });
    }

    /**
     * Queries by filter and text, then swaps in a new adapter over the result even when it has no
     * rows. That way a search with no matches clears the list instead of keeping the old rows.
     */
    private void setAdapterData(String query) {

        if (dataBaseHelper != null) {

            Cursor cursor = dataBaseHelper.getMeasureData(filter, query);

            if (cursor.getCount() > 0) {

                adapter = new DroidMeasureListAdapter(this, cursor);
                recyclerView.setAdapter(adapter);

            } else {
                if (cursor != null) {
                    adapter = new DroidMeasureListAdapter(this, cursor);
                    recyclerView.setAdapter(adapter);

                }
            }
            // The replaced adapter's cursor is closed once the new one is shown.
            if (shownCursor != null)
                shownCursor.close();
            shownCursor = cursor;
        }
    }

    /**
     * Returns the chosen measure's id to the caller as an OK result and closes the list.
     */
    public void ViewSavedMeasure(int measureid) {
        Intent intent = new Intent();
        intent.putExtra("measureid", measureid);
        setResult(Activity.RESULT_OK, intent);
        finish();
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
        // Any exception from the interstitial check is swallowed, so the cancelled result is still
        // set and the activity still finishes.
        try {
            if (iad.isLoaded()) {
                iad.show();
            }
        } catch (Exception e) {

        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


    class FilterSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // A new filter clears any typed query: the list is reloaded with empty search text.
            filter = i;
            setAdapterData("");
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    class SetDataRunnable implements Runnable {

        @Override
        public void run() {
            // Uses the name last entered on the save screen as the query for the first load.
            setAdapterData(KeyClass.measurename);
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            onBackPressed();
        }
    }
}
