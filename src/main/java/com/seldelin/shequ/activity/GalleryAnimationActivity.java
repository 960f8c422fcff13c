/*
 * Shows a swipeable full-screen gallery of image URLs that opens with a shared-element transition.
 * launch puts the URL list and the starting index into the intent. onCreate reads them back, binds
 * the views through onNoteClicked and, if the list has entries, installs ImagePagerAdapter and
 * ZoomPageTransformer. It also keeps the one-based position label in step with the selected page.
 * Tapping any page takes the same path as the back key, which also hides the position overlay.
 */
package com.seldelin.shequ.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;

import java.util.ArrayList;

public class GalleryAnimationActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView sumText,positionText;
    private LinearLayout positionLayout;
    public int currentPosition;
    private ArrayList<String> imageUrls;

    private Handler handler = new Handler();

    /**
     * The transition name is set on the view only on Lollipop and later, then read back through
     * ViewCompat to pair the view with it for the scene transition; the "imgs" and "position"
     * extras are the keys onCreate reads.
     */
    public static void launch(final android.support.v7.app.AppCompatActivity activity, final View transitionView, ArrayList<String> imgs,int position) {
        final Intent intent = new Intent(activity, GalleryAnimationActivity.class);
        intent.putExtra("EXTRA_TRANSITION", "EXPLODE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transitionView.setTransitionName(activity.getString(R.string.transition_name));
        }
        final android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, new Pair<View, String>(transitionView, ViewCompat.getTransitionName(transitionView)));
        intent.putExtra("imgs",imgs);
        intent.putExtra("position",position);
        android.support.v4.app.ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated
     * activity_gallery_animation layout; onCreate calls it right after.
     */
    protected void onNoteClicked() {
        viewPager = (ViewPager) this.findViewById(R.id.pager);
        positionText = (TextView) findViewById(R.id.position);
        sumText = (TextView) findViewById(R.id.sum);
        positionLayout = (LinearLayout) findViewById(R.id.position_layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        positionLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            imageUrls = getIntent().getStringArrayListExtra("imgs");
            currentPosition = getIntent().getIntExtra("position",0);
        }
        setContentView(R.layout.activity_gallery_animation);
        onNoteClicked();

        // The total, the adapter, the transformer and the page listener are set up only when there
        // is at least one URL.
        if (!imageUrls.isEmpty()) {
            sumText.setText(""+imageUrls.size());
            // Labels are one-based: a starting index of 0 with five URLs shows "1" beside a total
            // of "5".
            positionText.setText("" + ( currentPosition +1));
            viewPager.setAdapter(new ImagePagerAdapter());
            // Called after setAdapter so the pager has pages to move to when it jumps to the
            // requested index.
            viewPager.setCurrentItem(currentPosition);
            viewPager.setPageTransformer(true, new ZoomPageTransformer());
            viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // position is zero-based, so moving to the third page (index 2) shows "3".
                    positionText.setText(String.valueOf(position+1));
                }
            });
        }
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            ((ViewGroup) container).removeView((View) object);

        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each page inflates its own item view and loads the URL at that index with Glide,
            // center-cropped, showing the default picture while loading and when loading fails.
            View pic_item = getLayoutInflater().inflate(R.layout.pic_item_detail, null);
            ImageView photoView = (ImageView)pic_item.findViewById(R.id.photoview);
            Glide.with(GalleryAnimationActivity.this).load(imageUrls.get(position)).placeholder(R.drawable.shop_defaultpic).error(R.drawable.shop_defaultpic).centerCrop().into(photoView);
            ((ViewPager) container).addView(pic_item);
            // A tap anywhere on a page closes the gallery through onBackPressed, so it also runs
            // the reverse transition and hides the position layout.
            pic_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            return pic_item;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, because instantiateItem returns the inflated view
            // itself, and destroyItem removes that same object.
            return view == object;
        }
    }

    class ZoomPageTransformer implements ViewPager.PageTransformer {
        private float minScale = 0.75f;

        @Override
        public void transformPage(View view, float position) {

            // position is the page's offset from the current page: 0 is centred, -1 is one full
            // page to the left, 1 is one full page to the right.
            int pageWidth = view.getWidth();

            // Pages more than one page away are made invisible.
            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 0) {
                // A page leaving to the left slides normally at full size and opacity.
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) {
                // For a page coming in from the right at position 0.5: alpha is 0.5, the
                // translation of minus half the width cancels the slide so the page stays in
                // place, and the scale is 0.75 + 0.25 × 0.5 = 0.875.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                // Scale the page down (between minScale and 1)
                float scaleFactor = minScale
                        + (1 - minScale) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else {
                // Pages beyond one page to the right are hidden.
                view.setAlpha(0);
            }
        }
    }
}
