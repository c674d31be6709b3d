/*
 * Robolectric tests of the collection screen. Each test writes small blue JPEG snapshots, plus one
 * non-JPEG file, into the app's files folder, then builds CollectActivity and drives the grid, the
 * delete flow and the photo viewer dialog. Tiles are found by position, and their children by
 * index: image at 0, label at 1, mark at 2. Native graphics mode lets the bitmaps be encoded and
 * decoded for real.
 */
package com.example.lichunyu.mapruler;

import static com.example.lichunyu.mapruler.Ui.idle;
import static com.example.lichunyu.mapruler.Ui.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import common.Anims;
import common.Drawables;
import common.Ids;
import common.PhotoIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The collection screen and its photo viewer, on snapshots in the app's files folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectTest {
    private CollectActivity activity;
    private GridView grid;

    /**
     * The files are written before the activity is built so they exist when the screen lists the
     * folder; idle then lets the grid lay out its tiles.
     */
    private void start(int photos) throws IOException {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 1; i <= photos; i++) {
            // Names use commas where the label shows colons, and the label drops the extension; i
            // runs to at most 5 here, so one digit fits the pattern.
            snapshot(new File(folder, "2026-12-0" + i + " 10,30,0" + i + ".jpg"));
        }
        // A non-JPEG file that must get no tile; it is why the count checks expect the photos plus
        // one.
        assertTrue(new File(folder, "notes.txt").createNewFile());
        activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        grid = activity.findViewById(Ids.grid_view);
        idle();
    }

    private static void snapshot(File file) throws IOException {
        // A 90 by 60 bitmap filled with blue, written as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The file a tile shows, from its label. */
    private File fileAt(int position) {
        // Reverses the naming in start: a label ending in 10:30:01 becomes a file name ending in
        // 10,30,01.jpg.
        String label = ((TextView) ((ViewGroup) grid.getChildAt(position)).getChildAt(1)).getText().toString();
        return new File(activity.getFilesDir(), label.replace(":", ",") + ".jpg");
    }

    private void tapTile(int position) {
        ((ViewGroup) grid.getChildAt(position)).getChildAt(0).performClick();
        idle();
    }

    private int editIcon() {
        // Reads the resource the edit icon was last set from: the delete icon means edit mode, the
        // edit icon means normal mode.
        return shadowOf(((ImageView) activity.findViewById(Ids.edit_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsOneLabelledTilePerJpgAndBackSlidesOut() throws IOException {
        start(3);
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        // A set, so tile order is not checked; the notes file adds no label.
        assertEquals(Set.of("2026-12-01 10:30:01", "2026-12-02 10:30:02", "2026-12-03 10:30:03"), labels);

        activity.findViewById(Ids.back).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes the screen with slide_out as the exit animation.
        assertEquals(Anims.slide_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void deleteRemovesExactlyTheMarkedFilesAfterConfirmation() throws IOException {
        start(5);
        File[] files = new File[5];
        for (int i = 0; i < 5; i++) {
            files[i] = fileAt(i);
        }
        activity.findViewById(Ids.edit_icon).performClick();
        assertEquals(Drawables.ic_delete, editIcon());
        // Taps 0, 1, 2 and 4, then 1 again; the second tap unmarks 1, leaving 0, 2 and 4 marked.
        for (int position : new int[]{0, 1, 2, 4, 1}) {
            tapTile(position);
        }
        activity.findViewById(Ids.edit_icon).performClick();
        // Cancel deletes nothing, so five photos and the notes file still make 6 entries.
        tapText(activity, "Cancel");
        assertEquals(6, activity.getFilesDir().list().length);

        // Cancel kept the marks: the next confirmation deletes the same three.
        activity.findViewById(Ids.edit_icon).performClick();
        tapText(activity, "Delete");
        for (int i = 0; i < 5; i++) {
            // Only the unmarked files 1 and 3 survive; each file name serves as the failure
            // message.
            assertEquals(files[i].getName(), i == 1 || i == 3, files[i].exists());
        }
        // Two tiles remain and the icon is back to edit, so a finished delete leaves edit mode.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Drawables.ic_edit, editIcon());
    }

    @Test
    public void aFileThatCannotBeDeletedKeepsItsTileAndItsMark() throws IOException {
        start(3);
        File first = fileAt(0);
        File second = fileAt(1);
        activity.findViewById(Ids.edit_icon).performClick();
        tapTile(0);
        tapTile(1);
        // Removing the second file behind the screen's back makes its delete fail.
        assertTrue(second.delete());
        activity.findViewById(Ids.edit_icon).performClick();
        tapText(activity, "Delete");
        assertFalse(first.exists());
        // The first file is gone, but the second keeps its tile, so three tiles become two.
        assertEquals(2, grid.getAdapter().getCount());
        // The rebuilt tiles show the kept mark.
        assertEquals(View.VISIBLE, ((ViewGroup) grid.getChildAt(0)).getChildAt(2).getVisibility());
        // The other remaining tile was never marked, so its mark view is gone.
        assertEquals(View.GONE, ((ViewGroup) grid.getChildAt(1)).getChildAt(2).getVisibility());

        // Writing the file back lets the retried delete succeed.
        snapshot(second);
        activity.findViewById(Ids.edit_icon).performClick();
        // The mark survived the failure, so no tile is tapped before confirming again.
        activity.findViewById(Ids.edit_icon).performClick();
        tapText(activity, "Delete");
        assertFalse(second.exists());
        // Only the never-marked photo is left.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void viewerOpensAtTheTappedPhotoFollowsSwipesAndClosesWithTheTransition() throws IOException {
        start(3);
        // Outside edit mode a tap opens the viewer at the tapped photo.
        tapTile(1);
        ImageTransitionDialog viewer = (ImageTransitionDialog) ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewPager pager = viewer.findViewById(Ids.viewPager);
        ViewGroup indicators = viewer.findViewById(Ids.indicatorLayout);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, PhotoIndex.getCurrent());

        // A change made in code still reaches onPageSelected, which moves PhotoIndex and the white
        // dot.
        pager.setCurrentItem(2);
        assertEquals(2, PhotoIndex.getCurrent());
        assertEquals(Color.WHITE, ((ColorDrawable) indicators.getChildAt(2).getBackground()).getColor());
        assertEquals(Color.GRAY, ((ColorDrawable) indicators.getChildAt(1).getBackground()).getColor());

        viewer.findViewById(Ids.closeButton).performClick();
        // Close runs an exit transition first, so the dialog stays up until the main looper has
        // run a second ahead.
        assertTrue(viewer.isShowing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(viewer.isShowing());
    }

    @Test
    public void saveWritesTheCurrentPhotoToPicturesThroughMediaStore() throws IOException {
        start(3);
        tapTile(0);
        ImageTransitionDialog viewer = (ImageTransitionDialog) ShadowDialog.getLatestDialog();
        viewer.findViewById(Ids.downloadButton).performClick();
        assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // On this SDK level the save is a MediaStore insert with a relative path under Pictures
        // and a JPEG MIME type.
        assertEquals("Pictures/YourAppFolder", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void belowAndroid10SaveAsksForStorageThenSavesOrSaysDenied() throws IOException {
        start(3);
        tapTile(2);
        ImageTransitionDialog viewer = (ImageTransitionDialog) ShadowDialog.getLatestDialog();
        int sdk = Build.VERSION.SDK_INT;
        // Reports Android 9 only for the click, then restores the real level so the rest of the
        // test and later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            viewer.findViewById(Ids.downloadButton).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below Android 10 the click asks for storage permission with request code 1 instead of
        // saving.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result is delivered by hand, as the system would after its dialog; a grant saves
        // through exactly one insert.
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Photo saved to the gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        // A denial only shows the denial toast.
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }
}
