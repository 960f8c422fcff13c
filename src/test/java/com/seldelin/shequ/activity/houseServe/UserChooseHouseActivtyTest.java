/*
 * Opens UserChooseHouseActivty with four cards, then checks that only two distinct houses are
 * listed and that tapping one returns it. Cards 1 and 3 carry equal houses with id 11, and card 4
 * has none, so the expected rows are house 11 and house 12. The chosen house is read back from the
 * result intent's chooseHouse extra.
 */
package com.seldelin.shequ.activity.houseServe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.House;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choosing a house among those of the user's cards, as the property screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class UserChooseHouseActivtyTest {

    /**
     * A null house is set as is, giving a card with no bound house.
     */
    private static HeXinCard card(House house) {
        HeXinCard card = new HeXinCard();
        card.setHouse(house);
        return card;
    }

    @Test
    public void choosesOneHouseOfTheCards() {
        List<HeXinCard> cards = new ArrayList<>();
        cards.add(card(HouseScreens.house(11, "3-201")));
        cards.add(card(HouseScreens.house(12, "5-102")));
        // The same house on a second card and a card without a bound house are left out.
        cards.add(card(HouseScreens.house(11, "3-201")));
        cards.add(card(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChooseHouseActivty.class);
        intent.putExtra("houseCards", (Serializable) cards);
        // House 11 is passed as the current choice, under the same key the result uses.
        intent.putExtra("chooseHouse", cards.get(0).getHouse());
        ActivityController<UserChooseHouseActivty> controller = Robolectric.buildActivity(UserChooseHouseActivty.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.houses);
        // Four cards, minus the second copy of house 11 and the card without a house, leave 2
        // rows.
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is house 12 only if the list keeps the cards' order, so the result must carry id
        // 12.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        House chosen = (House) shadowOf(controller.get()).getResultIntent().getSerializableExtra("chooseHouse");
        assertEquals(12, chosen.getId());
    }
}
