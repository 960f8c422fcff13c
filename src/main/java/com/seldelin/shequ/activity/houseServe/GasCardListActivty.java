/*
 * Shows the cards passed in the launching intent under "list" and marks the one passed as "choose"
 * as selected. The tapped card is returned to the caller under "chooseCard" with RESULT_OK, and
 * the screen finishes. The "type" extra, defaulting to 1, only chooses between two toolbar titles.
 * The house-selection layout is reused, with its list view holding the cards.
 */
package com.seldelin.shequ.activity.houseServe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.adapter.GasCardAdapter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.GasCard;

import java.util.List;

public class GasCardListActivty extends BaseActivity {

    private CustomToolBar toolBar;
    private GasCardAdapter gasCardAdapter;
    private ListView listView;
    private List<GasCard> gasCards;
    private GasCard selectedCard;
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_house);
        type = getIntent().getIntExtra("type", 1);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        if (type == 1) {
            toolBar.setCenterText("选择电卡");
        } else {
            toolBar.setCenterText("选择气卡");
        }
        listView = (ListView) findViewById(R.id.houses);
        selectedCard = (GasCard) getIntent().getSerializableExtra("choose");
        // An unchecked cast: the caller must pass a serializable list of GasCard under "list".
        gasCards = (List<GasCard>) getIntent().getSerializableExtra("list");
        toolBar.setIToolBarClickListener(this);
        toolBar.getLeftView().setVisibility(View.VISIBLE);
        toolBar.getLeftView().setTextColor(getResources().getColor(R.color.top_bar_color));
        gasCardAdapter = new GasCardAdapter(this);
        gasCardAdapter.setSelectedCard(selectedCard);
        gasCardAdapter.setGasCards(gasCards);
        listView.setAdapter(gasCardAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The card is taken from the adapter by the tapped position, so it matches the row
                // shown rather than any separate copy.
                intent.putExtra("chooseCard", gasCardAdapter.getGasCard(position));
                setResult(RESULT_OK, intent);
                finish();

            }
        });

    }
}
