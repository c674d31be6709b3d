/*
 * Fills the photo viewer's ViewPager with one ImageView per bitmap. As a page listener, it keeps a
 * row of indicator dots and the shared PhotoIndex in step with the selected page. The constructor
 * rebuilds the dot row to match the bitmap list and selects the start page once, so the dots and
 * PhotoIndex are right before any swipe. After that, each page change the pager reports passes
 * through onPageSelected. Pages are made when the pager asks for them and removed when it drops
 * them.
 */
package common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * The photo viewer's pages, one per bitmap, with one indicator dot per page; the current page's
 * dot is white and PhotoIndex follows the current page.
 */
public class PhotoAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final Activity activity;
    private final ArrayList<Bitmap> bitmaps;
    private final ViewGroup indicatorLayout;

    public PhotoAdapter(Activity activity, ArrayList<Bitmap> bitmaps, ViewGroup indicatorLayout, int startPosition) {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.indicatorLayout = indicatorLayout;
        indicatorLayout.removeAllViews();
        // Each dot is 8 dp square with 4 dp on each side; at density 2 that is a 16 px square with
        // 8 px margins.
        int size = (int) (8 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < bitmaps.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicatorLayout.addView(new View(activity), params);
        }
        // Colours the dots and sets PhotoIndex for the page the viewer opens on; a position
        // outside the list leaves every dot gray.
        onPageSelected(startPosition);
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself, so a page view is its own key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setImageBitmap(bitmaps.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((View) object);
    }

    @Override
    public void onPageSelected(int position) {
        PhotoIndex.setCurrent(position);
        // Recolours every dot, not only the old and new ones, so the row is right whatever was
        // selected before.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
