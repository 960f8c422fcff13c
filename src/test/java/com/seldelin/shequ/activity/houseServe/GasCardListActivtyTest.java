/*
 * Opens GasCardListActivty directly with an intent carrying two gas cards, then checks its title,
 * its row count and the card it returns as the result. A second test only builds
 * ServeProprietorCardDetailActivity and checks two of its views. No backend is started, so what
 * the screens show comes from the intent or their layouts.
 */
package com.seldelin.shequ.activity.houseServe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.GasCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gas cards the gas payment passes in, and the proprietor card screen. */
@RunWith(RobolectricTestRunner.class)
public class GasCardListActivtyTest {

    /**
     * The id and card_id are both set to the given number, so the returned card can be matched by
     * card_id.
     */
    private static GasCard card(String number, int balance) {
        GasCard card = new GasCard();
        card.setId(number);
        card.setCard_id(number);
        card.setBalance(balance);
        card.setRemark("家里");
        return card;
    }

    @Test
    public void showsTheGasCardsAndReturnsTheTappedOne() {
        List<GasCard> cards = new ArrayList<>();
        cards.add(card("6200001", 0));
        cards.add(card("6200002", 35));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GasCardListActivty.class);
        // With type 2 the screen's title reads 选择气卡.
        intent.putExtra("type", 2);
        intent.putExtra("list", (Serializable) cards);
        // The first card is passed as the current choice, and the test then taps the other one.
        intent.putExtra("choose", cards.get(0));
        GasCardListActivty screen = Robolectric.buildActivity(GasCardListActivty.class, intent).setup().get();
        assertEquals("选择气卡", ((TextView) screen.findViewById(R.id.toolbar_center)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.houses);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping row 1 sets RESULT_OK and returns the tapped card under chooseCard: here the
        // 6200002 card, with balance 35.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        GasCard chosen = (GasCard) shadowOf(screen).getResultIntent().getSerializableExtra("chooseCard");
        assertEquals("6200002", chosen.getCard_id());
    }

    @Test
    public void showsTheProprietorCardScreen() {
        ServeProprietorCardDetailActivity screen = Robolectric.buildActivity(ServeProprietorCardDetailActivity.class).setup().get();
        // isShown holds only if the commit button and all its parents are visible after setup.
        assertTrue(screen.findViewById(R.id.commit).isShown());
        assertTrue(screen.findViewById(R.id.house_name) instanceof TextView);
    }
}
