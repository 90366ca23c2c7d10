/*
 * Shows and logs satellite fixes and NMEA sentences, and can clear the receiver's aiding data.
 * onCreate deletes the two log files and calls toggleGPS when GPS is reported off. It then calls
 * initGpsListener, which registers the NMEA, status and location listeners and sets manage_flag;
 * onPause, onResume and onDestroy use that flag to unregister and register again. Each fix passes
 * through getLocationInfo, which formats it, appends it to the lat/lng file and shows it. Each
 * NMEA sentence is appended to its file and buffered until an RMC sentence arrives, when the batch
 * is shown with the RMC sentence first.
 */
package com.example.kcproapp.activity.hard;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class HhpGpsTestActivity extends BaseActivity implements
        LocationListener {
    private TextView gps_bdNmea;
    private TextView gps_bdlatlng;
    /**
     * Static, so these paths are shared by all instances; onCreate sets them before any listener
     * is registered, and appendWriteData opens the file by path on every call.
     */
    private static String file_gps_bdnmea;// BD NMEA数据
    private static String file_gps_bdlatlng;// BD 经纬度
    private Button bt_clear_gps;
    private Button Bt;

    /**
     * Holds the NMEA sentences received since the last RMC sentence; it is emptied each time an
     * RMC sentence triggers a display.
     */
    private StringBuffer gps_bdBuffer;

    private LocationManager locationmanager;

    /**
     * Request code for the location settings screen opened from justDialog; onActivityResult acts
     * only on this code.
     */
    private static final int REQUESTCODE = 0xdd;
    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms, added to each fix time in getLocationInfo before
     * formatting.
     */
    private static final int EIGHT_HOUR = 8 * 60 * 60 * 1000;

    /**
     * Bundle keys for the delete_aiding_data command in coldStart, which sets each of the six to
     * true.
     */
    private static final String GPS_EXTRA_POSITION = "position";
    private static final String GPS_EXTRA_TIME = "time";
    private static final String GPS_EXTRA_IONO = "iono";
    private static final String GPS_EXTRA_UTC = "utc";
    private static final String GPS_EXTRA_HEALTH = "health";
    private static final String GPS_EXTRA_EPHEMERIS = "ephemeris";

    /**
     * Set at the start of initGpsListener; the lifecycle methods touch locationmanager only when
     * it is true.
     */
    private boolean manage_flag = false;// 判断当前的状态，true：已注册位置提供者监听

    private String provider = null;// 位置提供者
    private String latlng = null;// 经纬度信息
    private String datetime = null;// 时间
    private Location location = null;// 位置

    File file, file2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hhp_gps_test);

        gps_bdNmea = (TextView) findViewById(R.id.gps_nmea);

        Bt = (Button) findViewById(R.id.back_btn);
        gps_bdBuffer = new StringBuffer();
        file_gps_bdnmea = "/mnt/sdcard/gps_bdnmea.txt";
        file_gps_bdlatlng = "/mnt/sdcard/gps_bdlatlng.txt";
        // appendWriteData only appends, so without these deletions lines from earlier runs would
        // stay in the logs; each start of the screen begins with empty files.
        new File(file_gps_bdnmea).delete();
        new File(file_gps_bdlatlng).delete();
        file = new File(file_gps_bdnmea);
        file2 = new File(file_gps_bdlatlng);

        // When GPS is reported off, toggleGPS sends a broadcast to the settings widget provider;
        // initGpsListener runs whether or not that changes anything.
        if (!isGPSEnable(HhpGpsTestActivity.this)) {
            System.out.println("GPS没有开");
            toggleGPS();
        }
        initGpsListener();
        bt_clear_gps = (Button) findViewById(R.id.clear_gps);
        bt_clear_gps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                coldStart();
            }
        });
        Bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initGpsListener() {
        manage_flag = true;
        locationmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        provider = LocationManager.GPS_PROVIDER;
        // getProvider overwrites provider with the best enabled match, which may not be GPS, so
        // the last known fix can come from another provider while updates are always requested
        // from GPS. With no provider enabled there is no last fix to show.
        getProvider();// 获取当前位置的提供者信息
        location = provider == null ? null : locationmanager.getLastKnownLocation(provider);
        // Listeners are added and the last known fix is shown before updates are requested, so the
        // screen shows that fix or the waiting text until the first GPS fix arrives.
        locationmanager.addNmeaListener(myNmeaListener);
        locationmanager.addGpsStatusListener(mysListener);
        getLocationInfo(location);
        // A minimum time of 0 ms and a minimum distance of 0 m ask for every fix the GPS provider
        // produces.
        locationmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("resultCode=" + resultCode);
        System.out.println("requestCode=" + requestCode);
        // On return from the settings screen the listeners are set up again if GPS is now on;
        // otherwise the dialog asks again, so the user goes between dialog and settings until GPS
        // is on or they decline.
        switch (requestCode) {
        case REQUESTCODE:
            if (isGPSEnable(HhpGpsTestActivity.this)) {
                initGpsListener();
            } else {
                justDialog();
            }
        default:
            break;
        }
    }

    /**
     * Accepting opens the system location settings for a result with REQUESTCODE; declining
     * finishes the activity.
     */
    private void justDialog() {
        BaseDialog dialog = new BaseDialog(HhpGpsTestActivity.this);
        dialog.setTitles(getResources().getText(R.string.open_gps).toString());
        dialog.show();
        dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
            @Override
            public void onBackClickListener(boolean res) {
                if (res) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUESTCODE);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Called once from initGpsListener with the last known fix, then for each GPS fix. A non-null
     * fix is written to the lat/lng file and shown; null only shows the waiting text and writes
     * nothing.
     */
    public void getLocationInfo(Location location) {
        gps_bdlatlng = (TextView) findViewById(R.id.gps_result);
        if (location != null) {// 得到本地位置信息了的情况下
            latlng = null;

            double lat = location.getLatitude();// 获取纬度信息
            double lng = location.getLongitude();// 获取经度信息
            long time = location.getTime();// 获取时间信息
            // Example: a fix time of 0 becomes Date(28,800,000), which formats as 01/01/1970
            // 08:00:00 when the default time zone is UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date dt = new Date(time + EIGHT_HOUR);
            String strdate = sdf.format(dt);
            datetime = strdate;// time 为long型 需转为日期类型
            // Latitude and longitude go on two lines, e.g. 31.2 and 121.5 give "31.2\n121.5";
            // appendWriteData adds the final newline, so each fix takes two lines in the file.
            latlng = lat + "\n" + lng;
            appendWriteData(file_gps_bdlatlng, latlng);
        } else {// 在本地位置信息未取到的情况下
            latlng = "GPS/BD定位中,请稍候...！";
        }
        gps_bdlatlng.setText(latlng);
    }

    // 自定义myNmeaListener
    private GpsStatus.NmeaListener myNmeaListener = new GpsStatus.NmeaListener() {

        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            // Every sentence is logged first, whatever its type.
            appendWriteData(file_gps_bdnmea, nmea);
            // Characters 1 to 5 hold the talker and sentence type after the leading '$', e.g.
            // "$GNRMC,..." gives "GNRMC"; the sentence must be at least six characters long, or
            // subSequence throws.
            if (!nmea.subSequence(1, 6).equals("BDRMC")
                    && !nmea.subSequence(1, 6).equals("GPRMC")
                    && !nmea.subSequence(1, 6).equals("GNRMC")) {
                gps_bdBuffer.append(nmea);
            } else {
                System.out.println("nmea:" + nmea);
                // An RMC sentence goes to the front of the batch, so GGA, then GSV, then GPRMC is
                // shown as GPRMC, GGA, GSV; the buffer is then cleared for the next batch.
                gps_bdBuffer.insert(0, nmea);
                gps_bdNmea.setText(gps_bdBuffer);
                gps_bdBuffer.delete(0, gps_bdBuffer.length());
            }
        }

    };

    /**
     * Walks the satellites of the GpsStatus returned by getGpsStatus(null) and returns how many
     * there are, 0 when none are listed.
     */
    public int getStarNum(LocationManager m_locationManager) {
        int count = 0;
        Iterator<GpsSatellite> giterator = null; // 卫星
        giterator = m_locationManager.getGpsStatus(null).getSatellites()
                .iterator();
        while (giterator.hasNext()) {
            count += 1;
            giterator.next();
        }
        return count;
    }

    // 自定义GpsStatus.Listener
    private GpsStatus.Listener mysListener = new GpsStatus.Listener() {

        // Registered in initGpsListener and removed in onDestroy; every event is ignored.
        public void onGpsStatusChanged(int event) {

        }
    };

    @Override
    public void onLocationChanged(Location location) {
        getLocationInfo(location);// 当GPS定位信息发生改变时，更新位置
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only NMEA and location updates are removed here; the status listener stays registered
        // until onDestroy.
        if (manage_flag) {
            locationmanager.removeNmeaListener(myNmeaListener);// 取消监听NMEA
            locationmanager.removeUpdates(this);// 移除当前对象在locationmanager中的LocationListener监听
        }
    }

    @Override
    protected void onResume() {
        // Registers again what onPause removed, with the same GPS provider and zero intervals as
        // initGpsListener.
        if (manage_flag) {
            locationmanager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0, this);
            locationmanager.addNmeaListener(myNmeaListener);// 监听NMEA
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // onPause is run again here to remove the listeners on destroy; the status listener goes too.
        onPause();
        if (manage_flag) {
            locationmanager.removeGpsStatusListener(mysListener);
        }
        super.onDestroy();
    }

    /**
     * Picks the best enabled provider for fine accuracy and low power, without altitude or
     * bearing; because only enabled providers count, the result can be null, which initGpsListener
     * checks.
     */
    private void getProvider() {// 获得最好的位置提供者
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 高精度
        criteria.setAltitudeRequired(false);// 不要求海拔信息
        criteria.setBearingRequired(false);// 不要求方位信息
        criteria.setCostAllowed(true);// 是允许产生资费
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 低功耗
        provider = locationmanager.getBestProvider(criteria, true);// 获得当前的位置提供者最好是设置true:当前提供者关闭的话将为false
    }

    /**
     * Turns the GPS provider on through the secure settings API.
     */
    public static void openGPS(Context context) {
        android.provider.Settings.Secure.setLocationProviderEnabled(context
                .getContentResolver(), LocationManager.GPS_PROVIDER, true);
    }

    public static void closeGPS(Context context) {
    }

    /**
     * LOCATION_PROVIDERS_ALLOWED is a comma-separated list of enabled providers, so "network,gps"
     * gives true, "network" gives false, and a null value gives false.
     */
    public static boolean isGPSEnable(Context context) {
        boolean result;
        String str = Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        Log.v("**GPS", String.valueOf(str));
        if (str != null) {
            System.out.println("GPS/BD已打开");
            result = str.contains(LocationManager.GPS_PROVIDER);
        } else {
            System.out.println("GPS/BD未打开");
            result = false;
        }
        return result;
    }

    /**
     * Sends an explicit broadcast to the settings widget provider through a PendingIntent; a
     * cancelled intent is only printed, and the caller goes on either way.
     */
    private void toggleGPS() {
        Intent gpsIntent = new Intent();
        gpsIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
        gpsIntent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(HhpGpsTestActivity.this, 0, gpsIntent,
                    0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the GPS provider to delete its ephemeris, position, time, ionosphere, UTC and health
     * aiding data, so later fixes are computed without them.
     */
    private void coldStart() {

        Bundle bundle = new Bundle();
        bundle.putBoolean(GPS_EXTRA_EPHEMERIS, true);
        bundle.putBoolean(GPS_EXTRA_POSITION, true);
        bundle.putBoolean(GPS_EXTRA_TIME, true);
        bundle.putBoolean(GPS_EXTRA_IONO, true);
        bundle.putBoolean(GPS_EXTRA_UTC, true);
        bundle.putBoolean(GPS_EXTRA_HEALTH, true);
        locationmanager.sendExtraCommand("gps", "delete_aiding_data", bundle);
    }

    /**
     * 把文本追加到文件末尾，文件不存在时创建
     */
    private static void appendWriteData(String path, String data) {
        // Append mode creates the file when it is missing and otherwise adds to its end;
        // try-with-resources closes the stream even when the write fails, and any IOException is
        // only printed.
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            // A newline is added only when missing: "abc" is written as "abc\n", while "abc\n" is
            // written unchanged.
            out.write((data.endsWith("\n") ? data : data + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
