/*
 * Starts the app the way a launcher would: it reads the package's launch intent from Robolectric's
 * package manager, resolves the activity class named there, and builds that activity with the
 * intent. After running tasks queued on the main looper, it prints the application class, the
 * launcher and the tree of visible views. It then draws the decor view into a bitmap and writes it
 * as a PNG. It asserts nothing, so it fails only if a step throws.
 */
package com.example.lichunyu.mapruler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app as its host does: Robolectric creates the Application that the manifest names,
 * then the launcher activity; prints the views the first screen shows and writes a PNG of it.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks posted during setup, so the printed tree and the screenshot show the screen
        // after them.
        shadowOf(getMainLooper()).idle();
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + launcher.getName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory, such as the project root under
        // Maven.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // GONE and INVISIBLE views are skipped along with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Generated view ids stay at or below 0xffffff and NO_ID is -1; neither has a resource
        // entry name, and looking one up would throw.
        String name = view.getId() > 0xffffff
                ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
        // TextView subclasses such as buttons print their text in quotes, while image views print
        // their content description in brackets.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ImageView && view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        System.out.println(indent + view.getClass().getSimpleName() + name + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
