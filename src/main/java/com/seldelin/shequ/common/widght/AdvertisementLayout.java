/*
 * FrameLayout with two full-size children: a grey placeholder and, on top of it, an image for the
 * first advertisement in a list. setView picks which one shows, loads the image with Picasso and
 * attaches a tap handler that opens the advertisement's link in WebViewActivity.
 * setDefaultViewVisibility keeps the two children in opposite states.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.model.Advertisement;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the first advertisement's image; a tap opens its link in the web screen. Until an
 * advertisement arrives, or when there is none, the default view (a plain placeholder) shows.
 */
public class AdvertisementLayout extends FrameLayout {

    /**
     * Both are created in the constructor, so neither is ever null.
     */
    private final ImageView defaultView, adView;

    public AdvertisementLayout(Context context) {
        this(context, null);
    }

    public AdvertisementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultView = new ImageView(context);
        defaultView.setBackgroundColor(0xfff2f2f2);
        adView = new ImageView(context);
        adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Starts hidden, so the placeholder shows until setView is given a non-empty list.
        adView.setVisibility(GONE);
        addView(defaultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so when both are visible the advertisement is drawn above the placeholder.
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setView(List<Advertisement> advertisements) {
        // A null or empty list goes back to the placeholder, even after an advertisement was
        // shown.
        if (advertisements == null || advertisements.isEmpty()) {
            setDefaultViewVisibility(VISIBLE);
            return;
        }
        // Only the first advertisement is used; the rest of the list is ignored.
        final Advertisement advertisement = advertisements.get(0);
        setDefaultViewVisibility(GONE);
        // With no image address nothing is loaded, so adView keeps whatever drawable it already
        // held.
        if (!TextUtils.isEmpty(advertisement.getImage())) {
            Picasso.with(getContext()).load(advertisement.getImage()).into(adView);
        }
        // Each call replaces the previous tap handler, so a tap always follows the latest
        // advertisement.
        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(advertisement.getGoUrl())) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    // The link is passed in the "url" extra; an empty link makes the tap do
                    // nothing.
                    intent.putExtra("url", advertisement.getGoUrl());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows or hides the placeholder; the advertisement image takes the other state.
     */
    public void setDefaultViewVisibility(int visibility) {
        defaultView.setVisibility(visibility);
        // Only VISIBLE hides the advertisement; GONE or INVISIBLE on the placeholder shows it.
        adView.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
    }
}
