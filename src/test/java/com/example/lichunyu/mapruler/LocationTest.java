/*
 * Robolectric tests of the map screen's location work. A shadow Geocoder knows one position and
 * returns nothing elsewhere, so address lookups have a known answer. The location manager's shadow
 * supplies last-known and simulated fixes. Helpers grant permissions, wait for camera moves made
 * from another thread, and run the address IntentService the screen queued, the way the system
 * would. Further tests cover a refused permission, the two web pages and PermissionUtils' rule for
 * matching results.
 */
package com.example.lichunyu.mapruler;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.example.lichunyu.mapruler.Ui.idle;
import static com.example.lichunyu.mapruler.Ui.tapText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import common.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import shared.Links;

/**
 * The map screen's location jobs: permission, fixes, address lookup and the policy pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.AddressBook.class)
public class LocationTest {
    /**
     * Fine first, then coarse: the exact order the screen must request, as assertArrayEquals
     * checks.
     */
    private static final String[] LOCATION = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    /**
     * The application's LocationManager, whose shadow the tests use to set and simulate fixes.
     */
    private final LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);

    /**
     * The geocoder's world: one address, at 51.5034, -0.1276.
     */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Replaces Geocoder.getFromLocation for every test in this class; exact double comparison
         * works because the tests pass these same literals.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (latitude != 51.5034 || longitude != -0.1276) {
                // An empty list rather than null for any other position, so the service takes its
                // no-address branch.
                return new ArrayList<>();
            }
            // Two address lines, so the service's joined text holds one newline.
            Address address = new Address(Locale.UK);
            address.setAddressLine(0, "10 Downing Street");
            address.setAddressLine(1, "London SW1A 2AA");
            return Collections.singletonList(address);
        }
    }

    /**
     * A GPS-provider Location with the given coordinates, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Grants both permissions for the app; the activity learns of it only through
     * onRequestPermissionsResult or its own checks.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    /** The camera moves 800 ms after a fix, from another thread. */
    private static void waitForCamera() throws InterruptedException {
        // Runs queued main-thread work, sleeps well past the delay on the other thread, then runs
        // what that thread posted back.
        idle();
        Thread.sleep(1500);
        idle();
    }

    /** The address lookup the screen started last, run as Android runs an IntentService. */
    private static LatLng runAddressLookup(MainActivity activity) {
        // Takes the next service start the activity recorded; tests call clearStartedServices
        // first when earlier starts must be skipped.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(FetchAddressIntentService.class.getName(), intent.getComponent().getClassName());
        // Runs onHandleIntent on the test thread, and idle then runs whatever the result posted to
        // the main looper.
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).handleIntent();
        idle();
        // Returns the position the lookup was started for, so tests can check which fix it used.
        return intent.getParcelableExtra("com.example.mylocationdemo.LATLNG_DATA_EXTRA");
    }

    private static boolean logged(String message) {
        // True only if some message under the activity's log tag matches exactly.
        return ShadowLog.getLogsForTag("MapsActivity").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void grantMovesTheCameraToTheLastFixAndTurnsOnMyLocation() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap map = Ui.map(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // At start the screen asks for both permissions with request code 10010, and my-location
        // stays off until they are granted.
        assertEquals(10010, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);
        assertFalse(map.isMyLocationEnabled());

        // The last fix is set before the grant, so the grant path finds it.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.8584, 2.2945));
        grant();
        activity.onRequestPermissionsResult(10010, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        waitForCamera();
        assertEquals(48.8584, map.getCameraPosition().target.latitude, 0);
        assertEquals(2.2945, map.getCameraPosition().target.longitude, 0);
        // The first centring uses zoom 14.
        assertEquals(14, map.getCameraPosition().zoom, 0);
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void withNoLastFixOneFreshUpdateMovesTheCameraThenStops() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap map = Ui.map(activity);
        grant();
        activity.onRequestPermissionsResult(10010, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Runs the grant's queued work before a fix is simulated.
        idle();
        shadowOf(locationManager).simulateLocation(fix(35.6586, 139.7454));
        waitForCamera();
        assertEquals(35.6586, map.getCameraPosition().target.latitude, 0);
        // After one fix the screen has removed its update listener.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // A later fix therefore leaves the camera where the first one put it.
        shadowOf(locationManager).simulateLocation(fix(1, 1));
        waitForCamera();
        assertEquals(35.6586, map.getCameraPosition().target.latitude, 0);
    }

    @Test
    public void myLocationButtonLooksUpTheAddressOfTheLastFixAndOfLaterFixes() throws Exception {
        // Granted before the activity starts, so no permission result needs to be delivered.
        grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap map = Ui.map(activity);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(51.5034, -0.1276));
        // Taps the map's my-location button.
        tapText(activity, "My location");
        // The handler returns false, so the map centres itself too.
        assertEquals(51.5034, map.getCameraPosition().target.latitude, 0);
        // The lookup used the last known fix.
        assertEquals(51.5034, runAddressLookup(activity).latitude, 0);
        // The two address lines reach the activity joined by a newline, logged under MapsActivity.
        assertTrue(logged("mAddressOutput-->10 Downing Street\nLondon SW1A 2AA"));

        // The fresh fix asked for at the start arrives after that first lookup.
        shadowOf(locationManager).simulateLocation(fix(40.6892, -74.0445));
        // The fix moves the camera and queues a second lookup for the new position.
        waitForCamera();
        assertEquals(40.6892, runAddressLookup(activity).latitude, 0);
    }

    @Test
    public void aPositionWithNoAddressComesBackWithAnotherCodeAndAMessage() {
        // Starts the service directly with its own receiver; the one-element arrays let the
        // anonymous receiver hand its values back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchAddressIntentService.class);
        Bundle[] result = new Bundle[1];
        int[] code = new int[1];
        // A ResultReceiver with a null handler runs onReceiveResult on the sending thread, so the
        // values are set by the time handleIntent returns.
        intent.putExtra("com.example.mylocationdemo.RECEIVER", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                result[0] = resultData;
            }
        });
        // Not the one known position, so the shadow returns an empty list.
        intent.putExtra("com.example.mylocationdemo.LATLNG_DATA_EXTRA", new LatLng(0, -30));
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).handleIntent();
        // The failure code with the service's no-address message.
        assertEquals(1, code[0]);
        assertEquals("No address found", result[0].getString("com.example.mylocationdemo.RESULT_DATA_KEY"));
    }

    @Test
    public void aDraggedPinHasItsNewAddressLookedUp() {
        grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap map = Ui.map(activity);
        // Picks Distance from the mode sheet before inserting a pin.
        activity.findViewById(Ids.mode_button).performClick();
        tapText(activity, "Distance");
        // Sets the camera before the insert.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5, -0.12), 14));
        activity.findViewById(Ids.insert_button).performClick();
        // Drops the service starts from setup and the insert, so the next started service is the
        // drag's lookup.
        shadowOf(activity).clearStartedServices();

        // Dragging the first marker onto the known position starts a lookup there.
        map.dragMarker(map.getMarkers().get(0), new LatLng(51.5034, -0.1276));
        assertEquals(-0.1276, runAddressLookup(activity).longitude, 0);
        assertTrue(logged("mAddressOutput-->10 Downing Street\nLondon SW1A 2AA"));
    }

    @Test
    public void refusalExplainsOnceOnResumeThenClosesTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With both denied, no dialog appears yet; the explanation waits for the activity to
        // resume.
        activity.onRequestPermissionsResult(10010, LOCATION, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        // A pause and resume brings up the dialog fragment tagged "dialog".
        controller.pause().resume();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);

        // OK shows a toast and finishes the screen.
        tapText(activity, "OK");
        assertEquals("Location permission is required.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyPagesOpenInTheWebScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair holds the sheet item's text and the asset URL the web screen must load.
        String[][] pages = {{"Privacy Policy", Links.PRIVACY_POLICY}, {"Terms of Service", Links.TERMS_OF_SERVICE}};
        for (String[] page : pages) {
            // The mode button opens the sheet that holds both page items, once per page.
            activity.findViewById(Ids.mode_button).performClick();
            tapText(activity, page[0]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Builds WebActivity from the intent the screen started, as the system would.
            com.wm.common.privacy.WebActivity web = Robolectric.buildActivity(com.wm.common.privacy.WebActivity.class, intent).setup().get();
            // The content frame's first child is the layout WebActivity built, with the title at 0
            // and the WebView at 1.
            LinearLayout root = (LinearLayout) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(page[0], ((TextView) root.getChildAt(0)).getText().toString());
            assertEquals(page[1], shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
        }
    }

    @Test
    public void permissionGrantedOnlyWhenTheFirstMatchIsGranted() {
        // Coarse first, fine second.
        String[] both = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
        // Only the result at fine's index counts, so denied coarse with granted fine gives true.
        assertTrue(PermissionUtils.isPermissionGranted(both, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED}, ACCESS_FINE_LOCATION));
        // Granted coarse with denied fine gives false.
        assertFalse(PermissionUtils.isPermissionGranted(both, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED}, ACCESS_FINE_LOCATION));
        // A list without fine, or an empty one, gives false.
        assertFalse(PermissionUtils.isPermissionGranted(new String[]{ACCESS_COARSE_LOCATION}, new int[]{PERMISSION_GRANTED}, ACCESS_FINE_LOCATION));
        assertFalse(PermissionUtils.isPermissionGranted(new String[0], new int[0], ACCESS_FINE_LOCATION));
    }
}
