/*
 * Shows the JPEG photos saved in the app's private files directory as a grid and lets the user
 * view or delete them. onCreate scans that directory and fills four parallel lists that
 * PhotoAdapter reads by grid position: file names, decoded bitmaps, display labels and selection
 * flags. The edit icon switches between browse mode, where tapping a tile opens
 * ImageTransitionDialog at that photo, and select mode, where taps toggle a tick. A second tap on
 * the icon asks for confirmation, then deletes the marked files and their list entries. A granted
 * permission request with code 1 copies the current photo into the shared media store.
 */
package com.example.lichunyu.mapruler;

import base.BaseActivity;

import common.Anims;
import shared.SheetItem;
import shared.SheetItemListener;
import shared.ActionSheet;
import common.Drawables;
import common.Ids;
import common.Layouts;
import common.Strings;
import common.PhotoIndex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class CollectActivity extends BaseActivity {
    private ActionSheet dialogBuilder;
    private GridView gridView;

    private LinearLayout bottomBar;
    private ImageView editIcon;
    private PhotoAdapter photoAdapter;
    /**
     * fileNames, bitmaps, labels and selected are kept aligned by grid position, so every removal
     * must take the same index out of each of them.
     */
    private ArrayList<String> fileNames = new ArrayList<>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<String> labels = new ArrayList<>();
    private ArrayList<Boolean> selected = new ArrayList<>();
    /**
     * True while tapping a tile opens the viewer; false while taps mark tiles for deletion and the
     * edit icon shows the delete image.
     */
    private boolean browseMode = true;

    private void goBack(View view) {
        finish();
    }

    /**
     * Takes a full path rather than a name inside the files directory. It returns true only when
     * the path is an existing regular file that was actually deleted; directories and missing
     * paths give false.
     */
    @Override
    public boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    public void editClick(View view) {

        // The first tap only enters select mode; deletion needs a second tap and the confirmation
        // sheet.
        if (browseMode) {
            editIcon.setImageResource(Drawables.ic_delete);
            browseMode = false;
        } else {
            SheetItem deleteItem = new SheetItem(getString(Strings.delete), new SheetItemListener() {
                @Override
                public void onClick(SheetItem item) {
                    ArrayList<Integer> delList = new ArrayList<>();
                    int index = 0;
                    // i walks the original positions while index counts the entries removed so
                    // far, so i - index is the current slot in the shrinking lists. With selected
                    // [true, false, true], i = 0 removes slot 0 and i = 2 removes slot 1.
                    for (int i = 0; i < selected.size(); i++) {
                        if (selected.get(i)) {
                            String picPath = getFilesDir() + "/" + fileNames.get(i - index);
                            // If the file cannot be deleted, its entries stay, index is not
                            // advanced and its position is not recorded, so it remains in the grid
                            // still marked.
                            if (deleteFile(picPath)) {
                                bitmaps.remove(i - index);
                                labels.remove(i - index);
                                fileNames.remove(i - index);
                                index++;
                                delList.add(i);
                            }
                        }
                    }
                    // selected is pruned only after the first loop, because that loop reads the
                    // flags by original position; delList holds those positions in ascending
                    // order.
                    int index2 = 0;
                    for (int i = 0; i < delList.size(); i++) {
                        // The difference is an int, so this is remove(int index), not
                        // remove(Object). delList ascends, so each index is shifted by the
                        // removals before it: [0, 2] removes 0 and then 1.
                        selected.remove(delList.get(i) - index2);
                        index2++;
                    }

                    photoAdapter.notifyDataSetChanged();

                    // Setting the adapter again makes the grid rebuild every tile, so ticks are
                    // redrawn from the pruned selected list.
                    gridView.setAdapter(photoAdapter);

                    // Deletion always ends select mode and restores the edit icon, even when some
                    // files could not be removed.
                    editIcon.setImageResource(Drawables.ic_edit);
                    browseMode = true;
                }
            });
            deleteItem.setTextColor(Color.parseColor("#DAA520"));
            deleteItem.setBackgroundColor(Color.parseColor("#FAFAD2"));
            deleteItem.setEmphasized(true);

            // Cancel changes no list, flag or mode, so the user stays in select mode with the same
            // marks.
            SheetItem cancelItem = new SheetItem(getString(Strings.cancel), new SheetItemListener() {
                @Override
                public void onClick(SheetItem item) {
                }
            });
            dialogBuilder.showAlert(
                    getString(Strings.delete_confirm),
                    cancelItem,
                    deleteItem
            );
        }
    }


    /*获得指定文件夹内所有jpg图片的文件名*/
    public void scanImageFiles(String path) {
        File f = new File(path);
        File[] files = f.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (!file.isDirectory()) {
                String filename = file.getName();
                // Subdirectories are skipped, and the suffix test trims and lowercases the name,
                // so PHOTO.JPG also matches.
                if (filename.trim().toLowerCase().endsWith(".jpg")) {
                    fileNames.add(filename);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 gives the next screen no enter animation, while this one leaves with
        // slide_out.
        overridePendingTransition(0, Anims.slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_collect);
        dialogBuilder = new ActionSheet(this);
        dialogBuilder.options().setCancelable(true).setCornerRadius(3f).setDuration(3000L);

        bottomBar = findViewById(Ids.bottom_bar);
        bottomBar.setBackgroundColor(Color.parseColor("#282828"));

        // fileNames is filled first; the loop below derives the other three lists from it.
        scanImageFiles(getFilesDir().getPath());

        for (int i = 0; i < fileNames.size(); i++) {
            File file = new File(getFilesDir() + "/" + fileNames.get(i));
            // Entries are appended only for files that still exist, so bitmaps, labels and
            // selected grow together and every tile starts unmarked.
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir() + "/" + fileNames.get(i));
                // Commas become colons and the .jpg suffix is dropped, so 12,30.jpg is labeled
                // 12:30. replace is case-sensitive, so an uppercase suffix stays in the label.
                String bitmapLabel = fileNames.get(i).replace(",", ":").replace(".jpg", "");
                labels.add(bitmapLabel);
                bitmaps.add(bitmap);
                selected.add(false);
            }
        }

        gridView = findViewById(Ids.grid_view);
        photoAdapter = new PhotoAdapter();
        gridView.setAdapter(photoAdapter);
        editIcon = findViewById(Ids.edit_icon);

        findViewById(Ids.back).setOnClickListener(view -> goBack(view));
    }

    class PhotoAdapter extends BaseAdapter {
        /**
         * Maps grid positions to their image views and is handed to ImageTransitionDialog. It
         * holds only the positions whose tiles have been built.
         */
        Map<Integer, View> tileViews = new ArrayMap<>();

        @Override
        public int getCount() {
            // The tile count follows bitmaps, which deletion shrinks in step with the other lists.
            return bitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads the outer lists directly by position, so this method and getItemId
            // return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new tile is built on every call and convertView is not reused; the tile, image and
            // label are each one third of the display height tall.
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    windowManager.getDefaultDisplay().getHeight() / 3
            );

            RelativeLayout tile = new RelativeLayout(CollectActivity.this);
            tile.setLayoutParams(param);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, windowManager.getDefaultDisplay().getHeight() / 3
            );

            params.width = 60;
            params.height = 60;
            // Places the 60 by 60 tick near the right of the tile. On a 1080-pixel-wide display,
            // leftMargin is 290, so the tick spans 290 to 350.
            params.leftMargin = windowManager.getDefaultDisplay().getWidth() / 3 - 70;
            ImageView tick = new ImageView(CollectActivity.this);
            tick.setImageResource(Drawables.ic_selected);

            tick.setLayoutParams(params);
            ImageView imageView = new ImageView(CollectActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(param);
            imageView.setImageBitmap(bitmaps.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In browse mode the tapped tile opens the viewer at its position, sharing the
                    // same bitmaps and file names. In select mode the tap flips that position's
                    // flag and shows or hides its tick.
                    if (browseMode) {
                        tileViews.put(position, view);
                        ImageTransitionDialog.Builder builder = new ImageTransitionDialog.Builder(CollectActivity.this);
                        builder.setPageViews(tileViews);
                        builder.setBitmaps(bitmaps);
                        builder.setSources(fileNames);
                        builder.setStartPosition(position);
                        ImageTransitionDialog dialog = builder.build();

                        dialog.show();
                    } else {
                        if (selected.get(position)) {
                            bottomBar.setBackgroundColor(Color.parseColor("#282828"));
                            tick.setVisibility(View.GONE);
                            selected.set(position, false);
                        } else {
                            bottomBar.setBackgroundColor(Color.parseColor("#282828"));
                            tick.setVisibility(View.VISIBLE);
                            selected.set(position, true);
                        }
                        Log.v("isDel = ", String.valueOf(selected));
                    }
                }
            });
            tile.addView(imageView);

            TextView label = new TextView(CollectActivity.this);
            label.setLayoutParams(param);
            label.setText(labels.get(position));
            label.setTextSize(14);
            label.setTextColor(Color.GRAY);
            label.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            tile.addView(label);

            tile.addView(tick);
            // A newly built tile shows its tick only while its position is marked.
            tick.setVisibility(selected.get(position) ? View.VISIBLE : View.GONE);


            // Registered again on each rebuild, so the map points at the newest image view for a
            // position.
            tileViews.put(position, imageView);

            return tile;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // On a grant, the bitmap at the position PhotoIndex reports as current is inserted
                // into the media store with a fixed title and description, and a scan broadcast
                // and a success toast follow.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Bitmap imageToSave = bitmaps.get(PhotoIndex.getCurrent());
                    MediaStore.Images.Media.insertImage(
                            getContentResolver(), imageToSave, "title", "description");

                    CollectActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File("your path"))));
                    Toast.makeText(this, getString(Strings.save_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(Strings.permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // The superclass receives every result, whether or not request code 1 matched.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
