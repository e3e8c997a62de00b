/*
 * Shows the device's current position on one screen and lets the user share it or open it on a
 * map. Location fixes come in through two listeners, one for GPS and one for the network provider.
 * Each listener writes the latest coordinates into shared fields and then calls show(), which
 * formats them as decimal degrees, degrees and minutes, degrees-minutes-seconds, or UTM, depending
 * on dispFormat. The theme, address visibility and format come from a preferences file and are
 * read again when the settings screen returns a result. onResume registers the listeners once
 * permission is held, onPause removes them, and a banner ad is sized to the screen width.
 */
package com.brisatec.gpslocation;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    TextView txvLatitude;
    TextView txvLongitude;
    TextView txvAltitude;
    TextView txvDistance;
    TextView txvAddress;
    RelativeLayout rlMain;
    ImageButton imgbSetting;
    ImageButton imgbShare;
    ImageButton imgbMap;
    LocationProvider locationProvider;
    private boolean isPassiveEnable;
    private boolean isGPSEnable;
    private boolean isNetworkEnable;
    LocationManager locationManager;
    /**
     * altitude and distance are not written anywhere in the code shown.
     */
    double altitude, distance;
    /**
     * These two hold show()'s UTM text. They are written only by getFormattedLocationInUTM, so
     * they are null until that method runs once.
     */
    String utmEasting;
    String utmNorthing;
    String shareData = null;
    int GPS_REQUEST_CODE = 100;
    /**
     * The latest coordinates, shared by both listeners, the last-known fix, show(), share and map.
     * They start at 0, so sharing or opening the map before any fix uses 0,0.
     */
    double gpsLatitude = 0, gpsLongitude = 0, gpsAltitude = 0;
    int iz = 0;
    /**
     * dispFormat picks the display style: 30 decimal, 31 degrees and decimal minutes, 32
     * degrees-minutes-seconds, 33 UTM. addressShow is 31 when the address line is visible and 32
     * when it is hidden.
     */
    int addressShow = 31, dispFormat = 30;

    private AdView mAdView;
    private FrameLayout adContainerView;


    /**
     * The GPS listener clears the address line instead of geocoding, so only network fixes put an
     * address on screen.
     */
    LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            gpsLatitude = location.getLatitude();
            gpsLongitude = location.getLongitude();
            gpsAltitude = location.getAltitude();

            shareData = String.format("- GPS STATUS -\nLatitude : %f\nLongitude : %f", gpsLatitude, gpsLongitude);
            txvAddress.setText("");
            show();

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.i("sinwhod", "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String s) {
            Log.i("sinwhod", "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String s) {
            Log.i("sinwhod", "onProviderDisabled");
        }
    };



    /**
     * Network fixes overwrite the same coordinate fields as GPS fixes, so whichever provider
     * reported last is the one shown.
     */
    LocationListener gpsNetworkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            gpsLatitude = location.getLatitude();
            gpsLongitude = location.getLongitude();
            gpsAltitude = location.getAltitude();


            Log.i("sinwhod", "gpsLatitude = " + gpsLatitude);
            Log.i("sinwhod", "gpsAltitude = " + gpsAltitude);

            shareData = String.format("- GPS STATUS -\nLatitude : %f\nLongitude : %f", gpsLatitude, gpsLongitude);
            // The Geocoder lookup runs inside the callback, and its result, which may be null,
            // goes straight into the address view.
            String address = getAddress(gpsLatitude, gpsLongitude);
            txvAddress.setText(address);
            show();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.i("sinwhod", "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String s) {
            Log.i("sinwhod", "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String s) {
            Log.i("sinwhod", "onProviderDisabled");
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("sinwhod", "onCreate");

        // The views must be bound before init() and show() run, since both write to them.
        txvLatitude = findViewById(R.id.txv_lai);
        txvLongitude = findViewById(R.id.txv_lng);
        txvAltitude = findViewById(R.id.txv_altitude);
        txvDistance = findViewById(R.id.txv_distance);
        txvAddress = findViewById(R.id.txv_address);
        imgbSetting = findViewById(R.id.imgb_setting);
        imgbShare = findViewById(R.id.imgb_share);
        imgbMap = findViewById(R.id.imgb_map);
        rlMain = findViewById(R.id.rl_main);

        // The banner is loaded right away and does not wait for this initialization callback,
        // which does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerView = findViewById(R.id.ad_view_container);
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(mAdView);
        loadBanner();

        //폰트 변경
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/louis_george_cafe_light1.ttf");
        txvAltitude.setTypeface(typeface);
        txvDistance.setTypeface(typeface);
        txvLatitude.setTypeface(typeface);
        txvLongitude.setTypeface(typeface);

        // locationManager is used by onResume, onPause and isGpsEnable as well as the block below.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // init() runs before the last-known fix is shown, so that fix uses the saved display
        // format and address visibility.
        init();


        // hasPermissions only checks and never asks. The permission request itself comes from
        // checkPermission in onResume.
        if (locationManager != null && hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            // The last known fix, GPS first and then network, fills the screen before any live
            // update arrives. Altitude is not taken from it. Without permission it is skipped,
            // because reading it would throw.
            Location latest = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Log.i("sinwhod", "latest1 = " + latest);
            if (latest == null)
                latest = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Log.i("sinwhod", "latest2 = " + latest);
            if (latest != null) {
                gpsLatitude = latest.getLatitude();
                gpsLongitude = latest.getLongitude();

                txvAddress.setText(getAddress(gpsLatitude, gpsLongitude));
                show();

            }
        }


        // This warns only about the GPS provider. A disabled network provider gets no message.
        if (!isGpsEnable(LocationManager.GPS_PROVIDER))
            Toast.makeText(getApplicationContext(), getString(R.string.gps_status), Toast.LENGTH_SHORT).show();



        imgbSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                // Request code 101 is the one onActivityResult matches to reload preferences after
                // settings close.
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        imgbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share text is rebuilt from dispFormat here, and init only ever stores 30 to
                // 33 there. Example: with 32 and latitude 37.5665, the latitude reads 37°33'59"N.
                if (dispFormat == 30) {
                    shareData = String.format("- My location -\nLatitude : %s\nLongitude : %s", gpsLatitude, gpsLongitude);
                } else if (dispFormat == 32) {
                    shareData = String.format("- My location -\nLatitude : %s\nLongitude : %s", getFormattedLocationInDMS(gpsLatitude, 20), getFormattedLocationInDMS(gpsLongitude, 21));
                } else if (dispFormat == 31) {
                    shareData = String.format("- My location -\nLatitude : %s\nLongitude : %s", getFormattedLocationInDMM(gpsLatitude, 20), getFormattedLocationInDMM(gpsLongitude, 21));
                } else if (dispFormat == 33) {
                    // The UTM format fills utmEasting and utmNorthing as a side effect, and the
                    // next line reads them.
                    getFormattedLocationInUTM(gpsLatitude, gpsLongitude);
                    shareData = String.format("- My location -\nLatitude : %s\nLongitude : %s", utmEasting, utmNorthing);
                }

                // A plain-text ACTION_SEND through a chooser lets the user pick any app that
                // accepts text.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareData);
                startActivity(Intent.createChooser(intent, "SHARE"));
            }
        });
        imgbMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openMap(gpsLatitude, gpsLongitude);
            }
        });
    }

    /**
     * Tries the map app named by the package, then falls back to a web map URL, and shows a toast
     * if neither can be opened.
     */
    public void openMap(double lati, double longi) {
        // Locale.ENGLISH keeps the decimal point a dot. Example: 37.5665, 126.978 gives
        // geo:37.566500,126.978000?z=16&q=37.566500,126.978000(Your Location TEXT).
        String positionUri = String.format(Locale.ENGLISH, "geo:%f,%f?z=%d&q=%f,%f(%s)", lati, longi, 16, lati, longi, "Your Location TEXT");
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(positionUri));
        // With the package pinned, startActivity throws ActivityNotFoundException when that app is
        // missing, and this is what triggers the fallback.
        intent.setPackage("com.google.android.apps.maps");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                //Standard Googlemaps URI to fall on local app
                String UrlStr = "http://maps.google.com/maps?daddr=" + lati + "," + longi;
                Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(UrlStr));
                startActivity(intent2);
            } catch (ActivityNotFoundException exept) {
                Toast.makeText(getApplicationContext(), "Install Google maps", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("sinwhod", "onResume");
        // Without permission nothing is registered. The request pauses this screen, and the
        // resume after the answer comes back here.
        if (!checkPermission())
            return;
        if (isGpsEnable(LocationManager.GPS_PROVIDER)){
            Log.i("sinwhod", "gpsListener");
            // 100 ms minimum time and 0 m minimum distance deliver every fix the provider reports.
            // The callbacks arrive on the main thread's looper, so the views can be updated
            // directly.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, gpsListener);
        }

        if(isGpsEnable(LocationManager.NETWORK_PROVIDER)){
            Log.i("sinwhod","gpsNetworkListener");
            // Each provider is registered only if it is enabled at resume time. A provider
            // switched on later is picked up on the next resume.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 0, gpsNetworkListener);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both listeners are removed whichever ones were registered, so no updates arrive while
        // the screen is not in the foreground.
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(gpsNetworkListener);
    }

    /**
     * Returns true when location can be requested now. From Android M on, a missing grant starts a
     * request and returns false.
     */
    public boolean checkPermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        Log.i("sinwhod", "퍼미션 권한 = " + hasPermissions(permissions));
        if (sdkVersion >= Build.VERSION_CODES.M) {
            if (hasPermissions(permissions)) {
                Log.i("sinwhod", "퍼미션 권한 있음");
                return true;
            } else {
                Log.i("sinwhod", "퍼미션 권한 없음 다시 요청");
                // The answer is delivered asynchronously, and GPS_REQUEST_CODE tags it.
                requestPermissions(permissions, GPS_REQUEST_CODE);
                return false;

            }
        } else {
            Log.i("sinwhod", "퍼미션 권한 있음");
        }
        return true;

    }

    /**
     * Returns false at the first permission not granted. An empty array, or any device below M,
     * gives true.
     */
    public boolean hasPermissions(String[] permissions) {
        int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perms : permissions) {
                result = checkSelfPermission(perms);
                if (result != PackageManager.PERMISSION_GRANTED) { //허락 안된 퍼미션이 있음.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This reports whether the provider is switched on, not whether it has a fix.
     */
    public boolean isGpsEnable(String provider) {
        return locationManager.isProviderEnabled(provider);
    }


    /**
     * Returns the first address line of the single closest match, or null when the lookup throws,
     * returns null or finds nothing. The default locale sets the address language.
     */
    public String getAddress(double latitude, double longitude) {//address 구해오는 메소드

        //주소(위도, 경도)전달
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());//위도와 경도값을 이용해서 주소 구할 geocoder 생성
        List<Address> addresses = null;

        Log.i("sinwhod", "LOCALE = " + Locale.getDefault().toString());

        try {
            // The broad catch also takes in IOException, which the Geocoder throws when its
            // backend cannot be reached. That case leads to the null return below.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);//최대 1개의 주소 얻어오기
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (addresses == null) {
            Log.i("sinwhod", "주소 데이터 얻기 실패");
            return null;
        }

        //위치정보가 있으면 주소 변환 작업 실행
        String address = null;
        if (addresses.size() > 0) {
            address = addresses.get(0).getAddressLine(0).toString();
            Log.i("sinwhod", "address = " + address);
        }

        return address;
    }

    /**
     * axis 20 means latitude (N/S) and 21 means longitude (E/W). Any other axis gives no letter.
     */
    public String getFormattedLocationInDMS(double coordinate, int axis) {
        String retStr = "";
        String direction = "";
        try {
            // Rounding to whole arc-seconds first means the seconds never show as 60. Example:
            // 37.5665 * 3600 = 135239.4 rounds to 135239.
            int totalSeconds = (int) Math.round(coordinate * 60 * 60);

            // Integer division truncates toward zero. Example: -440710 / 3600 = -122, and the
            // remainder -1510 becomes 1510 below, which is 25 minutes and 10 seconds, giving
            // 122°25'10"W.
            int degrees = totalSeconds / 3600;

            int remainder = totalSeconds % 3600;
            int secondsInDegree = Math.abs(remainder);

            int minutes = secondsInDegree / 60;
            int seconds = secondsInDegree % 60;

            if (axis == 20) {
                // The sign comes from the rounded total, so a value between 0 and -1 degree still
                // reads S or W even though degrees is 0.
                if (totalSeconds >= 0) {
                    direction = "N";
                } else {
                    direction = "S";
                }
            } else if (axis == 21) {
                if (totalSeconds >= 0) {
                    direction = "E";
                } else {
                    direction = "W";
                }
            }
            retStr = Math.abs(degrees) + "°" + minutes + "\'" + seconds + "\"" + direction;

        } catch (Exception e) {
            // If anything in the conversion throws, the raw value is shown with five decimals in a
            // field 8 characters wide.
            retStr = "" + String.format("%8.5f", coordinate);
        }

        return retStr;
    }

    /**
     * Degrees and decimal minutes. Example: 37.5665 gives 37 and 0.5665 * 60 = 33.99, which shows
     * as 37°33.990'N. -122.4194 gives 122°25.164'W.
     */
    public String getFormattedLocationInDMM(double coordinate, int axis) {
        String direction = "";
        // The cast truncates toward zero, so the minutes keep the coordinate's sign. Both are
        // printed as absolute values, and the letter carries the sign.
        int degree = (int) coordinate;
        double minutes = (coordinate - degree) * 60;

        // The sign is taken from the value rounded to whole seconds, the same rule DMS uses, so
        // both formats agree on the letter near 0.
        int totalSeconds = (int) Math.round(coordinate * 60 * 60);

        if (axis == 20) {
            if (totalSeconds >= 0) {
                direction = "N";
            } else {
                direction = "S";
            }
        } else if (axis == 21) {
            if (totalSeconds >= 0) {
                direction = "E";
            } else {
                direction = "W";
            }
        }
        // String.format without a locale uses the default one, so the decimal separator of the
        // minutes follows the device setting.
        return Math.abs(degree) + "°" + String.format("%.3f", Math.abs(minutes)) + "\'" + direction;
    }

    /**
     * Converts to UTM zone, latitude band, easting and northing, and stores the text in utmEasting
     * and utmNorthing instead of returning it.
     */
    private void getFormattedLocationInUTM(double latitude, double longitude) {
        int zone;
        char band;
        double easting, northing;
        // Six-degree zones counted from 180°W. Example: longitude 127 gives 127/6 + 31 = 52.17, so
        // zone 52. Longitude -122.4194 gives 10.60, so zone 10.
        zone = (int) Math.floor(longitude / 6 + 31);
        if (latitude < -72)
            band = 'C';
        else if (latitude < -64)
            band = 'D';
        else if (latitude < -56)
            band = 'E';
        else if (latitude < -48)
            band = 'F';
        else if (latitude < -40)
            band = 'G';
        else if (latitude < -32)
            band = 'H';
        else if (latitude < -24)
            band = 'J';
        else if (latitude < -16)
            band = 'K';
        else if (latitude < -8)
            band = 'L';
        else if (latitude < 0)
            band = 'M';
        else if (latitude < 8)
            band = 'N';
        else if (latitude < 16)
            band = 'P';
        else if (latitude < 24)
            band = 'Q';
        else if (latitude < 32)
            band = 'R';
        else if (latitude < 40)
            band = 'S';
        else if (latitude < 48)
            band = 'T';
        else if (latitude < 56)
            band = 'U';
        else if (latitude < 64)
            band = 'V';
        else if (latitude < 72)
            band = 'W';
        else
            band = 'X';

        // Latitude in radians, together with its cosine, which most terms below reuse.
        double _dPolar = latitude * Math.PI / 180.0;
        double _dCos = Math.cos(_dPolar);
        // The zone's central meridian is zone*6 - 183 degrees. Zone 52 gives 129, so this is the
        // longitude offset from that meridian in radians.
        double _dDeltaLong = longitude * Math.PI / 180.0 - (zone * 6 - 183) * Math.PI / 180.0;
        // This is 0.5 * ln((1+B)/(1-B)), the inverse hyperbolic tangent of B = cos(lat) *
        // sin(deltaLong). On the central meridian B is 0, so this is 0 and the easting comes out
        // at exactly 500000.0.
        double _dLog = Math.log((_dCos * Math.sin(_dDeltaLong) + 1.0) / (1.0 - _dCos * Math.sin(_dDeltaLong))) * 0.5;

        // easting (false easting 500000)
        easting = Math.round((_dLog * 0.9996 * 6.39959362E06
                / Math.pow(Math.pow(0.0820944379, 2.0) * Math.pow(_dCos, 2.0) + 1.0, 0.5)
                * (Math.pow(0.0820944379, 2.0) / 2.0 * Math.pow(_dLog, 2.0) * Math.pow(_dCos, 2.0) / 3.0 + 1.0)
                + 500000.0) * 100.0) / 100.0;

        // northing
        northing = (Math.atan(Math.tan(_dPolar) / Math.cos(_dDeltaLong)) - _dPolar) * 0.9996 * 6.399593625E06
                / Math.sqrt(Math.pow(_dCos, 2.0) * 0.006739496742 + 1.0)
                * (Math.pow(_dLog, 2.0) * 0.003369748371 * Math.pow(_dCos, 2.0) + 1.0);
        // Twice the latitude in radians, used by the meridian-arc series added next. At latitude 0
        // on the central meridian, both northing terms are 0.
        double _dPolar2 = latitude * 2.0 * Math.PI / 180.0;
        northing += (_dPolar - (_dPolar + Math.sin(_dPolar2) / 2.0) * 0.005054622556
                + ((_dPolar + Math.sin(_dPolar2) / 2.0) * 3.0 + Math.sin(_dPolar2) * Math.pow(_dCos, 2.0)) * 4.258201531e-05 / 4.0
                - (((_dPolar + Math.sin(_dPolar2) / 2.0) * 3.0 + Math.sin(_dPolar2) * Math.pow(_dCos, 2.0)) * 5.0 / 4.0
                + Math.sin(_dPolar2) * Math.pow(_dCos, 2.0) * Math.pow(_dCos, 2.0)) * 1.674057895e-07 / 3.0)
                * 6.3970337875500005E06;
        // southern hemisphere bands ('M' and below) get the false northing
        if (band <= 'M') {
            northing += 1e7;
        }
        // Multiplying by 100, rounding and dividing by 100.0 keeps two decimals, the same as the
        // easting.
        northing = Math.round(northing * 100) / 100.0;

        Log.i("sinwhod", "northing = " + northing);
        Log.i("sinwhod", "Easting = " + easting);
        Log.i("sinwhod", "Letter = " + band);
        Log.i("sinwhod", "Zone = " + zone);

        // These results travel through fields rather than a return value. Callers must call this
        // method before reading utmEasting or utmNorthing.
        utmEasting = String.valueOf(zone) + band + " " + easting;
        utmNorthing = String.valueOf(northing);

        Log.i("sinwhod", "nullz = " + utmEasting +", "+utmNorthing);

        Log.i("sinwhod", "utmEasting = " + utmEasting);
        Log.i("sinwhod", "utmNorthing = " + utmNorthing);
    }

    /**
     * Writes gpsLatitude and gpsLongitude into the two coordinate views in the current dispFormat.
     * The listeners, onCreate and onActivityResult all call it after the fields or the format
     * change.
     */
    public void show() {

        if (dispFormat == 30) {
            txvLatitude.setText(String.valueOf(gpsLatitude));
            txvLongitude.setText(String.valueOf(gpsLongitude));
        } else if (dispFormat == 32) {
            txvLatitude.setText(getFormattedLocationInDMS(gpsLatitude, 20));
            txvLongitude.setText(getFormattedLocationInDMS(gpsLongitude, 21));
        } else if (dispFormat == 31) {
            txvLatitude.setText(getFormattedLocationInDMM(gpsLatitude, 20));
            txvLongitude.setText(getFormattedLocationInDMM(gpsLongitude, 21));
        } else if (dispFormat == 33) {
            // In UTM mode the two views hold easting and northing instead of latitude and
            // longitude. Example: zone 52, band S on the meridian gives "52S 500000.0".
            getFormattedLocationInUTM(gpsLatitude, gpsLongitude);
            txvLatitude.setText(utmEasting);
            txvLongitude.setText(utmNorthing);
        }

        // This runs whatever the display format is, so utmEasting and utmNorthing always match the
        // latest coordinates.
        getFormattedLocationInUTM(gpsLatitude, gpsLongitude);


        Log.i("sinwhod", "좌표 = " + txvLatitude.getText());
        Log.i("sinwhod", "좌표 = " + txvLongitude.getText());
    }

    /**
     * Reads the preferences file that saveSharedPreferences writes. A stored value that is not
     * listed in a switch leaves the earlier background, visibility or format in place.
     */
    public void init(){
        SharedPreferences pref = getSharedPreferences("gps_location", Context.MODE_PRIVATE);

        // Theme codes 11 to 20 map one to one onto the theme1 to theme10 colours. 11 is the
        // default when nothing has been saved.
        int themeValue = pref.getInt("saveTheme", 11);
        switch (themeValue) {
            case 11:
                rlMain.setBackgroundResource(R.color.theme1);
                break;
            case 12:
                rlMain.setBackgroundResource(R.color.theme2);
                break;
            case 13:
                rlMain.setBackgroundResource(R.color.theme3);
                break;
            case 14:
                rlMain.setBackgroundResource(R.color.theme4);
                break;
            case 15:
                rlMain.setBackgroundResource(R.color.theme5);
                break;
            case 16:
                rlMain.setBackgroundResource(R.color.theme6);
                break;
            case 17:
                rlMain.setBackgroundResource(R.color.theme7);
                break;
            case 18:
                rlMain.setBackgroundResource(R.color.theme8);
                break;
            case 19:
                rlMain.setBackgroundResource(R.color.theme9);
                break;
            case 20:
                rlMain.setBackgroundResource(R.color.theme10);
                break;


        }

        // 31 shows the address line and 32 hides it with GONE, so it takes up no layout space.
        int addressValue = pref.getInt("address", 31);
        switch (addressValue) {
            case 31:
                addressShow = 31;
                txvAddress.setVisibility(View.VISIBLE);

                break;
            case 32:
                addressShow = 32;
                txvAddress.setVisibility(View.GONE);
                Log.i("sinwhod", "피트");
                break;
        }

        // With no saved value this is 30, plain decimal degrees.
        int formatValue = pref.getInt("format", 30);
        switch (formatValue) {
            case 30:
                dispFormat = 30;
                break;
            case 31:
                dispFormat = 31;
                break;
            case 32:
                dispFormat = 32;
                break;
            case 33:
                dispFormat = 33;
                break;
        }

    }

    /**
     * Results other than RESULT_OK, including a settings screen closed with back, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        } else {
            switch (requestCode) {
                case 101:
                    // Only the value 201 in the "result" extra triggers a reload. When the extra
                    // is missing, 11 is read, which is ignored.
                    int searchResult = data.getIntExtra("result", 11);
                    if (searchResult == 201) {
                        init();
                        // init() must come before show() so that the redraw uses the newly saved
                        // format.
                        show();

                    }

            }

        }
    }


    /**
     * Stores one integer under the given key in the file that init reads.
     */
    public void saveSharedPreferences(String str, int value) {

        SharedPreferences pref = getSharedPreferences("gps_location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(str, value);
        // commit writes synchronously, so the value is on disk before this returns. Its boolean
        // result is not checked.
        editor.commit();
    }

    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // The size must be set on the AdView before loadAd is called.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds an anchored adaptive banner size that fits the full screen width in the current
     * orientation, which onCreate locks to portrait.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width is converted from pixels to density-independent pixels and truncated. Example:
        // 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
