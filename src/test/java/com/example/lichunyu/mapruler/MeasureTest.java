/*
 * Drives MainActivity under Robolectric with native graphics, so the map fragment's markers,
 * polylines and polygons and the label bitmaps can be inspected. Each test builds a fresh activity
 * and fetches its GoogleMap in start(). The helpers pick a mode from the mode sheet, move the
 * camera and press insert to add a point, then compare marker icons pixel by pixel against labels
 * rebuilt by Ui.label. The measuring buttons only appear once a mode is chosen, so every placing
 * test calls chooseMode first. The last two tests call computeArea and distanceBetween on the
 * activity directly.
 */
package com.example.lichunyu.mapruler;

import static com.example.lichunyu.mapruler.Ui.idle;
import static com.example.lichunyu.mapruler.Ui.label;
import static com.example.lichunyu.mapruler.Ui.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import common.Anims;
import common.Drawables;
import common.Ids;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The map screen's measuring jobs, from the launcher activity as the app joins it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureTest {
    private MainActivity activity;
    /**
     * Read once per test in start(), after the activity is set up, so every helper inspects the
     * same map's overlays.
     */
    private GoogleMap map;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so its views and map
        // fragment exist before Ui.map looks them up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        map = Ui.map(activity);
    }

    /**
     * Opens the mode sheet and then taps the entry with exactly this text; tapText searches the
     * newest showing dialog, so the sheet must still be open when it runs.
     */
    private void chooseMode(String mode) {
        activity.findViewById(Ids.mode_button).performClick();
        tapText(activity, mode);
    }

    private void place(double latitude, double longitude) {
        // The insert button adds a point where the camera points, as the marker positions asserted
        // below show, so the camera has to move before each press.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        activity.findViewById(Ids.insert_button).performClick();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Several markers can share one position, such as a pin and a total label, so index picks the
     * nth match in getMarkers() order; a 1e-9 degree tolerance absorbs float error, and get()
     * throws when fewer markers match.
     */
    private Marker markerAt(double latitude, double longitude, int index) {
        return map.getMarkers().stream().filter(m -> Math.abs(m.getPosition().latitude - latitude) < 1e-9
                && Math.abs(m.getPosition().longitude - longitude) < 1e-9).skip(index).findFirst().get();
    }

    private void assertLabel(Marker marker, int background, String text) {
        // sameAs compares size, config and every pixel, so text, background and font size must all
        // match; the label text doubles as the failure message.
        assertTrue(text, label(activity, background, text).sameAs(marker.getIcon().bitmap));
    }

    @Test
    public void modeSheetOffersFiveChoicesAndAModeShowsTheMeasuringButtons() {
        activity.findViewById(Ids.mode_button).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String text : Arrays.asList("Cancel", "Privacy Policy", "Terms of Service", "Area", "Distance")) {
            assertNotNull(text, Ui.find(sheet, text));
        }
        // Cancel closes the sheet without picking a mode, so the mode button stays and insert
        // stays hidden.
        tapText(activity, "Cancel");
        assertEquals(View.VISIBLE, visibility(Ids.mode_button));
        assertEquals(View.GONE, visibility(Ids.insert_button));

        chooseMode("Area");
        assertEquals(View.GONE, visibility(Ids.mode_button));
        for (int id : new int[]{Ids.options_button, Ids.snapshot_button, Ids.collections_button, Ids.insert_button}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
    }

    @Test
    public void distanceModeDrawsSegmentsWithLabelsAndARunningTotal() {
        chooseMode("Distance");
        place(31.2, 121.4);
        // A single point gives one pin and no polyline, because a segment needs two points.
        assertEquals(1, map.getMarkers().size());
        assertTrue(map.getPolylines().isEmpty());

        place(31.2, 121.41);
        assertEquals(Arrays.asList(31.2, 31.2), Arrays.asList(map.getPolylines().get(0).getPoints().get(0).latitude,
                map.getPolylines().get(0).getPoints().get(1).latitude));
        // 0.01° of longitude at 31.2° latitude is about 951 m; the segment label sits at the
        // midpoint 121.405 and shows metres with three decimals.
        assertLabel(markerAt(31.2, 121.405, 0), Drawables.distance_label, "951.122 m");
        // The total label sits on the end point after its pin, hence index 1, and rounds to one
        // decimal.
        assertLabel(markerAt(31.2, 121.41, 1), Drawables.total_label, "951.1 m");

        // The same point again: a blank segment label and the same total, not NaN.
        place(31.2, 121.41);
        // The zero-length segment's midpoint equals the repeated point, so its label and the new
        // total share that position with the earlier pins and labels, hence indices 3 and 4.
        assertLabel(markerAt(31.2, 121.41, 3), Drawables.distance_label, " ");
        assertLabel(markerAt(31.2, 121.41, 4), Drawables.total_label, "951.1 m");
    }

    @Test
    public void labelsSwitchToKilometresPastTheirLimits() {
        chooseMode("Distance");
        place(0, 0);
        place(0, 0.01);
        // At the equator 0.01° is 1,111.949 m: the segment label stays in metres with a thousands
        // separator, while the total already switches to two-decimal kilometres.
        assertLabel(markerAt(0, 0.005, 0), Drawables.distance_label, "1,111.949 m");
        assertLabel(markerAt(0, 0.01, 1), Drawables.total_label, "1.11 km");
        place(0, 0.1);
        // A 0.09° segment is about 10,007 m, so segment labels switch to kilometres somewhere
        // between these two lengths; the total is 1,112 + 10,007 ≈ 11,119 m.
        assertLabel(markerAt(0, 0.055, 0), Drawables.distance_label, "10.01 km");
        assertLabel(markerAt(0, 0.1, 1), Drawables.total_label, "11.12 km");
    }

    @Test
    public void areaModeKeepsOnePolygonAndOneAreaLabel() {
        chooseMode("Area");
        place(1, 1);
        place(1, 1.01);
        // With two points area mode draws no polygon and adds no edge label, only the two pins.
        assertTrue(map.getPolygons().isEmpty());
        assertEquals(2, map.getMarkers().size());

        place(1.01, 1.01);
        assertEquals(3, map.getPolygons().get(0).getPoints().size());
        // 3 pins, the area label and 3 edge labels
        assertEquals(7, map.getMarkers().size());
        // The area label sits at the middle of the points' bounding box (1.005, 1.005), not at the
        // triangle's centroid; an area under 1 km² shows square metres with two decimals.
        assertLabel(markerAt(1.005, 1.005, 0), Drawables.total_label, "619,507.28 m²");
        // The first edge, about 1,112 m at latitude 1°, is labelled at its midpoint in two-decimal
        // kilometres, unlike a distance-mode segment of the same length.
        assertLabel(markerAt(1, 1.005, 0), Drawables.distance_label, "1.11 km");

        place(1.01, 1);
        // The fourth point updates the same polygon rather than adding a second one.
        assertEquals(1, map.getPolygons().size());
        assertEquals(4, map.getPolygons().get(0).getPoints().size());
        // the closing edge's label is replaced by two: 4 pins, 1 area label, 4 edge labels
        assertEquals(9, map.getMarkers().size());
        // The square's area, about 1.24 million m², is past the switch to square kilometres.
        assertLabel(markerAt(1.005, 1.005, 0), Drawables.total_label, "1.24 km²");
        assertLabel(markerAt(1.01, 1.005, 0), Drawables.distance_label, "1.11 km");
    }

    @Test
    public void clearAsksFirstThenEmptiesTheMapAndBringsBackTheModeButton() {
        chooseMode("Distance");
        place(10, 10);
        place(10, 10.01);
        activity.findViewById(Ids.options_button).performClick();
        tapText(activity, "Cancel");
        // Cancel keeps everything: 2 pins, 1 segment label and 1 total label.
        assertEquals(4, map.getMarkers().size());

        activity.findViewById(Ids.options_button).performClick();
        tapText(activity, "Clear");
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(map.getPolylines().isEmpty());
        assertEquals(View.VISIBLE, visibility(Ids.mode_button));
        for (int id : new int[]{Ids.options_button, Ids.snapshot_button, Ids.collections_button, Ids.insert_button}) {
            assertEquals(View.GONE, visibility(id));
        }

        // A new measurement starts from nothing.
        chooseMode("Area");
        place(20, 20);
        place(20, 20.01);
        place(20.01, 20.01);
        // Three points, not five, so the cleared points are not carried into the new shape.
        assertEquals(3, map.getPolygons().get(0).getPoints().size());
    }

    @Test
    public void mapTypeSelectorSwitchesNormalAndHybrid() {
        // No dialog is showing here, so tapText searches the activity's own views for the map type
        // selector.
        tapText(activity, "Hybrid");
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        tapText(activity, "Normal");
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void snapshotIsSavedAsADatedFileAfterTheStartedToast() {
        chooseMode("Distance");
        activity.findViewById(Ids.snapshot_button).performClick();
        // The toast is raised at the click; saving completes only once the main looper is idled.
        assertEquals("Taking a snapshot…", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
        String[] files = activity.getFilesDir().list();
        // A fresh activity's files directory holds only the snapshot, so there must be exactly one
        // entry.
        assertEquals(1, files.length);
        // The name is a date and time with commas in place of colons, ending in .jpg.
        assertTrue(files[0], files[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d,\\d\\d,\\d\\d\\.jpg"));
        assertTrue(new File(activity.getFilesDir(), files[0]).length() > 0);
    }

    @Test
    public void collectionsButtonOpensTheCollectionScreen() {
        chooseMode("Distance");
        activity.findViewById(Ids.collections_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent next = shadow.getNextStartedActivity();
        // The click must start CollectActivity and set the enter and exit transition animations.
        assertEquals(CollectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Anims.enter, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(Anims.exit, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void computeAreaOfASmallSquareInBothWindings() {
        List<LatLng> square = Arrays.asList(new LatLng(0, 0), new LatLng(0, 0.01), new LatLng(0.01, 0.01), new LatLng(0.01, 0));
        // R² · Δλ · sin(Δφ) for R = 6378137 m
        double expected = 6378137.0 * 6378137.0 * Math.toRadians(0.01) * Math.sin(Math.toRadians(0.01));
        // For the 0.01° square at the equator this is about 1.239 million m², checked to within
        // 1%.
        assertEquals(expected, activity.computeArea(square), expected / 100);
        List<LatLng> reversed = Arrays.asList(square.get(3), square.get(2), square.get(1), square.get(0));
        // Reversing the winding gives the same positive area, so the result does not depend on
        // point order.
        assertEquals(expected, activity.computeArea(reversed), expected / 100);
        // Two points enclose nothing, so the area must be exactly 0.
        assertEquals(0, activity.computeArea(square.subList(0, 2)), 0);
    }

    @Test
    public void distanceBetweenMeasuresTheGreatCircleAndIsZeroForOnePoint() {
        // One degree of longitude on the equator with R = 6371000 m is about 111,194.93 m, checked
        // to 1 cm; this radius differs from the one in the area test.
        assertEquals(6371000 * Math.PI / 180, activity.distanceBetween(new LatLng(0, 0), new LatLng(0, 1)), 0.01);
        for (LatLng point : new LatLng[]{new LatLng(0.12, 5), new LatLng(31.2, 121.4)}) {
            // Identical points must give exactly 0 both at the equator and away from it.
            assertEquals(0, activity.distanceBetween(point, point), 0);
        }
    }
}
