/*
 * Shows a full-screen image pager that grows out of a tapped view on screen and shrinks back when
 * closed. Builder.build inflates the layout, wires a ViewPager to a PhotoAdapter, measures the
 * tapped image with captureSourceBounds, and places a separate transition image over that view's
 * window position. show and dismiss both drive that transition image through animateTransition,
 * which scales, moves and resizes it while fading the root background. The dialog and its Builder
 * hold each other: the builder finds the pager through the dialog, and the dialog calls back into
 * the builder to re-measure the current page before closing.
 */
package com.example.lichunyu.mapruler;

import common.Ids;
import common.Layouts;
import common.PhotoAdapter;
import common.PhotoIndex;
import common.Strings;
import common.Styles;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

public class ImageTransitionDialog extends Dialog {


    private View animatedView;
    private int duration = 400;
    /**
     * 25 density-independent pixels in real pixels, e.g. 25 × 3.0 = 75 px at density 3; it is
     * taken off the screen height for dialogHeight and off the source view's window y in build.
     */
    private float statusBarOffset;
    private float screenWidth;
    private float dialogHeight;

    Builder builder;

    public ImageTransitionDialog(Context context, Builder builder) {
        super(context, Styles.fullScreenDialog);
        this.builder = builder;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        statusBarOffset = 25 * metrics.density;
        screenWidth = metrics.widthPixels;
        dialogHeight = metrics.heightPixels - statusBarOffset;
    }

    /**
     * Goes straight to Dialog.dismiss, skipping the overridden dismiss that would start another
     * closing animation; it is reached only from the end of the closing animation.
     */
    private void dismissNow() {
        super.dismiss();
    }

