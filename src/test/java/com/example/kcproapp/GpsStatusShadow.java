package com.example.kcproapp;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Takes and lets go GpsStatus listeners, as the platform still does for apps targeting 28
 * (Robolectric refuses them), so the GPS screen opens and closes. Listed in
 * robolectric.properties for every test and run.
 */
@Implements(LocationManager.class)
public class GpsStatusShadow extends ShadowLocationManager {

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		// Reports success without registering anything, so no status callbacks ever arrive.
		return true;
	}

	/**
	 * Nothing was registered, so removing has nothing to undo.
	 */
	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
	}
}
