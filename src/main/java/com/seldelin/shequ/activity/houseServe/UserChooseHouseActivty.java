/*
 * Lets the user pick one house from the HeXinCard list passed under "houseCards" and returns it to
 * the caller. Houses are taken from cards whose house has a non-zero id and group id, and
 * duplicates by id are then dropped. The adapter marks the house passed under "chooseHouse" as
 * selected. A tap puts the picked house under "chooseHouse", sets RESULT_OK and finishes.
 */
package com.seldelin.shequ.activity.houseServe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.adapter.HouseAdapter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.House;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserChooseHouseActivty extends BaseActivity{
    private CustomToolBar toolBar;
    private ListView houseList;
    private HouseAdapter adapter;
    private List<House> houses;
    private List<HeXinCard> houseCards;
    private House chosenHouse;

    /**
     * Removes later entries whose id has already appeared, in place through the iterator, keeping
     * first occurrences in their order; e.g. ids 5, 7, 5 become 5, 7. The same list object is
     * returned.
     */
    private List<House> removeDuplicateHouses(List<House> houses) {
        Iterator<House> it = houses.iterator();
        if (houses == null || houses.size() == 0) {
            return houses;
        }
        // The map is keyed by id, so two houses count as duplicates only when their ids match.
        Map<Object, House> houseMap = new HashMap<>();
        while (it.hasNext()) {
            House house = it.next();
            House houses2 = houseMap.get(house.getId());
            if (houses2 == null) {
                houseMap.put(house.getId(), house);
            } else {
                it.remove();
            }
        }
        return houses;
    }

    // fills the houses field from cards bound to a valid house; returns null when there are no cards
    public List<House> collectHouses() {
        // The field is reset to a fresh empty list first, so it stays non-null even when the
        // method returns null; e.g. card houses with id 3 and group 9, with id 0, and with id 4
        // and group 0 yield only the first.
        houses = new ArrayList<>();
        if (houseCards != null && !houseCards.isEmpty()) {
            for (HeXinCard card : houseCards) {
                if (card.getHouse() != null && card.getHouse().getId() != 0 && card.getHouse().getGroupid() != 0) {
                    houses.add(card.getHouse());
                }
            }
            return houses;
        }
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_house);
        houseCards = (List<HeXinCard>) getIntent().getSerializableExtra("houseCards");
        // The return value is ignored; the next line reads the houses field filled inside.
        collectHouses();
        houses = removeDuplicateHouses(houses);
        chosenHouse = (House) getIntent().getSerializableExtra("chooseHouse");
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        houseList = (ListView)findViewById(R.id.houses);
        toolBar.setIToolBarClickListener(this);
        toolBar.getLeftView().setVisibility(View.VISIBLE);
        toolBar.getLeftView().setTextColor(getResources().getColor(R.color.top_bar_color));
        adapter = new HouseAdapter(this, houses);
        adapter.setSelectedHouse(chosenHouse);
        houseList.setAdapter(adapter);
        houseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The picked house goes back under the same key that was read as the starting
                // selection.
                intent.putExtra("chooseHouse",(Serializable)houses.get(position));
                adapter.setSelectedHouse(houses.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }


}
