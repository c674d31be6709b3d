/*
 * Measures distances and areas on a Google map from pins dropped at the camera centre, and keeps
 * the camera near the device location. Before any pin is placed the user picks a mode from the
 * mode sheet. In distance mode each new pin is joined to the previous one by a line with a segment
 * label and a running-total label. In area mode the pins build a polygon whose spherical area and
 * side lengths are drawn as bitmap markers made by viewToBitmap. The measuring state (rangeMode,
 * polygonPoints, distanceMarkers, the bounding box, totalDistance) is shared by insertClick and
 * its label helpers and is reset by the clear item. Location flows from fetchLastLocation, after a
 * permission check, through the fused provider to a delayed camera move; googleMap stays null
 * until onMapReady, so map work is skipped or guarded until then.
 */
package com.example.lichunyu.mapruler;

import base.BaseActivity;
import shared.ActionSheet;
import common.Anims;
import common.Drawables;
import common.Ids;
import common.Layouts;
import shared.Links;
import shared.SheetItem;
import shared.SheetItemListener;
import common.Strings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.wm.common.privacy.WebActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own map-ready, my-location-button, marker-drag and API-client callback;
 * onConnectionSuspended, onConnectionFailed, onMarkerDragStart and onMarkerDrag do nothing.
 */
public class MainActivity extends BaseActivity implements
        GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleMap.OnMarkerDragListener,
        GoogleApiClient.OnConnectionFailedListener{

    private GoogleMap googleMap;
    /**
     * Becomes true once the first getLastLocation attempt from requestLastLocation finishes,
     * successful or not; until then onLocationReceived moves the camera but skips the address
     * lookup.
     */
    private boolean locationFetched;
    private Location lastLocation;

    private ImageView modeButton,optionsButton,snapshotButton,collectionsButton,insertButton;
    /**
     * Set when a permission result arrives without fine location; onResumeFragments shows the
     * dialog for it once and then clears it.
     */
    private boolean permissionDenied = false;

    /**
     * Assigned only in fetchLastLocation once a location permission is held; requestLastLocation,
     * onConnected and requestSingleLocationUpdate use it and so depend on that call having run
     * first.
     */
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Created in onCreate before the first location request, since any location result may lead to
     * fetchAddress, which passes this receiver to the service.
     */
    private AddressResultReceiver addressReceiver;
    private LatLng currentLatLng;
    /**
     * Position where a pin was last dropped after dragging; used only to start an address lookup.
     */
    private LatLng draggedLatLng;

    //标记点
    private LatLng markerLatLng = null;
    //地图上次点击位置
    private LatLng previousLatLng = null;
    //记录所有的标记显示点
    private ArrayList<Marker> distanceMarkers = new ArrayList<>();
    //多边形折线总长
    private double totalDistance = 0;
    //是否是多段模式
    private boolean rangeMode = false;
    //放置的点的集合
    private ArrayList<LatLng> polygonPoints = new ArrayList<>();
    //多边形
    private Polygon polygon = null;

    //公式计算的数据
    private double minLatitude = 0;
    private double minLongitude = 0;
    private double maxLatitude = 0;
    private double maxLongitude = 0;

    //选中区域后 显示面积的label
    private Marker areaMarker = null;


    RadioButtonView mapTypeSelector;
    private ActionSheet popupMenu;

    /**
     * Places the area text at the middle of the bounding box kept by insertClick, not at the
     * polygon's centroid: for pins spanning latitudes 10 to 12 and longitudes 18 to 20 it lands at
     * (11, 19). The previous area marker is removed first so only one area label shows, and no new
     * one is added while the map is not ready.
     */
    private void showAreaLabel(String text) {
        double latitudeCenter = (minLatitude + maxLatitude) / 2;
        double longitudeCenter = (minLongitude + maxLongitude) / 2;
        LatLng centerPoint = new LatLng(latitudeCenter, longitudeCenter);

        RelativeLayout root = new RelativeLayout(this);
        TextView textView = new TextView(this);
        textView.setBackgroundResource(Drawables.total_label);
        textView.setTextSize(12);
        textView.setTextColor(Color.BLACK);
        textView.setText(" ");
        root.addView(textView);
        textView.setText(text);
        Bitmap bitmap = viewToBitmap(root);
        BitmapDescriptor marker = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions markerOptions = new MarkerOptions().position(centerPoint).icon(marker).anchor(0.5f, 0.5f);

        if (areaMarker != null) {
            areaMarker.remove();
        }
        if (googleMap != null) {
            areaMarker = googleMap.addMarker(markerOptions);
        }

    }


    /**
     * Receives the address lookup result on the handler it was built with, which in onCreate is a
     * Handler on the main thread; the text is stored, and it is logged only when the result code
     * is 0.
     */
    static class AddressResultReceiver extends ResultReceiver {
        private String addressOutput;
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // This key must match the one the address service writes its result under.
            addressOutput = resultData.getString("com.example.mylocationdemo.RESULT_DATA_KEY");
            if (resultCode == 0) {
                Log.i("MapsActivity", "mAddressOutput-->" + addressOutput);
            }
        }
    }

    /**
     * Returns the area in square metres of the closed polygon through the points, on a sphere of
     * radius 6378137 m, by the spherical-excess rule: area = (sum of interior angles − (n − 2)π) ×
     * R². Fewer than three points give 0. Points are read in list order and the last one links
     * back to the first, so insertion order defines the shape.
     */
    protected double computeArea(List<LatLng> points) {

        int size = points.size();
        if (size < 3) {
            return 0;
        }

        double downCount = 0;
        double up = 0;
        double down = 0;
        double upCount = 0;

        for (int i = 0; i < size; i++) {
            double lat1 = 0;
            double lng1 = 0;
            double lat2 = 0;
            double lng2 = 0;
            double lat3 = 0;
            double lng3 = 0;
            // Each vertex is taken with its predecessor and successor, wrapping at both ends; for
            // three points, i = 0 uses points 2, 0, 1 and i = 2 uses 1, 2, 0. Degrees are
            // converted to radians.
            if (i == 0) {
                lat1 = Math.PI * points.get(size - 1).latitude / 180.0d;
                lng1 = Math.PI * points.get(size - 1).longitude / 180.0d;
                lat2 = Math.PI * points.get(0).latitude / 180.0d;
                lng2 = Math.PI * points.get(0).longitude / 180.0d;
                lat3 = Math.PI * points.get(1).latitude / 180.0d;
                lng3 = Math.PI * points.get(1).longitude / 180.0d;
            } else if (i == size - 1) {
                lat1 = Math.PI * points.get(size - 2).latitude / 180.0d;
                lng1 = Math.PI * points.get(size - 2).longitude / 180.0d;
                lat2 = Math.PI * points.get(size - 1).latitude / 180.0d;
                lng2 = Math.PI * points.get(size - 1).longitude / 180.0d;
                lat3 = Math.PI * points.get(0).latitude / 180.0d;
                lng3 = Math.PI * points.get(0).longitude / 180.0d;
            } else {
                lat1 = Math.PI * points.get(i - 1).latitude / 180.0d;
                lng1 = Math.PI * points.get(i - 1).longitude / 180.0d;
                lat2 = Math.PI * points.get(i).latitude / 180.0d;
                lng2 = Math.PI * points.get(i).longitude / 180.0d;
                lat3 = Math.PI * points.get(i + 1).latitude / 180.0d;
                lng3 = Math.PI * points.get(i + 1).longitude / 180.0d;
            }
            // Converts the three points to unit vectors on the sphere: x1/y1/z1 is the vertex,
            // x2/y2/z2 the previous point and x3/y3/z3 the next point.
            double x1 = Math.cos(lat2) * Math.cos(lng2);
            double y1 = Math.cos(lat2) * Math.sin(lng2);
            double z1 = Math.sin(lat2);
            double x2 = Math.cos(lat1) * Math.cos(lng1);
            double y2 = Math.cos(lat1) * Math.sin(lng1);
            double z2 = Math.sin(lat1);
            double x3 = Math.cos(lat3) * Math.cos(lng3);
            double y3 = Math.cos(lat3) * Math.sin(lng3);
            double z3 = Math.sin(lat3);

            // Scaling each neighbour by |vertex|² divided by its dot product with the vertex moves
            // it onto the tangent plane at the vertex. vlen1 and vlen2 are then tangent directions
            // towards the two neighbours, and the dot product of each with the vertex is zero.
            double square_x1 = x1 * x1 + y1 * y1 + z1 * z1;
            double len1 = square_x1 / (x1 * x2 + y1 * y2 + z1 * z2);
            double len2 = square_x1 / (x1 * x3 + y1 * y3 + z1 * z3);
            double vlen_x1 = x2 * len1 - x1;
            double vlen_y1 = y2 * len1 - y1;
            double vlen_z1 = z2 * len1 - z1;
            double vlen_x2 = x3 * len2 - x1;
            double vlen_y2 = y3 * len2 - y1;
            double vlen_z2 = z3 * len2 - z1;

            double dot_v = vlen_x1 * vlen_x2 + vlen_y1 * vlen_y2 + vlen_z1 * vlen_z2;
            // acos gives the angle between the two tangent directions in the range 0 to π, so
            // whether this is the interior angle or needs its reflex complement is decided later
            // from the turn direction.
            double convex_angle = Math.acos(dot_v / (Math.sqrt(vlen_x1 * vlen_x1 + vlen_y1 * vlen_y1 + vlen_z1 * vlen_z1) * Math.sqrt(vlen_x2
                    * vlen_x2 + vlen_y2 * vlen_y2 + vlen_z2 * vlen_z2)));
            // Two tangent vectors have a cross product parallel to the vertex, so any nonzero
            // coordinate of vlen2 × vlen1 divided by the matching vertex coordinate gives its
            // signed length along the vertex. The sign tells which way the path turns at this
            // vertex.
            double cross_v = 0;
            if (x1 != 0) {
                cross_v = (vlen_y2 * vlen_z1 - vlen_z2 * vlen_y1) / x1;
            } else if (y1 != 0) {
                cross_v = (0 - (vlen_z1 * vlen_x2 - vlen_z2 * vlen_x1)) / y1;
            } else {
                cross_v = (vlen_x2 * vlen_y1 - vlen_y2 * vlen_x1) / z1;
            }
            // Angles are split by turn direction. up/upCount hold the sum and count for one
            // direction, and down/downCount hold them for the other.
            if (cross_v > 0) {
                up += convex_angle;
                upCount++;
            } else {
                down += convex_angle;
                downCount++;
            }
        }

        // result1 counts the down angles as reflex (2π − angle) and the up angles as they are;
        // result2 does the opposite. The two add up to 2πn, one being the angle sum of the region
        // the pins enclose and the other that of the rest of the sphere.
        double result1 = 2 * Math.PI * downCount - down + up;
        double result2 = 2 * Math.PI * upCount - up + down;
        double a;
        // The sum picked by comparing up and down is tried first and kept only when its excess is
        // under 1 radian, about 4.07e13 m² at this radius; otherwise the other sum is used. This
        // keeps the small region inside the pins rather than the rest of the globe.
        if (up > down) {
            a = result1 - (size - 2) * Math.PI < 1d ? result1 : result2;
        } else {
            a = result2 - (size - 2) * Math.PI < 1d ? result2 : result1;
        }
        // The excess in radians times R² gives square metres; for example an excess of 1e-8 rad
        // gives about 406806 m².
        return (a - (size - 2) * Math.PI) * 6378137 * 6378137;
    }

    /**
     * 两点间的距离
     */
    public double distanceBetween(LatLng p1, LatLng p2) {

        // Great-circle distance by the haversine formula on a 6371 km sphere, returned in metres.
        // For example, 1° of longitude on the equator gives 6371000 × π / 180 ≈ 111195 m.
        // Identical points give exactly 0, and the label code checks for this.
        double R = 6371;

        double lat1 = p1.latitude * (Math.PI / 180);

        double lat2 = p2.latitude * (Math.PI / 180);

        double lng1 = p1.longitude * (Math.PI / 180);

        double lng2 = p2.longitude * (Math.PI / 180);

        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 2 * Math.asin(Math.sqrt(h)) * R * 1000;

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The permission dialog is shown here, once fragments have resumed and the fragment manager
     * can commit it, rather than directly in onRequestPermissionsResult. Clearing the flag limits
     * it to one dialog per denial.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (permissionDenied) {
            showPermissionDialog();
            permissionDenied = false;
        }
    }

    /**
     * Starts the address service with the receiver and the position as extras; the result arrives
     * later in addressReceiver. The extra keys must match those the service reads.
     */
    protected void fetchAddress(LatLng latLng) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.example.mylocationdemo.RECEIVER", addressReceiver);
        intent.putExtra("com.example.mylocationdemo.LATLNG_DATA_EXTRA", latLng);
        startService(intent);
    }

    /**
     * Captures the current map view as a bitmap and writes it into the app's private files
     * directory. snapshot works asynchronously, so the 'started' toast at the end appears before
     * the callback runs and the 'saved' toast follows later. Does nothing before the map is ready.
     */
    public void collectClick(View view){
        if(googleMap == null)
            return;
        googleMap.snapshot(new GoogleMap.SnapshotReadyCallback(){
            @Override
            public void onSnapshotReady(Bitmap bitmap){
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
                // Colons are replaced by commas so the timestamp can be a file name, in the form
                // yyyy-MM-dd HH,mm,ss. Two snapshots in the same second get the same name, and the
                // later one overwrites the earlier.
                String date = formatter.format(curDate).replace(":",",");

                File file = new File(getFilesDir() + "/" + date + ".jpg");
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // The stream is flushed and closed only when compression reports success. The
                    // 'saved' toast is shown whenever no exception is thrown, and exceptions are
                    // only printed.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    Toast.makeText(MainActivity.this, getString(Strings.snapshot_saved), Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        Toast.makeText(MainActivity.this,getString(Strings.snapshot_started),Toast.LENGTH_SHORT).show();

    }

    /**
     * Opens the collection screen with the custom enter and exit animations, which must be set
     * right after startActivity to apply to that transition.
     */
    public void collectViewClick(View view){
        Intent intent = new Intent(this, CollectActivity.class);
        startActivity(intent);
        overridePendingTransition(Anims.enter,Anims.exit);
    }

    /**
     * Drops a draggable pin at the current camera centre, then extends the active measurement.
     * Distance mode draws a segment from the previous pin with its length and the running total.
     * Area mode adds the point to the polygon, redraws it and updates the area and side labels.
     * The pin marker is not kept in any list, so only the clear item removes it.
     */
    public void insertClick(View view){
        if(googleMap == null)
            return;
        markerLatLng = googleMap.getCameraPosition().target;
        BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromResource(Drawables.marker_pin);
        googleMap.addMarker(new MarkerOptions()
                .position(markerLatLng)
                .icon(markerDescriptor)
                .anchor(0.507f, 0.9f)
                .draggable(true));

        /**
         * 计算是否绘制面积 或者 多段
         */

        if(rangeMode) {

            // The first pin in distance mode only records previousLatLng; each later pin draws one
            // segment from the pin before it.
            if (previousLatLng != null) {
                double segmentDistance = distanceBetween(previousLatLng, markerLatLng);
                Log.v("range", segmentDistance  + " m");
                final PolylineOptions polylineOpt = new PolylineOptions();
                polylineOpt.width(6);
                polylineOpt.color(0xffb1a43c);
                polylineOpt.add(previousLatLng);
                polylineOpt.add(markerLatLng);
                if (googleMap != null) {
                    googleMap.addPolyline(polylineOpt);
                }


                // The segment label sits at the plain average of the two end coordinates, which is
                // close to the true midpoint for short segments.
                double latitudeCenter = (markerLatLng.latitude + previousLatLng.latitude) / 2;
                double longitudeCenter = (markerLatLng.longitude + previousLatLng.longitude) / 2;
                LatLng centerPoint = new LatLng(latitudeCenter, longitudeCenter);
                RelativeLayout root = new RelativeLayout(this);
                TextView textView = new TextView(this);
                textView.setBackgroundResource(Drawables.distance_label);
                textView.setTextSize(12);
                textView.setTextColor(Color.BLACK);
                textView.setText(" ");
                root.addView(textView);
                NumberFormat nf2 = NumberFormat.getNumberInstance();
                // A zero-length segment (two pins on the same spot) leaves the label blank and the
                // total unchanged, but the blank label marker is still added. Segments over 10000
                // m are shown in km with at most two decimals, so 12345.678 m becomes 12.35 km in
                // an English locale; shorter ones are shown in metres with the formatter's default
                // fraction digits.
                if (segmentDistance != 0) {
                    totalDistance = totalDistance + segmentDistance;
                    if (segmentDistance > 10000) {
                        nf2.setMaximumFractionDigits(2);
                        textView.setText(nf2.format(segmentDistance / 1000) + " km");
                    } else {
                        textView.setText(nf2.format(segmentDistance) + " m");
                    }
                }
                Bitmap bitmap = viewToBitmap(root);
                BitmapDescriptor marker = BitmapDescriptorFactory.fromBitmap(bitmap);
                MarkerOptions markerOptions = new MarkerOptions().position(centerPoint).icon(marker).anchor(0.5f, 0.5f);
                if (googleMap != null) {
                    googleMap.addMarker(markerOptions);
                }


                RelativeLayout root2 = new RelativeLayout(this);
                TextView textView2 = new TextView(this);
                textView2.setBackgroundResource(Drawables.total_label);
                textView2.setTextSize(12);
                textView2.setTextColor(Color.BLACK);
                textView2.setText(" ");
                root2.addView(textView2);


                // The running total switches to km above 1000 m, a lower threshold than the
                // segment label's 10000 m: 850.26 m shows as 850.3 m and 1500 m as 1.5 km. The
                // formatter is shared with the segment label, but both branches set its fraction
                // digits again.
                if (totalDistance > 1000) {
                    nf2.setMaximumFractionDigits(2);
                    textView2.setText(nf2.format(totalDistance / 1000) + " km");
                } else {
                    nf2.setMaximumFractionDigits(1);
                    textView2.setText(nf2.format(totalDistance) + " m");
                }
                Bitmap bitmap2 = viewToBitmap(root2);
                BitmapDescriptor marker2 = BitmapDescriptorFactory.fromBitmap(bitmap2);
                // Anchor (0.5, 0) puts the top centre of the total label on the new pin, so the
                // label hangs just below it. Earlier total labels stay, so each pin keeps the
                // total as it stood when that pin was placed.
                MarkerOptions markerOptions2 = new MarkerOptions().position(markerLatLng).icon(marker2).anchor(0.5f, 0f);
                if (googleMap != null) {
                    googleMap.addMarker(markerOptions2);
                }

            }
            // Updated after drawing so the next pin measures from this one; the clear item resets
            // it to null to start a new path.
            previousLatLng = markerLatLng;
        }else{
            /**
             * 计算多边形面积
             */

            double latitude = markerLatLng.latitude;
            double longitude = markerLatLng.longitude;
            // All four bounds are 0 at start and after a clear, so the first area pin seeds the
            // box with its own position, and later pins can only widen it. Because each bound is
            // tested for 0, a pin at latitude or longitude 0 also makes the next pin reseed the
            // box.
            if(maxLatitude == 0 || maxLongitude == 0 || minLatitude == 0 || minLongitude == 0){
                maxLatitude = latitude;
                maxLongitude = longitude;
                minLatitude = latitude;
                minLongitude = longitude;
            }
            if(latitude < minLatitude){
                minLatitude = latitude;
            }
            if(latitude > maxLatitude){
                maxLatitude = latitude;
            }
            if(longitude < minLongitude){
                minLongitude = longitude;
            }
            if(longitude > maxLongitude){
                maxLongitude = longitude;
            }

            //计算面积面积
            polygonPoints.add(markerLatLng);
            // With fewer than three points computeArea returns 0 and the method ends here, so the
            // first two pins in area mode show only the pins. From the third pin on, the polygon
            // and labels are redrawn.
            double area = computeArea(polygonPoints);
            if(area == 0)
                return;

            // The polygon is rebuilt from the whole point list on every pin, replacing the one
            // drawn before.
            if(polygon != null) {
                polygon.remove();
                polygon = null;
            }
            if(googleMap != null) {
                polygon = googleMap.addPolygon(new PolygonOptions()
                        .addAll(polygonPoints)
                        .strokeWidth(4)
                        .strokeColor(0xffb1a43c)
                        .fillColor(0x8c0495d8));
            }
            NumberFormat nf2 = NumberFormat
                    .getNumberInstance();
            nf2.setMaximumFractionDigits(2);
            //计算面积label
            if(polygonPoints.size() == 3){
                if(area<0){
                    Log.v("aaa", "错误");
                }else {
                    if(area > 1000000) {
                        showAreaLabel(nf2.format(area /1000000) + " km\u00B2");
                    }else{
                        showAreaLabel(nf2.format(area) + " m\u00B2");
                    }
                }
                addTriangleLabels(polygonPoints.get(0), polygonPoints.get(1), polygonPoints.get(2));
            }else{

                if(area > 1000000) {
                    showAreaLabel(nf2.format(area /1000000) + " km²");
                }else{
                    showAreaLabel(nf2.format(area) + " m²");
                }

                // From the fourth point on, the former closing side (first point to previous
                // point) is no longer a side. Its label, the last entry of distanceMarkers, is
                // replaced by labels for the two new sides: previous point to new point, and new
                // point back to the first.
                LatLng p1 = polygonPoints.get(0);
                LatLng p2 = polygonPoints.get(polygonPoints.size() - 2);
                LatLng p3 = polygonPoints.get(polygonPoints.size() - 1);
                Marker preLabel = distanceMarkers.get(distanceMarkers.size() -1);
                replaceWithDistanceLabels(p1,p2,p3,preLabel);
            }

        }

    }

    //删除之前的点，增加两条距离
    private void replaceWithDistanceLabels(LatLng p1, LatLng p2,LatLng p3,Marker preLabel){
        // The old closing-side label is removed from the map and from the list together. This
        // keeps the rule that the list's last entry is the current closing-side label, and the
        // p1–p3 label is added last below for the same reason. The list must hold at least one
        // entry.
        preLabel.remove();
        distanceMarkers.remove(distanceMarkers.size() - 1);

        final double lat1 = p1.latitude;
        final double lat2 = p2.latitude;
        final double lat3 = p3.latitude;
        final double lng1 = p1.longitude;
        final double lng2 = p2.longitude;
        final double lng3 = p3.longitude;

        //增加p2 p3、p1 p3的label
        LatLng centerPoint2 = new LatLng((lat2+lat3)/2, (lng2+lng3)/2);
        LatLng centerPoint3 = new LatLng((lat1+lat3)/2, (lng1+lng3)/2);

        // Each side gets a label only when its length is nonzero. Labels above 1000 m switch to km
        // with at most two decimals; shorter ones are in metres.
        double distance2 = distanceBetween(p2,p3);
        double distance3 = distanceBetween(p1,p3);


        if(distance2 != 0){
            RelativeLayout root2 = new RelativeLayout(this);
            TextView textView2 = new TextView(this);
            textView2.setBackgroundResource(Drawables.distance_label);
            textView2.setTextSize(12);
            textView2.setTextColor(Color.BLACK);
            textView2.setText(" ");
            root2.addView(textView2);


            NumberFormat nf = NumberFormat.getNumberInstance();
            if(distance2 != 0){
                if(distance2 >1000){
                    nf.setMaximumFractionDigits(2);
                    textView2.setText(nf.format(distance2 / 1000) + " km");
                }else{
                    textView2.setText(nf.format(distance2) + " m");
                }
            }
            Bitmap bitmap2 = viewToBitmap(root2);
            BitmapDescriptor marker2 = BitmapDescriptorFactory.fromBitmap(bitmap2);
            MarkerOptions markerOptions2 = new MarkerOptions().position(centerPoint2)
                    .icon(marker2).anchor(0.5f, 0.5f);
            if(googleMap != null) {
                distanceMarkers.add(googleMap.addMarker(markerOptions2));
            }
        }
        if(distance3 != 0){
            RelativeLayout root3 = new RelativeLayout(this);
            TextView textView3 = new TextView(this);
            textView3.setBackgroundResource(Drawables.distance_label);
            textView3.setTextSize(12);
            textView3.setTextColor(Color.BLACK);
            textView3.setText(" ");
            root3.addView(textView3);
            NumberFormat nf2 = NumberFormat.getNumberInstance();
            if(distance3 != 0){
                if(distance3 >1000){
                    nf2.setMaximumFractionDigits(2);
                    textView3.setText(nf2.format(distance3 / 1000) + " km");
                }else{
                    textView3.setText(nf2.format(distance3) + " m");
                }
            }
            Bitmap bitmap3 = viewToBitmap(root3);
            BitmapDescriptor marker3 = BitmapDescriptorFactory.fromBitmap(bitmap3);
            MarkerOptions markerOptions3 = new MarkerOptions().position(centerPoint3)
                    .icon(marker3).anchor(0.5f, 0.5f);
            distanceMarkers.add(googleMap.addMarker(markerOptions3));
        }
    }

    /**
     * Labels the three sides of the first triangle at their coordinate midpoints and records them
     * in distanceMarkers in the order p1–p2, p2–p3, p1–p3. That puts the closing side p1–p3 last,
     * as replaceWithDistanceLabels expects. Zero-length sides get no label, and labels are added
     * only while the map is ready.
     */
    private void addTriangleLabels(LatLng p1, LatLng p2,LatLng p3){

        final double lat1 = p1.latitude;
        final double lat2 = p2.latitude;
        final double lat3 = p3.latitude;
        final double lng1 = p1.longitude;
        final double lng2 = p2.longitude;
        final double lng3 = p3.longitude;

        LatLng centerPoint1 = new LatLng((lat1+lat2)/2, (lng1+lng2)/2);
        LatLng centerPoint2 = new LatLng((lat2+lat3)/2, (lng2+lng3)/2);
        LatLng centerPoint3 = new LatLng((lat1+lat3)/2, (lng1+lng3)/2);

        double distance1 = distanceBetween(p1,p2);
        double distance2 = distanceBetween(p2,p3);
        double distance3 = distanceBetween(p1,p3);


        // Same formatting as the other side labels: above 1000 m the length is shown in km with at
        // most two decimals, so 1234.5 m shows as 1.23 km; otherwise it is shown in metres.
        if(distance1 != 0){
            RelativeLayout root = new RelativeLayout(this);
            TextView textView = new TextView(this);
            textView.setBackgroundResource(Drawables.distance_label);
            textView.setTextSize(12);
            textView.setTextColor(Color.BLACK);
            textView.setText(" ");
            root.addView(textView);


            NumberFormat nf = NumberFormat.getNumberInstance();
            if(distance1 != 0){
                if(distance1 >1000){
                    nf.setMaximumFractionDigits(2);
                    textView.setText(nf.format(distance1 / 1000) + " km");
                }else{
                    textView.setText(nf.format(distance1) + " m");
                }
            }
            Bitmap bitmap1 = viewToBitmap(root);
            BitmapDescriptor marker1 = BitmapDescriptorFactory.fromBitmap(bitmap1);
            MarkerOptions markerOptions1 = new MarkerOptions().position(centerPoint1)
                     .icon(marker1).anchor(0.5f, 0.5f);
            if (googleMap != null) {
                distanceMarkers.add(googleMap.addMarker(markerOptions1));
            }

        }

        if(distance2 != 0){
            RelativeLayout root2 = new RelativeLayout(this);
            TextView textView2 = new TextView(this);
            textView2.setBackgroundResource(Drawables.distance_label);
            textView2.setTextSize(12);
            textView2.setTextColor(Color.BLACK);
            textView2.setText(" ");
            root2.addView(textView2);


            NumberFormat nf = NumberFormat.getNumberInstance();
            if(distance2 != 0){
                if(distance2 >1000){
                    nf.setMaximumFractionDigits(2);
                    textView2.setText(nf.format(distance2 / 1000) + " km");
                }else{
                    textView2.setText(nf.format(distance2) + " m");
                }
            }
            Bitmap bitmap2 = viewToBitmap(root2);
            BitmapDescriptor marker2 = BitmapDescriptorFactory.fromBitmap(bitmap2);
            MarkerOptions markerOptions2 = new MarkerOptions().position(centerPoint2)
                    .icon(marker2).anchor(0.5f, 0.5f);
            if(googleMap != null) {
                distanceMarkers.add(googleMap.addMarker(markerOptions2));
            }
        }
        if(distance3 != 0){
            RelativeLayout root3 = new RelativeLayout(this);
            TextView textView3 = new TextView(this);
            textView3.setBackgroundResource(Drawables.distance_label);
            textView3.setTextSize(12);
            textView3.setTextColor(Color.BLACK);
            textView3.setText(" ");
            root3.addView(textView3);
            NumberFormat nf2 = NumberFormat.getNumberInstance();
            if(distance3 != 0){
                if(distance3 >1000){
                    nf2.setMaximumFractionDigits(2);
                    textView3.setText(nf2.format(distance3 / 1000) + " km");
                }else{
                    textView3.setText( nf2.format(distance3) + " m");
                }
            }
            Bitmap bitmap3 = viewToBitmap(root3);
            BitmapDescriptor marker3 = BitmapDescriptorFactory.fromBitmap(bitmap3);
            MarkerOptions markerOptions3 = new MarkerOptions().position(centerPoint3)
                    .icon(marker3).anchor(0.5f, 0.5f);
            if(googleMap != null) {
                distanceMarkers.add(googleMap.addMarker(markerOptions3));
            }
        }
    }


    /**
     * Refreshes the last known location, which also lets later location results look up addresses.
     * Returning false lets the map still run its default move to the user's location.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        requestLastLocation();
        return false;
    }


    /**
     * Handles the result of the request for location permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The request code is not checked, so any result that grants fine location fetches the
        // location and turns on the my-location layer. A result that grants only coarse location
        // counts as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.e("SBI-->", "onRequestPermissionsResult: " );
            fetchLastLocation();
            enableMyLocation();
        } else {
            permissionDenied = true;
        }
    }

    /**
     * Asks the fused provider for the last known location when fine location is granted, passing
     * the result to onInitialLocation or the error to onLocationFailed; both set locationFetched.
     * Without the permission nothing happens.
     */
    private void requestLastLocation() {
        Log.i("MapsActivity", "checkIsGooglePlayConn --> 请求获取最后位置");
        Log.i("MapsActivity", "checkIsGooglePlayConn --> 请求获取最后位置" + (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED));
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, location ->{ onInitialLocation(location);
                            })
                    .addOnFailureListener(e -> {
                        onLocationFailed(e);
                    });
        }
    }

    /**
     * Handles the startup last-location result: a known location moves the camera, and a null
     * result, meaning no cached fix, falls back to a single fresh request.
     */
    private void onLastLocationResult(Location location) {
        Log.e("MapsActivity", "getLastLocation --->");
        if (location != null) {
            Log.e("MapsActivity", "132 获取位置成功" + location.getLatitude() + ":" + location.getLongitude());
            onLocationReceived(location);
        } else {
            // 位置为空时主动定位一次
            requestSingleLocationUpdate();
        }
    }

    private static void logLocationError(Exception e) {
        Log.e("MapsActivity", "132 获取位置失败" + e.getMessage());
    }

    /**
     * Records the position and moves the camera there after the delay in animateCameraTo. The
     * address lookup runs only once locationFetched is true, which needs an earlier my-location
     * button attempt.
     */
    private void onLocationReceived(Location location) {
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        animateCameraTo(currentLatLng);

        if (locationFetched) {
            fetchAddress(currentLatLng);
        }
    }

    /**
     * Waits 800 ms on a new background thread, then posts the camera move to the UI thread, where
     * map calls must run. If the map is still not ready then, the move is dropped rather than
     * retried. Each move uses zoom level 14.
     */
    private void animateCameraTo(LatLng latLng) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (googleMap != null) {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                        }
                    }
                });

            }
        }).start();



    }

    /**
     * Stores the location and starts an address lookup for it. locationFetched is set even when
     * the location is null, so later location results also look up addresses.
     */
    private void onInitialLocation(Location location) {
        Log.i("MapsActivity", "checkIsGooglePlayConn ---》");
        if (location != null) {
            lastLocation = location;
            LatLng currentLocation = new LatLng(location.getLatitude(),
                    location.getLongitude());

            fetchAddress(currentLocation);
        }
        locationFetched = true;
    }

    private void onLocationFailed(Exception e) {
        Log.e("MapsActivity", "获取位置失败", e);
        locationFetched = true;
    }

    /**
     * Starts the location flow; it is called from onCreate and again after a granted permission
     * result. If neither fine nor coarse location is held, it asks for both with request code
     * 10010 and stops, and the retry comes from onRequestPermissionsResult. Otherwise it creates
     * the fused client and reads the last known location.
     */
    private void fetchLastLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    10010);
            return;

        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this,location -> {
                    onLastLocationResult(location);
                })
                .addOnFailureListener(e -> {
                    logLocationError(e);
                });
    }

    /**
     * Requests exactly one high-accuracy fix, delivered on the main looper. The callback removes
     * itself after the first result, and a null location in that result is ignored.
     */
    private void requestSingleLocationUpdate() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setNumUpdates(1);
        locationRequest.setInterval(0);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest, new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    Location location = locationResult.getLastLocation();
                    if (location != null) {
                        onLocationReceived(location);
                    }
                    fusedLocationClient.removeLocationUpdates(this);
                }
            }, Looper.getMainLooper());

        }

    }

    /**
     * The order here sets the selector indices: index 0 is the normal map and index 1 the hybrid
     * map, as the listener in onCreate reads them.
     */
    private ArrayList<String> buildMapTypeOptions(){
        ArrayList<String> options = new ArrayList<>();
        options.add(getString(Strings.map_type_normal));
        options.add(getString(Strings.map_type_hybrid));
        return options;
    }

    /**
     * Displays a dialog explaining that the location permission is missing.
     */
    private void showPermissionDialog() {
        PermissionUtils.ExitDialogFragment
                .newInstance(true).show(getSupportFragmentManager(), "dialog");

    }



    /**
     * Creates the address receiver before any location call can need it, starts the location flow
     * and requests the map asynchronously. It then wires the mode sheet, the clear prompt and the
     * map type selector.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_main);

        addressReceiver = new AddressResultReceiver(new Handler());
        fetchLastLocation();
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(Ids.map);

        mapFragment.getMapAsync(this);

        insertButton = findViewById(Ids.insert_button);
        modeButton = findViewById(Ids.mode_button);
        optionsButton = findViewById(Ids.options_button);
        snapshotButton = findViewById(Ids.snapshot_button);
        collectionsButton = findViewById(Ids.collections_button);

        // One action sheet serves both the mode menu and the clear prompt, so the options set here
        // apply to both.
        popupMenu = new ActionSheet(this);
        this.popupMenu.options()
                .setCancelable(true)
                .setCornerRadius(3.0f)
                .setDuration(3000L);

        // The mode sheet offers cancel, privacy policy, terms, area mode and distance mode.
        // Picking a mode hides the mode button and shows the measuring buttons, so the mode cannot
        // change again until the clear item brings the mode button back.
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SheetItem cancelItem = new SheetItem(
                        getString(Strings.cancel),
                        new SheetItemListener() {
                            @Override
                            public void onClick(SheetItem item) {
                            }
                        });
                cancelItem.markAsCancel();
                cancelItem.setTextColor(Color.parseColor("#0076ff"));

                SheetItem area = new SheetItem(
                        getString(Strings.area_mode),
                        new SheetItemListener() {
                            @Override
                            public void onClick(SheetItem item) {
                                rangeMode = false;
                                modeButton.setVisibility(View.GONE);
                                optionsButton.setVisibility(View.VISIBLE);
                                snapshotButton.setVisibility(View.VISIBLE);
                                collectionsButton.setVisibility(View.VISIBLE);
                                insertButton.setVisibility(View.VISIBLE);
                            }
                        });



                SheetItem distance = new SheetItem(
                        getString(Strings.distance_mode),
                        new SheetItemListener() {
                            @Override
                            public void onClick(SheetItem item) {
                                rangeMode = true;
                                modeButton.setVisibility(View.GONE);
                                optionsButton.setVisibility(View.VISIBLE);
                                snapshotButton.setVisibility(View.VISIBLE);
                                collectionsButton.setVisibility(View.VISIBLE);
                                insertButton.setVisibility(View.VISIBLE);
                            }
                        });


                SheetItem privacy = new SheetItem(
                        getString(Strings.privacy_policy),
                        new SheetItemListener() {
                            @Override
                            public void onClick(SheetItem item) {
                                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                                intent.putExtra("webUrl", Links.PRIVACY_POLICY);
                                intent.putExtra("title", "Privacy Policy");
                                startActivity(intent);
                            }
                        });

                SheetItem terms = new SheetItem(
                        getString(Strings.terms_of_service),
                        new SheetItemListener() {
                            @Override
                            public void onClick(SheetItem item) {
                                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                                intent.putExtra("webUrl", Links.TERMS_OF_SERVICE);
                                intent.putExtra("title", "Terms of Service");
                                startActivity(intent);
                            }
                        });
                popupMenu.showSheet(
                        "",
                        true,
                        new SheetItem[]{
                                cancelItem,
                                privacy,
                                terms,
                                area,
                                distance
                        }
                );
            }
        });

        // Clearing removes everything drawn on the map at once, then resets the measuring state so
        // the next pin starts a fresh path or polygon. Resetting the bounds to 0 makes the next
        // area pin reseed the bounding box.
        SheetItem clearItem = new SheetItem(getString(Strings.clear), new SheetItemListener() {
            @Override
            public void onClick(SheetItem item) {
                //清空
                if(googleMap != null)
                    googleMap.clear();

                markerLatLng = null;
                previousLatLng = null;
                totalDistance = 0;
                polygonPoints.clear();
                distanceMarkers.clear();
                maxLongitude = 0;
                maxLatitude = 0;
                minLatitude = 0;
                minLongitude = 0;

                modeButton.setVisibility(View.VISIBLE);
                optionsButton.setVisibility(View.GONE);
                snapshotButton.setVisibility(View.GONE);
                collectionsButton.setVisibility(View.GONE);
                insertButton.setVisibility(View.GONE);
            }
        });

        clearItem.setTextColor(Color.parseColor("#DAA520"));
        clearItem.setBackgroundColor(Color.parseColor("#FAFAD2"));
        clearItem.setEmphasized(true);
        // The options button asks for confirmation first; only the clear item built above performs
        // the reset.
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.showAlert(getString(Strings.clear_prompt),
                        new SheetItem(getString(Strings.cancel), new SheetItemListener() {
                            @Override
                            public void onClick(SheetItem item) {
                            }
                        }), clearItem);
            }
        });


        mapTypeSelector = findViewById(Ids.map_type_selector);
        // Index 0 sets the normal map and any other index the hybrid map, matching the order in
        // buildMapTypeOptions; a change before the map is ready is ignored.
        mapTypeSelector.setOptions(buildMapTypeOptions());

        mapTypeSelector.setOnRadioButtonChangedListener(new RadioButtonView.OnRadioButtonChangedListener() {
            @Override
            public void onRadioButtonChanged(String option, int index) {
                if (index == 0) {
                    if (googleMap != null) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                } else {
                    if (googleMap != null) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }
                }
            }
        });

    }

    /**
     * Stores the map, after which pin insertion, snapshots and camera moves take effect, and
     * registers this activity for the my-location button and marker drags. enableMyLocation runs
     * here as well as after a granted permission, because either may happen first.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        googleMap.setOnMyLocationButtonClickListener(this);
        googleMap.setOnMarkerDragListener(this);
        enableMyLocation();
    }


    /**
     * Asks for location permissions if neither is held. Otherwise it reads the last location and
     * moves the camera there without an address lookup, using fusedLocationClient, which
     * fetchLastLocation must have created.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.i("MapsActivity", "--onConnected--");
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION },
                    10010);
            return;
        }

        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this,(location) ->
                        onConnectedLocation(location) )
                .addOnFailureListener(e ->
                        logConnectError(e) );

    }



    private void onConnectedLocation(Location location) {
        if (location != null) {
            Log.e("MapsActivity", "获取位置成功" + location.getLatitude() + ":" + location.getLongitude());
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            animateCameraTo(currentLatLng);
        }

    }

    private static void logConnectError(Exception e) {
        Log.e("MapsActivity", "获取位置失败", e);
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }



    /**
     * Renders a detached view to a bitmap for use as a marker icon. Measuring with UNSPECIFIED
     * lets the view take its natural size from its text and background, layout applies that size,
     * and the drawing cache is copied into a new bitmap.
     */
    private Bitmap viewToBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return Bitmap.createBitmap(v.getDrawingCache());
    }

    /**
     * Enables the My Location layer if the fine location permission has been granted.
     */
    private void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Access to the location has been granted to the app.
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    /**
     * Only starts an address lookup for the dropped position; lines, polygon and labels are not
     * moved with the pin, and polygonPoints keeps the original position.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        draggedLatLng = marker.getPosition();
        fetchAddress(draggedLatLng);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.v("====onResume====","Mainactivity");
    }
}
