/*
 * Finds the device position for callers that build it directly with a Context; onBind returns
 * null, so it is used as a plain object rather than a bound service. getLocation tries the GPS
 * provider first and the network provider second, registering this object for updates every 1000
 * ms or 10 m. It returns the last known fix and caches it in mLocation, mLatitude and mLongitude,
 * along with isLocationAvailable. onLocationChanged keeps those coordinates fresh, and
 * getLocationAddress turns them into a country name only after getLocation has set the flag.
 * closeGPS stops the registered updates, and askUserToOpenGPS offers the location settings screen.
 */
package com.dalmetro.micalendiario;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSService extends Service implements LocationListener{

    /**
     * Caller's context, used for the location manager, the geocoder, the dialog and launching
     * settings; the dialog needs one that can show windows, such as an Activity.
     */
    private final Context mContext;

    /**
     * Set true only when getLocation finds a last known fix, and false when it finds none or
     * fails; getLocationAddress checks it.
     */
    public boolean isLocationAvailable = false;
    boolean isGPSEnabled = false;

    boolean isNetworkEnabled = false;

    /**
     * Latest fix, from getLocation or onLocationChanged; null until one arrives.
     */
    Location mLocation;

    /**
     * Cached coordinate; stays 0.0 until a fix is seen.
     */
    double mLatitude;

    double mLongitude;


    /**
     * Minimum movement in metres between updates, passed with TIME to requestLocationUpdates.
     */
    private static final long DISTANCE = 10;

    // The minimum time between updates in milliseconds
    private static final long TIME = 1000;

    protected LocationManager mLocationManager;

    public GPSService(Context context) {
        this.mContext = context;

        // LOCATION_SERVICE is the constant inherited from Context; the lookup goes through
        // mContext because an object created with new has no attached base context of its own.
        mLocationManager = (LocationManager) mContext
                .getSystemService(LOCATION_SERVICE);
    }

    /**
     * Returns the first non-null last known fix, trying GPS, then network, then GPS again, and
     * registers this listener on each enabled provider it tries. A null result means no provider
     * had a cached fix or a call threw, for example without location permission;
     * isLocationAvailable is then false.
     */
    public Location getLocation() {
        try {

            // getting GPS status
            isGPSEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (isGPSEnabled) {

                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        TIME,
                        DISTANCE, this);
                if (mLocationManager != null) {
                    mLocation = mLocationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    // getLastKnownLocation returns null when the provider has no cached fix yet,
                    // so control falls through to the next provider.
                    if (mLocation != null) {
                        mLatitude = mLocation.getLatitude();
                        mLongitude = mLocation.getLongitude();
                        Log.e("location", "yes");
                        isLocationAvailable = true;
                        return mLocation;
                    }
                }
            }
            // getting network status
            isNetworkEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        TIME,
                        DISTANCE, this);
                if (mLocationManager != null) {
                    mLocation = mLocationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (mLocation != null) {
                        mLatitude = mLocation.getLatitude();
                        mLongitude = mLocation.getLongitude();
                        isLocationAvailable = true;
                        Log.e("location", "gps not fetch location");
                        return mLocation;
                    }
                }
            }
            // Runs when GPS is enabled and neither earlier lookup returned; it requests GPS
            // updates and reads the GPS last known fix again.
            if (isGPSEnabled) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        TIME,
                        DISTANCE, this);
                if (mLocationManager != null) {
                    mLocation = mLocationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (mLocation != null) {
                        mLatitude = mLocation.getLatitude();
                        mLongitude = mLocation.getLongitude();
                        isLocationAvailable = true;
                        Log.e("location", "no gps , no loc");
                        return mLocation;
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are only printed; the method then reports no location.
            e.printStackTrace();
        }
        Log.e("location", "false");
        isLocationAvailable = false;
        return null;
    }

    /**
     * Returns "Location Not available" when getLocation has not set the flag. Otherwise it returns
     * the country of the first geocoder match for the cached coordinates, "No address" when there
     * is no match or the lookup throws IOException, and a message naming the coordinates when they
     * are out of range.
     */
    public String getLocationAddress() {
        String mappedAddress = "No address";
        if (isLocationAvailable) {
            Geocoder geocoder;
            List<Address> addressses;
            geocoder = new Geocoder(mContext, Locale.getDefault());

            try {
                // Asks for at most one result; the call blocks until the geocoder answers.
                addressses = geocoder.getFromLocation(mLatitude, mLongitude, 1);
                if (addressses != null && addressses.size() > 0) {

                    // country name of the first match
                    mappedAddress = String.format("%s",
                            addressses.get(0).getCountryName());

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                mappedAddress = "Illegal arguments "
                        + Double.toString(mLatitude) + " , "
                        + Double.toString(mLongitude)
                        + " passed to address service";
                e.printStackTrace();

            }

        } else {
            return "Location Not available";
        }

        return mappedAddress;
    }


    /**
     * Refreshes the cached value from the latest fix; with no fix ever seen it returns 0.0.
     */
    public double getLatitude() {
        if (mLocation != null) {
            mLatitude = mLocation.getLatitude();
        }
        return mLatitude;
    }

    /**
     *
     * Function to get longitude
     *
     * */
    public double getLongitude() {
        // Same refresh as getLatitude, giving 0.0 when no fix has been seen.
        if (mLocation != null) {
            mLongitude = mLocation.getLongitude();
        }
        return mLongitude;
    }

    /**
     *
     * Function to close gps listener
     *
     * */
    public void closeGPS() {
        if (mLocationManager != null) {
            // Stops the updates registered by getLocation; without this call the location manager
            // keeps calling this object.
            mLocationManager.removeUpdates(GPSService.this);
        }
    }

    /**
     *
     * Function to show settings alert dialog
     *
     * */
    public void askUserToOpenGPS() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        // Not cancelable, so back or an outside tap does not dismiss it; one of the two buttons
        // must be pressed.
        alertDialog.setCancelable(false);
        // Setting Dialog Title
        alertDialog.setTitle("Location not available, Open GPS?")
                // Setting Dialog Message
                .setMessage("Activate GPS to use use location services?")
                .setPositiveButton("Open Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Opens the system location settings screen and closes the dialog
                                // at once; getLocation must be called again afterwards to pick up
                                // a newly enabled provider.
                                mContext.startActivity(intent);
                                dialog.cancel();
                            }
                        })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                }).show();
    }

    /**
     * Updates the fix and its coordinates; isLocationAvailable keeps its last value.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers construct the object directly.
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
