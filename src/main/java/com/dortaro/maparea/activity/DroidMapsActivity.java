/*
 * Runs the main map screen, where the user draws area or distance measures on a Google map, saves
 * them to a local database, and later selects, edits, renames or deletes them. A mode flag,
 * currenttask, decides where touches go. In mode 0 a touch hit-tests saved shapes. In modes 1 and
 * 2 every down, move, up and confirmed tap goes to a DroidMapArea or DroidMapDistance helper.
 * Toolbar menus, floating buttons and dialogs switch modes, and the resetLayout methods and
 * resetVartoManage keep the view and the mode in step. Saved measures are shared through the
 * static Utils.commonList and Utils.selectedData, and displayMap redraws from them after each
 * change.
 */
package com.dortaro.maparea.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dortaro.maparea.R;
import com.dortaro.maparea.StartActivity;
import com.dortaro.maparea.dbhelper.DroidAssetsDataBaseHelper;
import com.dortaro.maparea.drawerview.BaseActivity;
import com.dortaro.maparea.drawerview.GlobalMenuView;
import com.dortaro.maparea.floatbutton.FloatingActionButton;
import com.dortaro.maparea.floatbutton.FloatingActionsMenu;
import com.dortaro.maparea.floatbutton.RefreshListener;
import com.dortaro.maparea.map.DragMarker;
import com.dortaro.maparea.map.DroidDataInstance;
import com.dortaro.maparea.map.DroidMapArea;
import com.dortaro.maparea.map.DroidMapDistance;
import com.dortaro.maparea.map.DroidMeasureData;
import com.dortaro.maparea.map.MapWrapperLayout;
import com.dortaro.maparea.map.Mathematics;
import com.dortaro.maparea.map.MySupportMapFragment;
import com.dortaro.maparea.utils.PreferenceManager;
import com.dortaro.maparea.utils.Utils;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

/**
 * Acts as the map-ready callback, the drawer header listener and a Play services location
 * listener. In this class, onLocationChanged is called directly from getLoactionService.
 */
