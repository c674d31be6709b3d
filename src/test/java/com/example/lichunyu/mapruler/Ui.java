/*
 * Static helpers for the map tests: run the main looper, find and click a view by its exact text,
 * fetch the GoogleMap from the activity's map fragment, and render a label bitmap. tapText and map
 * both idle the looper after acting, so callers see the results of clicks and asynchronous
 * callbacks at once.
 */
package com.example.lichunyu.mapruler;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import common.Ids;

import org.robolectric.shadows.ShadowDialog;

/**
 * What a user's hands and eyes do in the tests: tap a text, wait, look at the map.
 */
final class Ui {

    static void idle() {
        // Runs every task due now on the main looper; delayed tasks stay queued.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Taps the view showing exactly this text, in the newest dialog when there is one, else in
     * the activity.
     */
    static void tapText(Activity activity, String text) {
        // A dismissed dialog can remain the latest one, so isShowing decides; once the last sheet
        // has closed, the search falls back to the activity's views.
        View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        // Idling after the click runs the work it posts, such as a dialog dismissal, before the
        // next step.
        view.performClick();
        idle();
    }

    /**
     * Searches depth first, parent before children, and returns the first TextView whose full text
     * equals the argument, or null; visibility is not checked.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static GoogleMap map(MainActivity activity) {
        // A one-element array, because a lambda cannot assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(Ids.map)).getMapAsync(m -> map[0] = m);
        // The async callback is delivered during idle; if it has not run by then, this returns
        // null.
        idle();
        return map[0];
    }

    /**
     * A map label as MainActivity draws it, to compare with a marker's icon.
     */
    static Bitmap label(Activity activity, int background, String text) {
        RelativeLayout root = new RelativeLayout(activity);
        TextView textView = new TextView(activity);
        textView.setBackgroundResource(background);
        textView.setTextSize(12);
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        root.addView(textView);
        // UNSPECIFIED lets the text view take its natural size, and the bitmap is exactly that
        // size, so any difference in text size or background padding makes sameAs fail.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