    /**
     * Runs two animations of the same duration side by side: a ViewPropertyAnimator for scale and
     * translation, and an AnimatorSet for layout width, height and background alpha. Scale is one
     * value for both axes, picked by adjustWidth, so the image keeps its aspect ratio.
     */
    private void animateTransition(boolean reveal, float scaleX, float scaleY, boolean adjustWidth, float dx, float dy, float startWidth, float endWidth, float startHeight, float endHeight) {
        ViewPropertyAnimator animator = animatedView.animate();
        AnimatorSet animationSet = new AnimatorSet();
        float scale = adjustWidth ? scaleX : scaleY;
        animator.scaleX(scale).scaleY(scale).translationX(dx).translationY(dy);
        ValueAnimator widthAnim = ValueAnimator.ofFloat(startWidth, endWidth);
        widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float because the animator was built with ofFloat;
                // writing the layout width and calling requestLayout each frame resizes the view
                // rather than just scaling its drawing.
                animatedView.getLayoutParams().width = (int) ((float) animation.getAnimatedValue());
                animatedView.requestLayout();
            }
        });
        ValueAnimator heightAnim = ValueAnimator.ofFloat(startHeight, endHeight);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedView.getLayoutParams().height = (int) ((float) animation.getAnimatedValue());
                animatedView.requestLayout();
            }
        });
        // Alpha rises 0→255 on reveal and falls 255→0 on close; this animator's listener also
        // decides what happens when the set finishes.
        ValueAnimator alphaAnim = reveal ? ValueAnimator.ofInt(0, 255) : ValueAnimator.ofInt(255, 0);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                // The pager is hidden while the transition image moves, so only one copy of the
                // picture is visible.
                animatedView.setVisibility(View.VISIBLE);
                findViewById(Ids.viewPager).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // A reveal ends by handing the screen back to the pager; a close ends by actually
                // dismissing the window.
                if (reveal) {
                    findViewById(Ids.viewPager).setVisibility(View.VISIBLE);
                    animatedView.setVisibility(View.GONE);
                } else {
                    dismissNow();
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
            }
        });
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                findViewById(Ids.rootLayout).getBackground().setAlpha((int) (animation.getAnimatedValue()));
            }
        });
        animationSet.playTogether(widthAnim, heightAnim, alphaAnim);
        animationSet.setDuration(duration);
        animator.setDuration(duration);
        animator.start();
        animationSet.start();
    }

    @Override
    public void dismiss() {
        // Re-measures from the page now shown, since the user may have swiped away from
        // startPosition; this also sets scaledWidth and scaledHeight used below.
        builder.captureSourceBounds();

        float scaleX = (float) builder.scaledWidth / animatedView.getWidth();
        float scaleY = (float) builder.scaledHeight / animatedView.getHeight();
        // True when the image is relatively wider than the dialog area, e.g. a 1000×500 image
        // gives 0.5 against 2000/1080 ≈ 1.85, so the width factor is used.
        boolean adjustWidth = (float) builder.scaledHeight / builder.scaledWidth < dialogHeight / screenWidth;
        float dx = screenWidth / 2;
        float dy = dialogHeight / 2;

        // The view shrinks from its current size down to 10×10 px while the background fades out.
        animateTransition(false, scaleX, scaleY, adjustWidth, dx, dy, animatedView.getWidth(), 10, animatedView.getHeight(), 10);

        ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 0);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                findViewById(Ids.rootLayout).getBackground().setAlpha((int) animation.getAnimatedValue());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Factors that stretch the image's on-screen size to the full dialog width or height.
        float scaleX = screenWidth / builder.scaledWidth;
        float scaleY = dialogHeight / builder.scaledHeight;
        boolean adjustWidth = (float) builder.scaledHeight / builder.scaledWidth < dialogHeight / screenWidth;
        // Worked case: screen 1080, dialogHeight 2000, image 540×270. The ratio 0.5 is below 1.85,
        // so adjustWidth is true, scaleX is 2, dx = 540 × (2 − 1) / 2 = 270 and dy = (2000 − 270)
        // / 2 = 865.
        float dx = adjustWidth ? builder.scaledWidth * (scaleX - 1) / 2 : (screenWidth - builder.scaledWidth) / 2;
        float dy = adjustWidth ? (dialogHeight - builder.scaledHeight) / 2 : builder.scaledHeight * (scaleY - 1) / 2;

        // Layout size starts at the source view's size and ends at the drawn image size, so the
        // uniform scale then applies to the picture alone.
        animateTransition(true, scaleX, scaleY, adjustWidth, dx, dy, builder.sourceView.getWidth(), builder.scaledWidth, builder.sourceView.getHeight(), builder.scaledHeight);

        ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 0);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                findViewById(Ids.rootLayout).getBackground().setAlpha((int) animation.getAnimatedValue());
            }
        });
    }


    /**
     * The setters must run before build, which reads bitmaps, startPosition and pageViews;
     * pageViews must hold a view for whichever pager index is current.
     */
    public static class Builder {
        //点击的源view
        private View sourceView;
        //缩放后的图片宽, 高
        private int scaledWidth, scaledHeight;
        private ArrayList<Bitmap> bitmaps;
        //起始的位置
        private int startPosition;
        private ArrayList<String> sources;
        ImageTransitionDialog dialog;
        /**
         * Looked up by the pager's current item to find the on-screen view the shown page came
         * from.
         */
        private Map<Integer, View> pageViews;
        private Activity activity;

        private boolean animate = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Copies the tapped image into the transition view and derives its drawn size from the
         * image matrix, e.g. an 800×600 drawable with scale 0.5 gives 400×300. If the view is not
         * an ImageView, the size fields keep their earlier values.
         */
        private void captureSourceBounds() {
            ViewPager vp = dialog.findViewById(Ids.viewPager);
            sourceView = pageViews.get(vp.getCurrentItem());
            if (sourceView instanceof ImageView) {
                ImageView img = (ImageView) sourceView;
                ((ImageView) dialog.animatedView).setImageDrawable(img.getDrawable());
                int w = img.getDrawable().getBounds().width();
                int h = img.getDrawable().getBounds().height();
                Matrix matrix = img.getImageMatrix();
                // Matrix.getValues fills nine entries, so the array must hold at least nine.
                float[] values = new float[10];

                matrix.getValues(values);

                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];
                scaledWidth = (int) (w * scaleX);
                scaledHeight = (int) (h * scaleY);
            }

        }

        private void closeDialog(View view) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * Order matters: the dialog must exist and have its content view before
         * captureSourceBounds looks up the pager through it, and the pager must be on
         * startPosition first so the right view is measured.
         */
        public ImageTransitionDialog build() {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ImageTransitionDialog(activity, this);

            View customDialogView = inflater.inflate(Layouts.imageViewerDialog, null);
            dialog.setContentView(customDialogView);
            dialog.animatedView = customDialogView.findViewById(Ids.transitionImage);

            PhotoAdapter photoAdapter = new PhotoAdapter(activity, bitmaps, customDialogView.findViewById(Ids.indicatorLayout), startPosition);
            ViewPager vp = customDialogView.findViewById(Ids.viewPager);
            vp.setAdapter(photoAdapter);
            vp.setOnPageChangeListener(photoAdapter);
            vp.setCurrentItem(startPosition);


            ImageView download = customDialogView.findViewById(Ids.downloadButton);
            customDialogView.findViewById(Ids.closeButton).setOnClickListener(view -> closeDialog(view));

            download.setOnClickListener(view -> {
                // Below Android Q, writing into the shared Pictures folder needs
                // WRITE_EXTERNAL_STORAGE; without it the permission is requested with code 1 and
                // nothing is saved on this tap.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    }
                }
                // The name is "IMG_" plus the current time in milliseconds, so saves made in
                // different milliseconds get distinct names.
                Bitmap bitmap = bitmaps.get(PhotoIndex.getCurrent());
                long now = System.currentTimeMillis();
                saveImage(activity, bitmap, "IMG_" + now);
            });

            captureSourceBounds();
            // The transition image starts exactly the size of the source view.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.animatedView.getLayoutParams();
            params.width = sourceView.getWidth();
            params.height = sourceView.getHeight();
            dialog.animatedView.setLayoutParams(params);
            // 获取源视图的屏幕位置
            int[] locations = new int[2];
            // The source's window position becomes the transition view's translation; y is moved
            // up by statusBarOffset because the dialog's height leaves that strip out.
            sourceView.getLocationInWindow(locations);
            dialog.animatedView.setTranslationX(locations[0]);
            dialog.animatedView.setTranslationY(locations[1] - dialog.statusBarOffset);


            // The window is sized to screenWidth × dialogHeight, and setWindowAnimations(0) turns
            // off the system window animation so only the custom transition is seen.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) dialog.screenWidth;
            lp.height = (int) dialog.dialogHeight;
            dialogWindow.setAttributes(lp);
            dialog.getWindow().setWindowAnimations(0);
            return dialog;
        }

        /**
         * Inserts a MediaStore image row, then writes the bitmap into it as JPEG at quality 90.
         * From Android Q on, the folder is given as a relative path; on older versions the folder
         * is created if needed and an absolute path is stored.
         */
        public void saveImage(Context context, Bitmap bitmap, String fileName) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + "YourAppFolder");
            } else {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "YourAppFolder";
                File folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                contentValues.put(MediaStore.MediaColumns.DATA, path + "/" + fileName + ".jpg");
            }

            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A null Uri means the insert failed, so the failure toast is shown and nothing is
            // written.
            if (imageUri != null) {
                // try-with-resources closes the stream whether compress succeeds or throws.
                try (OutputStream fos = resolver.openOutputStream(imageUri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    Toast.makeText(context, context.getString(Strings.imageSaved), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(Strings.imageSaveFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(Strings.imageSaveFailed), Toast.LENGTH_SHORT).show();
            }
        }

        public void setStartPosition(int position) {
            this.startPosition = position;
        }

        public void setBitmaps(ArrayList<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        public void setSources(ArrayList<String> sources) {
            this.sources = sources;
        }

        public void setPageViews(Map<Integer, View> pageViews) {
            this.pageViews = pageViews;
        }
    }

}
