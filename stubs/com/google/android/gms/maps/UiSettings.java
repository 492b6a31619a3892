// Stand-in for the Google Maps UiSettings: keeps the flags; the map's view reads the scroll flag.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Only scrollGestures is read; the other flags change nothing here and have no getters, unlike
     * the real class.
     */
    private boolean zoomControls, myLocationButton = true, indoorLevelPicker = true, mapToolbar = true,
            compass = true, scrollGestures = true, zoomGestures = true;

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }

    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }

    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }

    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }

    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }

    public boolean isScrollGesturesEnabled() { return scrollGestures; }
}