public class DroidMapsActivity extends BaseActivity implements
        OnMapReadyCallback, GlobalMenuView.OnHeaderClickListener, RefreshListener, LocationListener {

    /**
     * Minimum finger travel in pixels before an ACTION_MOVE is passed to the active measuring
     * helper. One axis reaching it is enough: a move from (100,100) to (115,104) passes on dx
     * alone.
     */
    private final float SCROLL_THRESHOLD = 10;
    /**
     * Holds the most recent unit-choice dialog shown by openAreaUnitDialog or
     * openDistanceUnitDialog.
     */
    Dialog dialog;
    /**
     * Its menu is swapped among four menu resources. Each swap clears item titles and icons, so
     * the map-type highlight and the toggle arrows must be set again after it.
     */
    Toolbar toolbar;
    /**
     * Null until onMapReady runs. setMapType and setSelectedMenuItem skip their work while it is
     * null; the other methods that use it must run after onMapReady.
     */
    private GoogleMap mMap;

    /**
     * Picks confirmed single taps out of the raw touch stream that the drag listener feeds it, and
     * reports them to MapGestureListener.
     */
    private GestureDetectorCompat mDetector;
    /**
     * Screen position of the last ACTION_DOWN. Each later ACTION_MOVE is measured against it, not
     * against the previous move.
     */
    private float mDownX, mDownY;
    /**
     * Starts area measuring. If the interstitial has finished loading, it is shown first and the
     * setup waits for onAdClosed; otherwise the same setup runs at once.
     */
    View.OnClickListener onclickArea = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shows the result panel before the mode changes, whichever path the setup takes.
            findViewById(R.id.ll_show_area).setVisibility(View.VISIBLE);
            if (iad.isLoaded()) {
                iad.show();
            } else {
                findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
                // Only one measuring helper is kept at a time, so the distance helper is dropped
                // before the area helper is made.
                mDistance = null;
                // Mode 1 sends touches, taps and map clicks to mArea. backpage 1 makes the back
                // key leave the measure instead of the screen.
                currenttask = 1;
                backpage = 1;
                // The drawer stays locked while measuring; resetLayoutForMap unlocks it.
                setDrawerLocked(true);
                // Each start creates a new helper and hands it the map and this activity.
                mArea = new DroidMapArea(mMap, DroidMapsActivity.this, DroidMapsActivity.this);
                FloatingActionsMenu menuLabels = (FloatingActionsMenu) findViewById(R.id.floating_menu);
                // Closes the floating menu before resetLayoutForSaveMeasure hides it.
                menuLabels.collapse();
                resetLayoutForSaveMeasure();
            }
            // Registered after show() and kept on this ad object until onResume replaces it.
            // onAdClosed runs the same setup as the branch above.
            iad.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
                    mDistance = null;
                    currenttask = 1;
                    backpage = 1;
                    setDrawerLocked(true);
                    mArea = new DroidMapArea(mMap, DroidMapsActivity.this, DroidMapsActivity.this);
                    FloatingActionsMenu menuLabels1 = (FloatingActionsMenu) findViewById(R.id.floating_menu);
                    menuLabels1.collapse();
                    resetLayoutForSaveMeasure();
                }
            });
        }
    };
    /**
     * Opens the unit dialog that fits what is on screen. A live area or distance measure decides
     * first, through currenttask; otherwise the type of the selected saved measure decides. When
     * neither applies, the click does nothing.
     */
    View.OnClickListener onclickChangeMeasureUnit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currenttask == 1 || (Utils.selectedData != null && Utils.selectedData.measuretype == 1)) {
                // Sets areaposition and distanceposition from the stored preferences first, so the
                // dialog opens with the current unit checked.
                setDisplayText();
                openAreaUnitDialog();
            } else if (currenttask == 2 || (Utils.selectedData != null && Utils.selectedData.measuretype == 2)) {
                setDisplayText();
                openDistanceUnitDialog();
            }
        }
    };
    /**
     * Removes the marker the user selected in the live helper. The area helper is checked before
     * the distance helper.
     */
    View.OnClickListener onclickDeleteMarker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            findViewById(R.id.ll_show_area).setVisibility(View.VISIBLE);
            if (mArea != null) {
                // deleteMarkerByUser returns false when no marker is selected, and that case is
                // reported with a toast.
                if (!mArea.deleteMarkerByUser())
                    Toast.makeText(getApplicationContext(), "No point Selected... ", Toast.LENGTH_SHORT).show();
            } else if (mDistance != null) {
                if (!mDistance.deleteMarkerByUser())
                    Toast.makeText(getApplicationContext(), "No point Selected... ", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Starts distance measuring. It mirrors onclickArea with mode 2 and a DroidMapDistance helper,
     * including the wait for a loaded interstitial to close.
     */
    View.OnClickListener onclickDistance = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            findViewById(R.id.ll_show_area).setVisibility(View.VISIBLE);
            if (iad.isLoaded()) {
                iad.show();
            } else {
                findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
                mArea = null;
                backpage = 1;
                currenttask = 2;
                setDrawerLocked(true);
                mDistance = new DroidMapDistance(mMap, DroidMapsActivity.this, DroidMapsActivity.this);
                FloatingActionsMenu menuLabels = (FloatingActionsMenu) findViewById(R.id.floating_menu);
                menuLabels.collapse();
                resetLayoutForSaveMeasure();
            }
            iad.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
                    mArea = null;
                    backpage = 1;
                    currenttask = 2;
                    setDrawerLocked(true);
                    mDistance = new DroidMapDistance(mMap, DroidMapsActivity.this, DroidMapsActivity.this);
                    ((FloatingActionsMenu) findViewById(R.id.floating_menu)).collapse();
                    resetLayoutForSaveMeasure();

                }
            });
        }
    };
    /**
     * A new instance is made in each onResume; the measuring buttons check isLoaded() on whichever
     * instance is current.
     */
    private InterstitialAd iad;
    /**
     * Id of the saved measure selected on the map or from the list; -1 means none. displayArea
     * uses it to choose between live output and saved output.
     */
    int selectMeasureid;
    /**
     * True while a saved measure is being reshaped. displayMap skips drawing that measure, so only
     * the editing helper shows it.
     */
    boolean isedit = false;
    /**
     * One-shot flag. getLoactionService sets it before calling onLocationChanged, which moves the
     * camera once and clears it.
     */
    boolean istapLocation = false;
    /**
     * The one empty listener of getLoactionService's update requests. Asking again with it replaces
     * the earlier request, and onDestroy removes it.
     */
    final android.location.LocationListener locationUpdateListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };
    /**
     * Request code for the place search; onActivityResult handles its result.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Request code for DroidSaveMeasureActivity. It is used both to name a new measure (measureid
     * -1) and to rename an existing one.
     */
    public static final int RESULT_FROM_SAVEMEASURE = 99;
    /**
     * Request code for DroidSavedMeasureListActivity; the chosen id comes back in the measureid
     * extra.
     */
    public static final int RESULT_FROM_SAVEDMEASURELIST = 98;
    /**
     * 99 makes the back key leave for StartActivity; 1 makes it close the current measure or
     * selection. resetLayoutForMap sets 99, and the other two resetLayout methods set 1.
     */
    int backpage = 99;
    /**
     * 0 is plain map browsing, where a touch selects a saved shape.
     */
    int currenttask = 0;
    /*1- Area */
    /*2- Distance */
    int areaposition = 0;
    /**
     * Row checked when the distance unit dialog opens; areaposition does the same for areas.
     * setDisplayText fills both from the stored units. A unit it does not recognise leaves the old
     * value, which starts at 0.
     */
    int distanceposition = 0;
    /**
     * Whether saved area measures are drawn on the map. action_area toggles it, and an arrow icon
     * marks the on state. measureindexdistance does the same for distances.
     */
    boolean measureindexarea = true;
    boolean measureindexdistance = true;
    /**
     * Shares the value 99 with RESULT_FROM_SAVEMEASURE. Permission results arrive in
     * onRequestPermissionsResult and activity results in onActivityResult, so the two codes never
     * meet.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Live helpers for the current measure. The start paths make one and drop the other, and
     * resetVartoManage drops both.
     */
    DroidMapDistance mDistance = null;
    DroidMapArea mArea = null;
    /**
     * Row order must match the index cases in openAreaUnitDialog and setDisplayText: row 0 is
     * hectare, row 1 acre, row 2 square meter, and so on. subScriptString turns "km" into "km²"
     * for the labels.
     */
    CharSequence[] items_area = {"Hectare (ha)", "Acre (ac)", "Square Meter (m" + '\u00b2' + ")",
            "Square Kilometer (" + subScriptString("km") + ")", "Square Feet (" + subScriptString("ft") + ")",
            "Square Yard (" + subScriptString("yd") + ")", "Square Mile (" + subScriptString("mi") + ")"};
    /**
     * Row order must match openDistanceUnitDialog and setDisplayText: meter, km, feet, yard and
     * mile are rows 0 to 4.
     */
    CharSequence[] items_distance = {"Meter (m)", "Kilo Meter (km)", "Feet (ft)", "Yard (yd)", "Mile (mi)"};

    /**
     * Back closes things in layers. An open floating menu closes first, then an open drawer. Next
     * comes the return home when backpage is 99. Otherwise back leaves the current measure or
     * selection without saving and returns to plain map mode.
     */
    @Override
    public void onBackPressed() {
        // Passes the back press to the StartApp ad library first.
        StartAppAd.onBackPressed(this);
        FloatingActionsMenu menuLabels = (FloatingActionsMenu) findViewById(R.id.floating_menu);
        if (menuLabels.isExpanded()) {
            menuLabels.collapse();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (backpage == 99) {
            // Leaving the map returns to the home screen.
            startActivity(new Intent(this, StartActivity.class));
            finish();
        } else {
            // Clearing the edit flag and the selection before displayMap lets the delayed redraw
            // include the measure that was being edited.
            isedit = false;
            selectMeasureid = -1;
            Utils.selectedData = null;
            displayMap();
            resetLayoutForMap();
            resetVartoManage();
        }
    }

    @Override
    protected void onResume() {
        // A new interstitial is built and starts loading each time the screen resumes, so each
        // resume has its own ad loading.
        iad = new InterstitialAd(DroidMapsActivity.this);
        iad.setAdUnitId(getString(R.string.full));
        iad.loadAd(new AdRequest.Builder().build());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationUpdateListener);
        super.onDestroy();
    }

    /**
     * Sets up the layout, an optional launch ad, shared state, the map fragment and touch routing.
     * The map itself arrives later in onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        try {
            // A missing extras bundle or key throws here and is caught, which skips the ad. Only
            // the string "true" shows the ad.
            String startappflag = getIntent().getExtras().get("startAppflag").toString();
            if (startappflag.equals("true")) {
                StartAppAd.showAd(this);
            }
        } catch (Exception e) {
        }
        // Resets the static shared state, so no selection or list survives from an earlier screen.
        Utils.selectedData = null;
        Utils.commonList = new ArrayList<>();
        selectMeasureid = -1;
        // Without Play services, the store page for it is opened. The web page is the fallback
        // when no store app handles the market link.
        if (!isGooglePlayServicesAvailable()) {
            Toast.makeText(getApplicationContext(), " Update  or Install Google Play Service...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
            }
            finish();
        }

        // The map loads asynchronously, and onMapReady receives it.
        MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mDetector = new GestureDetectorCompat(this, new MapGestureListener());
        // Each touch on the map wrapper arrives here. The gesture detector gets each event first,
        // so single taps are confirmed apart from the down, move and up routing below.
        mapFragment.setOnDragListener(new MapWrapperLayout.OnDragListener() {
            @Override
            public void onDrag(MotionEvent motionEvent) {
                try {
                    mDetector.onTouchEvent(motionEvent);

                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        mDownX = motionEvent.getX();
                        mDownY = motionEvent.getY();
                        // In browse mode a down converts the touch point to a map coordinate and
                        // hit-tests saved shapes at the current zoom; -1 means nothing was hit.
                        if (currenttask == 0) {
                            LatLng ptLatLng = mMap.getProjection().fromScreenLocation(new Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY())));
                            selectMeasureid = DroidDataInstance.checkTouchPolygonExist(ptLatLng, mMap.getCameraPosition().zoom);
                            if (selectMeasureid != -1) {
                                // Recentres on the touched point at the same zoom.
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ptLatLng, mMap.getCameraPosition().zoom));
                                resetLayoutForMapSavedMeasure();
                                // Reads Utils.selectedData.units, so a hit must leave
                                // Utils.selectedData set. The stored value is in square meters or
                                // meters before conversion.
                                displayAreaSelected(Double.parseDouble(Utils.selectedData.units));
                            } else {
                                // A miss clears any selection and returns the toolbar and the
                                // panel to browse mode.
                                Utils.selectedData = null;
                                resetLayoutForMap();
                                resetVartoManage();
                            }
                        } else if (currenttask == 1) {
                            // In measuring modes the helper receives the raw down. A confirmed tap
                            // comes later, through MapGestureListener.
                            mArea.down(motionEvent);
                        } else if (currenttask == 2) {
                            mDistance.down(motionEvent);
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        // Small jitters after a down are not forwarded, so a tap does not turn
                        // into a move.
                        if (Math.abs(mDownX - motionEvent.getX()) >= SCROLL_THRESHOLD || Math.abs(mDownY - motionEvent.getY()) >= SCROLL_THRESHOLD) {
                            if (currenttask == 1) {
                                mArea.move(motionEvent);
                            } else if (currenttask == 2) {
                                mDistance.move(motionEvent);
                            }
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                        // The area helper receives the up event; the distance helper's up takes no
                        // arguments.
                        if (currenttask == 1) {
                            mArea.up(motionEvent);
                        } else if (currenttask == 2) {
                            mDistance.up();
                        }

                    }
                } catch (Exception ex) {

                }
            }
        });

        FindbyID();

    }

    /**
     * Wires the toolbar menu, the two floating buttons, the location button and the panel buttons.
     * onCreate calls it once, after setContentView.
     */
    private void FindbyID() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Starts with the browse menu; the resetLayout methods replace it later.
        toolbar.inflateMenu(R.menu.map_menu);

        // One handler serves all four toolbar menu resources, so their ids are all checked here.
        // An item missing from the current menu simply never arrives.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Handle the menu item
                int id = menuItem.getItemId();
                // Map-type items are handled first and do not end the handling. The second chain
                // below still runs but matches none of them.
                if (id == R.id.action_normalmap) {
                    setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else if (id == R.id.action_satelitemap) {
                    setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else if (id == R.id.action_terrianmap) {
                    setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                } else if (id == R.id.action_hybridmap) {
                    setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }

                if (id == R.id.action_map_search) {
                    searchAutoComplete();
                } else if (id == R.id.action_area) {
                    // Flips whether saved areas are drawn, then redraws. The arrow icon shows the
                    // on state.
                    if (measureindexarea) {
                        measureindexarea = false;
                        toolbar.getMenu().findItem(R.id.action_area).setIcon(null);
                    } else {
                        measureindexarea = true;
                        toolbar.getMenu().findItem(R.id.action_area).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
                    }
                    displayMap();
                } else if (id == R.id.action_distance) {
                    if (measureindexdistance) {
                        measureindexdistance = false;
                        toolbar.getMenu().findItem(R.id.action_distance).setIcon(null);
                    } else {
                        measureindexdistance = true;
                        toolbar.getMenu().findItem(R.id.action_distance).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
                    }
                    displayMap();
                } else if (id == R.id.action_save) {
                    // getPointCount answers whether the helper holds enough points to save: three
                    // for an area and two for a distance, as the toasts state.
                    if (currenttask == 1) {
                        if (mArea != null && mArea.getPointCount()) {
                            Intent intent = new Intent(DroidMapsActivity.this, DroidSaveMeasureActivity.class);
                            // measureid -1 tells the save screen this is a new measure;
                            // onActivityResult then writes it to the database.
                            intent.putExtra("measureid", -1);
                            startActivityForResult(intent, RESULT_FROM_SAVEMEASURE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Minimum three points require for save area...", Toast.LENGTH_SHORT).show();
                        }
                    } else if (currenttask == 2) {
                        if (mDistance != null && mDistance.getPointCount()) {
                            Intent intent = new Intent(DroidMapsActivity.this, DroidSaveMeasureActivity.class);
                            intent.putExtra("measureid", -1);
                            startActivityForResult(intent, RESULT_FROM_SAVEMEASURE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Minimum two points require for save distance...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (id == R.id.action_close) {
                    confirmExitMeasureDialog();
                } else if (id == R.id.action_delete) {
                    confirmDeleteMeasureDialog();
                } else if (id == R.id.action_edit) {
                    // Edit swaps to the edit menu and asks what to edit. The map-type highlight
                    // and the arrows are set again because clearing the menu lost them.
                    toolbar.getMenu().clear();
                    toolbar.inflateMenu(R.menu.editsavemeasure_menu);
                    setSelectedMenuItem();
                    if (measureindexarea) {
                        toolbar.getMenu().findItem(R.id.action_area).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
                    } else {
                        toolbar.getMenu().findItem(R.id.action_area).setIcon(null);
                    }
                    if (measureindexdistance) {
                        toolbar.getMenu().findItem(R.id.action_distance).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
                    } else {
                        toolbar.getMenu().findItem(R.id.action_distance).setIcon(null);
                    }
                    editSelectionDialog();
                } else if (id == R.id.action_edit_save) {
                    updateMeasurement();
                } else if (id == R.id.action_edit_close) {
                    // Leaves editing without saving and returns to browse mode.
                    isedit = false;
                    selectMeasureid = -1;
                    Utils.selectedData = null;
                    displayMap();
                    resetLayoutForMap();
                    resetVartoManage();
                }

                // Each click counts as handled.
                return true;
            }
        });

        FloatingActionButton actionA = (FloatingActionButton) findViewById(R.id.action_a);
        FloatingActionButton actionB = (FloatingActionButton) findViewById(R.id.action_b);
        // Button a starts distance measuring and button b starts area measuring.
        actionA.setOnClickListener(onclickDistance);
        actionB.setOnClickListener(onclickArea);

        ImageButton btn_location = (ImageButton) findViewById(R.id.btn_location);
        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Centres the map once on the last known position, first asking for permission or
                // providers when needed.
                getLoactionService();
            }
        });
        ImageButton ivbtn_edit_measure = (ImageButton) findViewById(R.id.ivbtn_edit_measure);
        ivbtn_edit_measure.setOnClickListener(onclickChangeMeasureUnit);
        ImageButton ivbtn_delete_marker = (ImageButton) findViewById(R.id.ivbtn_delete_marker);
        ivbtn_delete_marker.setOnClickListener(onclickDeleteMarker);
    }

    /**
     * Switches the screen into live measuring: back closes the measure, the floating menu is
     * hidden and the save menu is shown. The menu is rebuilt in the same order as in the other two
     * resetLayout methods: inflate, map-type highlight, then toggle arrows.
     */
    void resetLayoutForSaveMeasure() {
        backpage = 1;
        findViewById(R.id.floating_menu).setVisibility(View.GONE);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.savemeasure_menu);
        setSelectedMenuItem();
        if (measureindexarea) {
            toolbar.getMenu().findItem(R.id.action_area).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        } else {
            toolbar.getMenu().findItem(R.id.action_area).setIcon(null);
        }
        if (measureindexdistance) {
            toolbar.getMenu().findItem(R.id.action_distance).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        } else {
            toolbar.getMenu().findItem(R.id.action_distance).setIcon(null);
        }
    }

    /**
     * Puts the view back into browse mode and unlocks the drawer. It leaves currenttask and the
     * helpers alone, so callers pair it with resetVartoManage when a measure ends.
     * onActivityResult relies on this to still read the helpers after calling it.
     */
    void resetLayoutForMap() {
        backpage = 99;
        setDrawerLocked(false);
        findViewById(R.id.ll_delete_marker).setVisibility(View.GONE);
        // Turns map scrolling and zooming on.
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        findViewById(R.id.floating_menu).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_show_area).setVisibility(View.GONE);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.map_menu);
        setSelectedMenuItem();
        if (measureindexarea) {
            toolbar.getMenu().findItem(R.id.action_area).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        } else {
            toolbar.getMenu().findItem(R.id.action_area).setIcon(null);
        }
        if (measureindexdistance) {
            toolbar.getMenu().findItem(R.id.action_distance).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        } else {
            toolbar.getMenu().findItem(R.id.action_distance).setIcon(null);
        }

    }

    /**
     * Shows a selected saved measure with the edit menu. The helpers are dropped because only
     * stored data is displayed, and back then returns to browse mode.
     */
    void resetLayoutForMapSavedMeasure() {
        mArea = null;
        mDistance = null;
        backpage = 1;
        findViewById(R.id.floating_menu).setVisibility(View.GONE);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.editmeasure_menu);
        setSelectedMenuItem();
        if (measureindexarea) {
            toolbar.getMenu().findItem(R.id.action_area).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        } else {
            toolbar.getMenu().findItem(R.id.action_area).setIcon(null);
        }
        if (measureindexdistance) {
            toolbar.getMenu().findItem(R.id.action_distance).setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        } else {
            toolbar.getMenu().findItem(R.id.action_distance).setIcon(null);
        }
    }

    /**
     * Receives the map once it is ready, sets hybrid view with the built-in controls off, starts
     * the location lookup and draws saved measures. A null map closes the screen.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            mMap = googleMap;
            setMapType(GoogleMap.MAP_TYPE_HYBRID);
            setMapSettings(false);
            getLoactionService();
            // Clears the map before drawing, so only saved measures are on it.
            mMap.clear();
            displayMap();
            // Tapping empty map clears the marker selection in the live helper; in browse mode
            // nothing happens.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (currenttask == 1) {
                        mArea.setMarkerSelected(null, false);
                    } else if (currenttask == 2) {
                        mDistance.setMarkerSelected(null, false);
                    }

                }
            });
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
            // Marks the tapped marker as the selection in the live helper, which gives the
            // delete-marker button a point to remove.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (currenttask == 1) {
                        mArea.setMarkerSelected(marker, true);
                    } else if (currenttask == 2) {
                        mDistance.setMarkerSelected(marker, true);
                    }

                    // Return false so the default marker behavior still happens.
                    return false;
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Returns to browse mode before opening the saved list. The list's choice arrives in
     * onActivityResult under RESULT_FROM_SAVEDMEASURELIST.
     */
    public void MenuSavedMeasureList() {
        resetLayoutForMap();
        startActivityForResult(new Intent(DroidMapsActivity.this, DroidSavedMeasureListActivity.class), RESULT_FROM_SAVEDMEASURELIST);
    }

    /**
     * Returns to browse mode, then opens settings with no result expected.
     */
    public void MenuSetting() {
        resetLayoutForMap();
        startActivity(new Intent(DroidMapsActivity.this, DroidSettingActivity.class));
    }

    /**
     * A tap on the drawer header only closes the drawer.
     */
    @Override
    public void onGlobalMenuHeaderClick(View v) {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Refreshes the result panel text. With a saved measure selected, it shows that measure with
     * its name. The size comes from the live helper while editing, or from the stored value
     * otherwise. With no selection, it shows the live helper's total in the preferred unit and
     * hides the name.
     */
    @Override
    public void displayArea() {
        if (selectMeasureid != -1) {
            double measuresize = 0.0;
            if (mArea != null) {
                // Values are in square meters or meters before conversion: the "square meter" and
                // "meter" branches print them unchanged.
                measuresize = mArea.computeArea();
            } else if (mDistance != null) {
                measuresize = mDistance.computeArea();
            } else {
                measuresize = Double.parseDouble(Utils.selectedData.units);
            }
            displayAreaSelected(measuresize);
        } else {
            findViewById(R.id.ll_show_area).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_measure_name).setVisibility(View.GONE);
            // The preference string picks the conversion. These strings must match the ones the
            // unit dialogs write, and an unknown string leaves the text as it was. For example,
            // "acre" prints "Area: ", then getMeter2toAcer of the total, then " ac".
            if (currenttask == 1) {
                if (PreferenceManager.getUnitTypeArea().equals("square meter")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + mArea.computeArea() + " " + subScriptString("m"));
                } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toKiloMeter2(mArea.computeArea())
                            + " " + subScriptString("km"));
                } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toFeet2(mArea.computeArea())
                            + " " + subScriptString("ft"));
                } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toYard2(mArea.computeArea())
                            + " " + subScriptString("yd"));

                } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toMile2(mArea.computeArea())
                            + " " + subScriptString("mi"));
                } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toHacter(mArea.computeArea()) + " ha");
                } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toAcer(mArea.computeArea()) + " ac");
                }
            } else if (currenttask == 2) {
                // Distance uses its own preference, so area units and distance units are chosen
                // separately.
                if (PreferenceManager.getUnittypeDistance().equals("meter")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + mDistance.computeArea() + " m");
                } else if (PreferenceManager.getUnittypeDistance().equals("km")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Mathematics.getMetertoKm(mDistance.computeArea()) + " km");
                } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Mathematics.getMetertoFeet(mDistance.computeArea()) + " ft");
                } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Mathematics.getMetertoYard(mDistance.computeArea()) + " yd");
                } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Mathematics.getMetertoMile(mDistance.computeArea()) + " mi");
                }
            }
        }
    }

    /**
     * Appends U+00B2, superscript two: "m" becomes "m²". Each square unit label uses it.
     */
    public String subScriptString(String str) {
        return str + '\u00B2';
    }

    /**
     * Ignored until the map is ready. After a change, the toolbar highlight moves to the new type.
     */
    private void setMapType(int type) {
        if (mMap != null) {
            mMap.setMapType(type);
            setSelectedMenuItem();
        }
    }

    /**
     * Resets the four map-type items to black titles and plain icons. All four must exist in the
     * current toolbar menu, because each findItem result is used directly.
     */
    private void UnSelectMapType() {
        Menu menu = toolbar.getMenu();
        MenuItem item = menu.findItem(R.id.action_normalmap);
        SpannableString s = new SpannableString(getResources().getString(R.string.map_normal));
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        item.setTitle(s);
        item.setIcon(getResources().getDrawable(R.drawable.ic_normal));

        item = menu.findItem(R.id.action_satelitemap);
        s = new SpannableString(getResources().getString(R.string.map_satelite));
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        item.setTitle(s);
        item.setIcon(getResources().getDrawable(R.drawable.ic_satellite));

        item = menu.findItem(R.id.action_terrianmap);
        s = new SpannableString(getResources().getString(R.string.map_terrian));
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        item.setTitle(s);
        item.setIcon(getResources().getDrawable(R.drawable.ic_terrain));

        item = menu.findItem(R.id.action_hybridmap);
        s = new SpannableString(getResources().getString(R.string.map_hybrid));
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        item.setTitle(s);
        item.setIcon(getResources().getDrawable(R.drawable.ic_hybrid));
    }

    /**
     * Marks the current map type in the toolbar: all four items are reset, then the matching one
     * gets the primary colour and its pressed icon. Does nothing before the map is ready, or for a
     * map type outside the four.
     */
    public void setSelectedMenuItem() {
        if (mMap != null) {
            if (toolbar.getMenu() != null) {
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                    UnSelectMapType();
                    MenuItem item = toolbar.getMenu().findItem(R.id.action_normalmap);
                    SpannableString s = new SpannableString(getResources().getString(R.string.map_normal));
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, s.length(), 0);
                    item.setTitle(s);
                    item.setIcon(getResources().getDrawable(R.drawable.map_normal_pressed));
                } else if (mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                    UnSelectMapType();
                    MenuItem item = toolbar.getMenu().findItem(R.id.action_satelitemap);
                    SpannableString s = new SpannableString(getResources().getString(R.string.map_satelite));
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, s.length(), 0);
                    item.setTitle(s);
                    item.setIcon(getResources().getDrawable(R.drawable.map_satelite_pressed));
                } else if (mMap.getMapType() == GoogleMap.MAP_TYPE_TERRAIN) {
                    UnSelectMapType();
                    MenuItem item = toolbar.getMenu().findItem(R.id.action_terrianmap);
                    SpannableString s = new SpannableString(getResources().getString(R.string.map_terrian));
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, s.length(), 0);
                    item.setTitle(s);
                    item.setIcon(getResources().getDrawable(R.drawable.map_terrian_pressed));
                } else if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    UnSelectMapType();
                    MenuItem item = toolbar.getMenu().findItem(R.id.action_hybridmap);
                    SpannableString s = new SpannableString(getResources().getString(R.string.map_hybrid));
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, s.length(), 0);
                    item.setTitle(s);
                    item.setIcon(getResources().getDrawable(R.drawable.map_hybrid_pressed));
                }
            }
        }
    }

    /**
     * Returns to browse mode and opens the privacy screen.
     */
    public void MenuPrivacy() {
        resetLayoutForMap();
        startActivity(new Intent(DroidMapsActivity.this, DroidPrivacyPolicyActivity.class));
    }

    /**
     * Hides the result panel.
     */
    public void HideArea() {
        findViewById(R.id.ll_show_area).setVisibility(View.GONE);
    }

    /**
     * Sets the zoom buttons, my-location button, indoor level picker, map toolbar and compass
     * together. onMapReady passes false to hide them all.
     */
    private void setMapSettings(boolean mapStatus) {
        mMap.getUiSettings().setZoomControlsEnabled(mapStatus);
        mMap.getUiSettings().setMyLocationButtonEnabled(mapStatus);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(mapStatus);
        mMap.getUiSettings().setMapToolbarEnabled(mapStatus);
        mMap.getUiSettings().setCompassEnabled(mapStatus);
    }

    /**
     * Handles results from place search, saving and the saved list. A cancel from any of them
     * first resets to browse mode; the branches below act only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            selectMeasureid = -1;
            Utils.selectedData = null;
            displayMap();
            resetLayoutForMap();
            resetVartoManage();
        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Moves to the picked place, then zooms to four levels below the map's maximum,
                // for example zoom 17 when the maximum is 21.
                CameraUpdate update = CameraUpdateFactory.newLatLng(PlaceAutocomplete.getPlace(this, data).getLatLng());
                mMap.moveCamera(update);
                update = CameraUpdateFactory.zoomTo(mMap.getMaxZoomLevel() - 4);
                mMap.animateCamera(update);
            }
        } else if (requestCode == RESULT_FROM_SAVEMEASURE && resultCode == RESULT_OK) {
            // The layout returns to browse mode at once, but the helpers stay alive until the
            // delayed task below has read their points.
            resetLayoutForMap();
            // Runs 100 ms later on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An id other than -1 means an existing measure was renamed, so only its name
                    // is updated.
                    if (data.getIntExtra("measureid", -1) != -1) {
                        try {
                            DroidAssetsDataBaseHelper dataBaseHelper = new DroidAssetsDataBaseHelper(DroidMapsActivity.this);
                            dataBaseHelper.updateMeasureName("" + data.getStringExtra("measurename"), data.getIntExtra("measureid", -1));
                            selectMeasureid = -1;
                            Utils.selectedData = null;
                            displayMap();
                            resetLayoutForMap();
                            resetVartoManage();
                            dataBaseHelper.close();
                        } catch (Exception ex) {
                            resetVartoManage();
                        }
                    } else {
                        try {
                            DroidAssetsDataBaseHelper dataBaseHelper = new DroidAssetsDataBaseHelper(DroidMapsActivity.this);
                            // A new measure stores the map type, the mode as its type, the total
                            // in square meters or meters, the unit preference at save time, the
                            // perimeter and the current zoom.
                            DroidMeasureData measureData = new DroidMeasureData();
                            measureData.setMeasurename("" + data.getStringExtra("measurename"));
                            measureData.setMaptype(mMap.getMapType());
                            measureData.setMeasuretype(currenttask);
                            if (currenttask == 1) {
                                measureData.setUnits("" + mArea.computeArea());
                                measureData.setUnittype(PreferenceManager.getUnitTypeArea());
                                measureData.setPerimeter("" + mArea.computePerimeter());
                            } else if (currenttask == 2) {
                                measureData.setUnits("" + mDistance.computeArea());
                                measureData.setUnittype(PreferenceManager.getUnittypeDistance());
                                measureData.setPerimeter("" + mDistance.computePerimeter());
                            }
                            measureData.setZoomlevel("" + mMap.getCameraPosition().zoom);
                            // The points are linked to the id that getLastMeasureid returns right
                            // after the measure row is added.
                            dataBaseHelper.addMeasureData(measureData);
                            int measureid = dataBaseHelper.getLastMeasureid();

                            if (currenttask == 1) {
                                dataBaseHelper.addPolygonData(mArea.getDragMaker(), measureid);
                            } else if (currenttask == 2) {
                                dataBaseHelper.addPolygonData(mDistance.getDragMaker(), measureid);
                            }
                            // The mode and the helpers are cleared only after their data has been
                            // stored.
                            resetVartoManage();
                            dataBaseHelper.close();
                            displayMap();
                        } catch (Exception ex) {
                            resetVartoManage();
                        }
                    }
                }
            }, 100);
        } else if (requestCode == RESULT_FROM_SAVEDMEASURELIST && resultCode == RESULT_OK) {
            // Shows the chosen saved measure. A linear search of Utils.commonList finds the first
            // entry with the returned id. The camera moves to that entry's first point at its
            // saved zoom, and the panel shows its stored size. The entry must have at least one
            // point.
            resetLayoutForMapSavedMeasure();
            int listsize = Utils.commonList.size();
            for (int i = 0; i < listsize; i++) {
                if (Utils.commonList.get(i).measureid == data.getIntExtra("measureid", -1)) {
                    selectMeasureid = Utils.commonList.get(i).measureid;
                    // zoomlevel goes through string concatenation, so it parses whether it is held
                    // as text or as a number.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Utils.commonList.get(i).points.get(0).latitude, Utils.commonList.get(i).points.get(0).longitude), Float.parseFloat("" + Utils.commonList.get(i).zoomlevel)));
                    Utils.selectedData = Utils.commonList.get(i);
                    displayAreaSelected(Double.parseDouble(Utils.selectedData.units));
                    break;
                }
            }
        }
    }

    /**
     * Leaves measuring mode and drops both helpers. It does not touch the layout, the selection or
     * isedit.
     */
    void resetVartoManage() {
        currenttask = 0;
        mArea = null;
        mDistance = null;
    }

    /**
     * Asks before discarding a live measure. YES returns to browse mode and redraws saved
     * measures; because displayMap clears the map, this also removes the helper's shapes.
     */
    void confirmExitMeasureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        // Add the buttons
        builder.setMessage("End Measuring without Saving?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                resetLayoutForMap();
                resetVartoManage();
                displayMap();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.show();

        // Sizes the dialog after it is shown. On screens at least 720 wide it is 320 dp. Otherwise
        // it spans the width, with a side margin given as a fraction of the screen: if 8 dp is 16
        // px on a 480 px screen, the margin is 16/480, about 0.033.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        if (Utils.getScreenWidth() >= 720) {
            layoutParams.width = Utils.dpToPx(320);
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.horizontalMargin = (float) Utils.dpToPx(8) / Utils.getScreenWidth();
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Asks before deleting the selected saved measure. YES starts deleteMeasurement, and the
     * dialog closes on its own, as AlertDialog buttons do.
     */
    void confirmDeleteMeasureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        // Add the buttons
        builder.setMessage("Can you delete measure?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteMeasurement();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        if (Utils.getScreenWidth() >= 720) {
            layoutParams.width = Utils.dpToPx(320);
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.horizontalMargin = (float) Utils.dpToPx(8) / Utils.getScreenWidth();
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Redraws all saved measures. DroidDataInstance.dataCursor runs first, and the map is cleared
     * at once, removing every shape, including a live helper's. 100 ms later each entry of
     * Utils.commonList is drawn, areas as filled polygons and distances as lines, subject to the
     * two visibility toggles.
     */
    void displayMap() {
        DroidDataInstance.dataCursor(this);
        mMap.clear();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int sizeofgroup = Utils.commonList.size();
                for (int i = 0; i < sizeofgroup; i++) {
                    // The measure being edited is drawn by its editor, not here
                    if (Utils.commonList.get(i).measureid == selectMeasureid && isedit) {
                        continue;
                    }
                    if (Utils.commonList.get(i).measuretype == 1 && measureindexarea) {
                        // Entries without points are skipped.
                        if (Utils.commonList.get(i).points != null) {
                            PolygonOptions po = new PolygonOptions();
                            po.addAll(Utils.commonList.get(i).points);
                            po.fillColor(getResources().getColor(R.color.fill_color));
                            po.strokeColor(getResources().getColor(R.color.stroke_color));
                            po.strokeWidth(4);
                            mMap.addPolygon(po);
                        }
                    } else if (Utils.commonList.get(i).measuretype == 2 && measureindexdistance) {
                        if (Utils.commonList.get(i).points != null) {
                            PolylineOptions pl = new PolylineOptions();
                            pl.addAll(Utils.commonList.get(i).points);
                            pl.color(getResources().getColor(R.color.stroke_color));
                            pl.width(4);
                            mMap.addPolyline(pl);
                        }
                    }
                }
            }
        }, 100);
    }

    /**
     * Shows the selected saved measure's name and size. The type of Utils.selectedData, not
     * currenttask, picks area or distance formatting, so Utils.selectedData must be non-null.
     * measuresize is in square meters or meters and is converted to the preferred unit.
     */
    public void displayAreaSelected(double measuresize) {
        findViewById(R.id.ll_show_area).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_measure_name).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_measure_name)).setText("" + Utils.selectedData.measurename);
        if (Utils.selectedData.measuretype == 1) {
            if (PreferenceManager.getUnitTypeArea().equals("square meter")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + measuresize + " " + subScriptString("m"));
            } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toKiloMeter2(measuresize)
                        + " " + subScriptString("km"));
            } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toFeet2(measuresize)
                        + " " + subScriptString("ft"));
            } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toYard2(measuresize)
                        + " " + subScriptString("yd"));

            } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toMile2(measuresize)
                        + " " + subScriptString("mi"));
            } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toHacter(measuresize) + " ha");
            } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Mathematics.getMeter2toAcer(measuresize) + " ac");
            }
        } else if (Utils.selectedData.measuretype == 2) {
            if (PreferenceManager.getUnittypeDistance().equals("meter")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + measuresize + " m");
            } else if (PreferenceManager.getUnittypeDistance().equals("km")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Mathematics.getMetertoKm(measuresize) + " km");
            } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Mathematics.getMetertoFeet(measuresize) + " ft");
            } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Mathematics.getMetertoYard(measuresize) + " yd");
            } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Mathematics.getMetertoMile(measuresize) + " mi");
            }
        }
    }

    /**
     * Turns the selected saved measure into a live, editable one. isedit is set before displayMap,
     * so the delayed redraw leaves this measure out. The stored points are then read into a helper
     * of the same type.
     */
    private void editMeasuremnet() {
        try {
            findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
            isedit = true;
            setDrawerLocked(true);
            displayMap();
            ArrayList<DragMarker> pointsList = new ArrayList<>();
            DroidAssetsDataBaseHelper dataBaseHelper = new DroidAssetsDataBaseHelper(this);
            Cursor cursor = dataBaseHelper.getPolygonlData(selectMeasureid);
            // Each row gives latitude and longitude as text in columns 1 and 2, and column 3
            // equals "1" for a midpoint marker. An empty cursor leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    DragMarker dragMaker = new DragMarker();
                    dragMaker.point = new LatLng(Double.parseDouble(cursor.getString(1)), Double.parseDouble(cursor.getString(2)));
                    dragMaker.ismidpoint = cursor.getString(3).equals("1");
                    pointsList.add(dragMaker);
                } while (cursor.moveToNext());
            }
            cursor.close();
            dataBaseHelper.close();
            // The mode is set to match the stored type, so touches then reach the new helper.
            if (Utils.selectedData.measuretype == 1) {
                mArea = new DroidMapArea(mMap, DroidMapsActivity.this, DroidMapsActivity.this);
                currenttask = 1;
                mArea.setEditData(pointsList);
            } else if (Utils.selectedData.measuretype == 2) {
                mDistance = new DroidMapDistance(mMap, DroidMapsActivity.this, DroidMapsActivity.this);
                currenttask = 2;
                mDistance.setEditData(pointsList);
            }
            Toast.makeText(getApplicationContext(), "Tap to point for Edit", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {

        }
    }

    /**
     * Writes an edited measure back under selectMeasureid after a 100 ms delay. The points are
     * replaced first, then the measure row, and the screen then returns to browse mode.
     */
    public void updateMeasurement() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DroidAssetsDataBaseHelper dataBaseHelper = new DroidAssetsDataBaseHelper(DroidMapsActivity.this);
                    DroidMeasureData measureData = new DroidMeasureData();
                    measureData.setMaptype(mMap.getMapType());
                    measureData.setMeasuretype(currenttask);
                    if (currenttask == 1) {
                        measureData.setUnits("" + mArea.computeArea());
                        measureData.setUnittype(PreferenceManager.getUnitTypeArea());
                        measureData.setPerimeter("" + mArea.computePerimeter());
                    } else if (currenttask == 2) {
                        measureData.setUnits("" + mDistance.computeArea());
                        measureData.setUnittype(PreferenceManager.getUnittypeDistance());
                        measureData.setPerimeter("" + mDistance.computePerimeter());
                    }
                    measureData.setZoomlevel("" + mMap.getCameraPosition().zoom);
                    // With too few points the task ends here without the reset, so edit mode stays
                    // open for more points.
                    if (currenttask == 1) {
                        if (mArea == null || !mArea.getPointCount()) {
                            Toast.makeText(getApplicationContext(), "Minimum three points require for save area...", Toast.LENGTH_SHORT).show();
                            dataBaseHelper.close();
                            return;
                        }
                        dataBaseHelper.updatePolygonData(mArea.getDragMaker(), selectMeasureid);
                    } else if (currenttask == 2) {
                        if (mDistance == null || !mDistance.getPointCount()) {
                            Toast.makeText(getApplicationContext(), "Minimum two points require for save distance...", Toast.LENGTH_SHORT).show();
                            dataBaseHelper.close();
                            return;
                        }
                        dataBaseHelper.updatePolygonData(mDistance.getDragMaker(), selectMeasureid);
                    }

                    dataBaseHelper.updateMeasureData(measureData, selectMeasureid);
                    dataBaseHelper.close();
                    resetVartoManage();
                    resetLayoutForMap();
                    isedit = false;
                    selectMeasureid = -1;
                    Utils.selectedData = null;
                    displayMap();
                } catch (Exception ex) {
                    resetVartoManage();
                }
            }
        }, 100);
    }

    /**
     * Deletes the selected saved measure after 100 ms, then returns to browse mode and redraws
     * without it.
     */
    public void deleteMeasurement() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DroidAssetsDataBaseHelper dataBaseHelper = new DroidAssetsDataBaseHelper(DroidMapsActivity.this);
                    dataBaseHelper.deleteMeasureData(selectMeasureid);
                    resetVartoManage();
                    dataBaseHelper.close();
                    resetLayoutForMap();
                    selectMeasureid = -1;
                    Utils.selectedData = null;
                    displayMap();
                } catch (Exception ex) {
                    resetVartoManage();
                }
            }
        }, 100);
    }

    /**
     * Centres the map once on the device's last known position. Being offline only triggers a
     * warning. Missing Play services stops the lookup. Missing permission starts the request and
     * stops; onRequestPermissionsResult calls back here when the permission is granted.
     */
    public void getLoactionService() {
        if (!Utils.isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please connect to Internet for location accuracy...", Toast.LENGTH_SHORT).show();
        }
        if (!isGooglePlayServicesAvailable()) {
            return;
        }

        if (checkLocationPermission()) {
            // Shows the location dot on the map; this needs the permission just checked.
            mMap.setMyLocationEnabled(true);
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = null;
            try {
                boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // The network provider is tried first. GPS is asked only when the network gave no
                // last known fix. Updates go to the empty listener with zero minimum time and
                // distance.
                if (isGPSProviderEnabled || isNetworkProviderEnabled) {
                    if (isNetworkProviderEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                0,   // minTime
                                0,   // minDistance
                                locationUpdateListener);
                        Log.d("Network", "Network Enabled");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }
                    }
                    if (isGPSProviderEnabled && location == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                0,   // minTime
                                0,   // minDistance
                                locationUpdateListener);
                        Log.d("GPS", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }

                    // Sets the one-shot flag so onLocationChanged moves the camera; with no stored
                    // fix, nothing moves.
                    if (location != null) {
                        istapLocation = true;
                        onLocationChanged(location);
                    }
                } else {
                    // With both providers off, the user is offered the location settings.
                    buildAlertMessageNoGps();

                    if (location != null) {
                        istapLocation = true;
                        onLocationChanged(location);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Enable Location Help to Accuracy data !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves the camera only when called right after getLoactionService set istapLocation. The flag
     * is cleared first, so later fixes leave the camera alone. The zoom ends four levels below the
     * maximum.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (istapLocation) {
            istapLocation = false;
            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            mMap.moveCamera(update);
            update = CameraUpdateFactory.zoomTo(mMap.getMaxZoomLevel() - 4);
            mMap.animateCamera(update);
        }
    }

    /**
     * Returns whether Play services can be used. When they cannot, it also shows the library's
     * error dialog, so each failed check shows one.
     */
    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }
    }

    /**
     * Offers to reshape or rename the selected saved measure. Row 0 starts editMeasuremnet. Row 1
     * opens the save screen with the existing id, and its result takes the rename branch in
     * onActivityResult. Cancelling returns to browse mode.
     */
    void editSelectionDialog() {
        CharSequence items[] = new CharSequence[]{"Edit measure", "Edit measure information"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    editMeasuremnet();
                } else {
                    Intent intent = new Intent(DroidMapsActivity.this, DroidSaveMeasureActivity.class);
                    intent.putExtra("measureid", selectMeasureid);
                    startActivityForResult(intent, RESULT_FROM_SAVEMEASURE);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isedit = false;
                selectMeasureid = -1;
                Utils.selectedData = null;
                displayMap();
                resetLayoutForMap();
                resetVartoManage();
            }
        });
        builder.show();
    }

    /**
     * Lets the user pick the area unit. The checked row comes from areaposition. The choice is
     * stored as a preference string, and the panel is refreshed before the dialog closes.
     */
    void openAreaUnitDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AppAlertDialogTheme);
        builder.setSingleChoiceItems(items_area, areaposition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Indexes follow items_area: picking row 1 stores "acre", and setDisplayText maps
                // "acre" back to 1.
                switch (item) {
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
                        break;

                    default:
                        break;
                }
                displayArea();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.setTitle("Choose units");
        dialog = builder.show();
    }

    /**
     * Same flow for distance units, with rows following items_distance.
     */
    void openDistanceUnitDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AppAlertDialogTheme);
        builder.setSingleChoiceItems(items_distance, distanceposition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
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
                        break;
                    default:
                        break;
                }
                displayArea();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.setTitle("Choose units");
        dialog = builder.show();
    }

    /**
     * Turns the stored unit strings back into dialog row indexes, the reverse of the switches in
     * the unit dialogs. For example, "square km" gives 3 and "mile" gives 4.
     */
    public void setDisplayText() {
        if (PreferenceManager.getUnitTypeArea().equals("square meter")) {
            areaposition = 2;
        } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {
            areaposition = 3;
        } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {
            areaposition = 4;
        } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {
            areaposition = 5;
        } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {
            areaposition = 6;
        } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {
            areaposition = 0;
        } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {
            areaposition = 1;
        }

        if (PreferenceManager.getUnittypeDistance().equals("meter")) {
            distanceposition = 0;
        } else if (PreferenceManager.getUnittypeDistance().equals("km")) {
            distanceposition = 1;
        } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {
            distanceposition = 2;
        } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {
            distanceposition = 3;
        } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {
            distanceposition = 4;
        }
    }

    /**
     * Opens the place search overlay; the chosen place comes back in onActivityResult. If building
     * the intent fails, the error is logged and nothing opens.
     */
    public void searchAutoComplete() {
        try {
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .build(DroidMapsActivity.this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks to open the location settings when no provider is on. The back key cannot dismiss the
     * dialog; only a button can.
     */
    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true when fine location is granted, or on versions below 23, where this code
     * requests nothing. On 23 and up without the grant, it starts the request and returns false,
     * and the answer arrives in onRequestPermissionsResult.
     */
    boolean checkLocationPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        boolean permiss = false;
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            permiss = true;
        }
        if (Build.VERSION.SDK_INT >= 23 && permiss) {
            // Marshmallow+
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only one permission is asked for, so the first result decides. A grant retries the location
     * lookup; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLoactionService();
                }
                return;
            }
        }

    }

    /**
     * Receives confirmed single taps, which arrive only after the double-tap timeout, and passes
     * them to the live helper's downEvent. In browse mode taps are ignored here.
     */
    class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (currenttask == 1) {
                mArea.downEvent(e);
            } else if (currenttask == 2) {
                mDistance.downEvent(e);
            }
            return true;
        }
    }
}
