package com.seldelin.shequ.common.widght.homelimitview;

import android.support.v7.widget.CardView;

/**
 * Pager adapter whose pages are cards, so CardPageTransformer can reach the card of a page.
 */
public interface CardAdapterProvider {

    /** Elevation the cards rest at; the card in front is raised above it. */
    float getCardElevation();

    /** The card of the page at position, or null while that page is not instantiated. */
    CardView getCardView(int position);

    /**
     * Number of pages; cardOf looks through positions 0 to getCount() - 1.
     */
    int getCount();
}
