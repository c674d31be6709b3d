/*
 * Gives the string resource ids the names the rest of the code uses. UI text therefore comes from
 * the resource files, and any locale variants in them, rather than from literals. Each field only
 * forwards its R.string entry.
 */
package common;

import com.example.lichunyu.mapruler.R;

/**
 * The app's string resource ids, under the names the code uses.
 */
public final class Strings {
    public static final int app_name = R.string.app_name;
    /**
     * Labels of the two measuring modes offered on the map screen.
     */
    public static final int area_mode = R.string.area_mode;
    public static final int distance_mode = R.string.distance_mode;
    /**
     * Texts for the cancel, clear and delete choices and their prompts.
     */
    public static final int cancel = R.string.cancel;
    public static final int clear = R.string.clear;
    public static final int clear_prompt = R.string.clear_prompt;
    public static final int delete = R.string.delete;
    public static final int delete_confirm = R.string.delete_confirm;
    /**
     * Item texts for the two pages the web screen shows.
     */
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int terms_of_service = R.string.terms_of_service;
    public static final int map_type_normal = R.string.map_type_normal;
    public static final int map_type_hybrid = R.string.map_type_hybrid;
    /**
     * Messages around taking and storing a snapshot.
     */
    public static final int snapshot_started = R.string.snapshot_started;
    public static final int snapshot_saved = R.string.snapshot_saved;
    public static final int save_success = R.string.save_success;
    public static final int permission_denied = R.string.permission_denied;
    /**
     * A separate entry from permission_denied, so changing one text leaves the other as it is.
     */
    public static final int permissionDenied = R.string.permissionDenied;
    public static final int permissionRequired = R.string.permissionRequired;
    /**
     * Results of saving a photo from the viewer.
     */
    public static final int imageSaved = R.string.imageSaved;
    public static final int imageSaveFailed = R.string.imageSaveFailed;
}
