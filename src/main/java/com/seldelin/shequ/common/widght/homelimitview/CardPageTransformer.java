package com.seldelin.shequ.common.widght.homelimitview;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Page transformer for card pagers: the card in the middle is raised and, with scaling on, drawn
 * full size, while the cards beside it shrink by up to a tenth and sit lower, as the page moves
 * away from the middle.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ELEVATION_FACTOR = 2f;
    private static final float SCALE_LOSS = 0.1f;

    private final ViewPager viewPager;
    private final CardAdapterProvider adapter;
    private boolean scaling;

    public CardPageTransformer(ViewPager viewPager, CardAdapterProvider adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    public void enableScaling(boolean enable) {
        scaling = enable;
    }

    @Override
    public void transformPage(View page, float position) {
        // 0 is the middle page and ±1 a neighbour; pages further out are treated like neighbours.
        float away = Math.min(1f, Math.abs(position));
        // Away 0.5 gives scale 0.95, and away 1 gives 0.9.
        float scale = scaling ? 1f - SCALE_LOSS * away : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        CardView card = cardOf(page);
        if (card != null) {
            float base = adapter.getCardElevation();
            // Elevation runs from base beside to twice base in the middle; with base 4 and away
            // 0.5 it is 6.
            card.setCardElevation(base + base * (MAX_ELEVATION_FACTOR - 1) * (1f - away));
        }
    }

    /** The adapter's card that is, or sits inside, the given page. */
    private CardView cardOf(View page) {
        for (int i = 0; i < adapter.getCount(); i++) {
            CardView card = adapter.getCardView(i);
            // Walks up the parents from the card, stopping at the pager; null cards are skipped.
            for (View v = card; v != null && v != viewPager; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v == page) {
                    return card;
                }
            }
        }
        return null;
    }
}
