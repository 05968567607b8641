/*
 * Runs location tracking in a started service and rebroadcasts every LocationListener callback
 * through LocalBroadcastManager, using one of the EXTRA_ constants as the action and extras such
 * as "location" and "provider". A startListening intent registers for GPS and network updates when
 * either provider is enabled. It also schedules a one-off task two seconds later that broadcasts
 * the newest last-known fix, so receivers get a value before the first live update. A
 * stopListening intent arms a short countdown; when it ends, updates are removed and the service
 * stops unless isBackToApp has been set true again in the meantime. The tracking flags are static,
 * so every caller in the process shares them.
 */
package com.zg118.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LocationService  extends Service  implements LocationListener{

    PendingIntent contentIntent;
    Notification _notification;
    //把应用置入后台
    CharSequence contentText = "If you don't back to the Navier HUD, it will automatically stop tracking after 3 minutes.";
    CharSequence contentTitle="Navier HUD";
    public static final String SERVICE_ACTION_STARTLISTEN = "startListening";
    public static final String SERVICE_ACTION_STOPLISTEN = "stopListening";
    public static final String SERVICE_ACTION_STOPLISTEN_WITHNOTIFY = "stopListening_with_notify";

    public static final String EXTRA_ONSTATUSCHANGED = "EXTRA_ONSTATUSCHANGED";
    public static final String EXTRA_ONLOCATIONCHANGE = "EXTRA_ONLOCATIONCHANGE";
    public static final String EXTRA_ONPROVIDERENABLED = "EXTRA_ONPROVIDERENABLED";
    public static final String EXTRA_ONPROVIDERDISABLEED = "EXTRA_ONPROVIDERDISABLEED";

    /**
     * Static and assigned in onCreate; every register, remove and last-known query goes through
     * it, so it stays null until the service has been created once.
     */
    public static LocationManager locationManager;
    //定位完成后是否把应用置入后台
    public static boolean isBackToApp = true;
    /**
     * Prevents a second registration: requestLocationUpdates registers only while this is false,
     * and removeLocationUpdate unregisters only while it is true.
     */
    public static boolean isListening = false;
    public static boolean isNeedNotify = false;

    /**
     * Fires once after 3000 ms, because the tick interval equals the total and onTick is empty.
     * onFinish reads isBackToApp at that moment, so a start intent or notifyBackToApp that arrives
     * within the window keeps tracking alive.
     */
    private CountDownTimer timer = new CountDownTimer(3000,3000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if(!isBackToApp){
                removeLocationUpdate();
                try {
                    // Any exception from stopSelf is swallowed inside the timer callback.
                    stopSelf();
                }catch (Exception ex){

                }
            }
        }
    };

    private boolean gps_enabled = false;
    private boolean network_enabled = false;

    private void log(String msg) {
        Log.d("mine", msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; clients control the service only through startService intents that
        // carry the action constants.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        log("Location service create");
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system delivers when it restarts a START_STICKY service, takes
        // the else branch and resumes listening, just as startListening does. Any other action
        // that is not stopListening changes nothing here.
        if (intent != null && !intent.getAction().equals(SERVICE_ACTION_STARTLISTEN)) {
            if (intent.getAction().equals(SERVICE_ACTION_STOPLISTEN)) {
                isBackToApp = false;
                isNeedNotify = false;
                // Cancelling before starting restarts the countdown, so repeated stop intents move
                // the shutdown to 3000 ms after the latest one.
                timer.cancel();
                timer.start();
            }
        } else {//如果是startListening
            isBackToApp=true;
            requestLocationUpdates();
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the null
        // intent it then delivers restarts listening through the branch above.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("=location=","location="+location.toString());
        // A live fix makes the pending last-known broadcast redundant, so the two-second task is
        // cancelled before it can send an older fix after this one.
        lastLocationTimer.cancel();
        Intent intent = new Intent(EXTRA_ONLOCATIONCHANGE);
        // Location is Parcelable, so receivers read it back with getParcelableExtra("location").
        intent.putExtra("location", location);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Intent intent = new Intent(EXTRA_ONSTATUSCHANGED);
        intent.putExtra("provider", provider);
        intent.putExtra("status", status);
        intent.putExtra("extras", extras);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Intent intent = new Intent(EXTRA_ONPROVIDERENABLED);
        intent.putExtra("provider", provider);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Intent intent = new Intent(EXTRA_ONPROVIDERDISABLEED);
        intent.putExtra("provider", provider);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Marks the user as returned; if this runs before the stop countdown finishes, onFinish sees
     * true and leaves updates running.
     */
    public static void notifyBackToApp() {
        isBackToApp = true;
    }

    private Timer lastLocationTimer;

    /**
     * The provider flags are refreshed on every start so that GetLastLocation reads current
     * values; if a check throws, that flag keeps its previous value.
     */
    private void requestLocationUpdates() {
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            if (!isListening) {
                if (!gps_enabled && !network_enabled) {
                    // When neither provider is enabled, nothing is registered and no last-known
                    // task is scheduled, so receivers get no broadcast until a later start intent
                    // finds a provider.
                    return;
                }
                if (gps_enabled) {
                    // A minimum time and distance of zero request every update the provider
                    // produces.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                }
                if (network_enabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 0, 0, this);
                }
                log("start update");
                isListening = true;
            }
            // The task is scheduled on every start, even when already listening, so each start
            // intent yields a quick broadcast. Each new Timer replaces this field, and
            // onLocationChanged cancels only the most recent one.
            lastLocationTimer = new Timer();
            lastLocationTimer.schedule(new GetLastLocation(), 2000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void removeLocationUpdate() {
        if (isListening) {
            locationManager.removeUpdates(this);
            log("Remove location update");
            isListening = false;
        }
    }

    //第一次获取的值为空，强制获取GPS和NETWORK
    class GetLastLocation extends TimerTask {
        /**
         * Runs on the Timer's own thread. It sends the newer of the two last-known fixes, or
         * whichever one exists, and sends nothing when both are null.
         */
        @Override
        public void run() {
            Location net_loc = null, gps_loc = null;
            if (gps_enabled) {
                gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (network_enabled) {
                net_loc = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            //if there are both values use the latest one
            if (gps_loc != null && net_loc != null) {
                // The comparison is strict, so on equal times the network fix is sent; for
                // example, GPS at 1000 ms and network at 1500 ms sends the network fix.
                if ((gps_loc.getTime() > net_loc.getTime())) {
                    Intent intent = new Intent(EXTRA_ONLOCATIONCHANGE);
                    intent.putExtra("location", gps_loc);
                    LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(EXTRA_ONLOCATIONCHANGE);
                    intent.putExtra("location", net_loc);
                    LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(intent);
                }
                return;
            }

            if (gps_loc != null) {
                Intent intent = new Intent(EXTRA_ONLOCATIONCHANGE);
                intent.putExtra("location", gps_loc);
                LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(intent);
                return;
            }
            if (net_loc != null) {
                Intent intent = new Intent(EXTRA_ONLOCATIONCHANGE);
                intent.putExtra("location", net_loc);
                LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(intent);
                return;
            }
        }
    }
}
