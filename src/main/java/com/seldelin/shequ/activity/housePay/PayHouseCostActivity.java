/*
 * onCreate builds the views and then fills houses, either from the "houseCards" extra or from a
 * request. setHouses shows the first house. The bills of the shown house load after the cards
 * request, on every resume and after each choice. showBills sums the unpaid bills into fee, and
 * fee decides whether the pay button opens PropertyPayActivity or shows a prompt. The toolbar
 * title opens a chooser dialog over houseAdapter, which shares the houses list with this activity.
 */
package com.seldelin.shequ.activity.housePay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.adapter.CostAdapter;
import com.seldelin.shequ.activity.housePay.adapter.HouseAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.Property;
import com.seldelin.shequ.service.ServiceProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 物业费: the property bills of one house and what is owed, paid through PropertyPayActivity. The
 * houses are those of the user's house cards, handed over as "houseCards" by PropertyHomeActivity;
 * when started without them (after login, from a bill notification) the cards are loaded here.
 */
public class PayHouseCostActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private TextView feeText;
    private TextView emptyText;
    private ListView billList;
    private Button payButton;
    private CostAdapter adapter;
    private HouseAdapter houseAdapter;
    /**
     * Shared by reference with houseAdapter and only ever changed in place, never reassigned, so
     * the chooser dialog always lists the current houses.
     */
    private List<House> houses = new ArrayList<>();
    /**
     * The house whose bills are shown. It stays null until setHouses picks one, and onResume and
     * the pay button do nothing while it is null.
     */
    private House house;
    /**
     * The sum of the unpaid bills of the shown house.
     */
    private float fee;

    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        feeText = (TextView) findViewById(R.id.tv_house_fee);
        emptyText = (TextView) findViewById(R.id.tv_no_bills);
        billList = (ListView) findViewById(R.id.lv_bills);
        payButton = (Button) findViewById(R.id.btn_pay);
        adapter = new CostAdapter(this);
        billList.setAdapter(adapter);
        houseAdapter = new HouseAdapter(this);
        houseAdapter.setHouses(houses);
        toolBar.setIToolBarClickListener(this);
        // The toolbar title doubles as the house chooser; onClick compares the view itself to tell
        // it apart from the pay button.
        toolBar.getCenterView().setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    private void loadHouseCards() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().e(this, new ResultCallback<List<HeXinCard>>() {
            @Override
            public void onResult(List<HeXinCard> result) {
                loadingDialog.dismiss();
                setHouses(result);
                // house stays null when setHouses found no house and finished the screen, so bills
                // load only after a house was picked.
                if (house != null) {
                    loadBills();
                }
            }
        }, this);
    }

    /**
     * Takes each card's house once. Without any house there is nothing to pay: the user is told and
     * the screen closes.
     */
    private void setHouses(List<HeXinCard> cards) {
        houses.clear();
        if (cards != null) {
            for (HeXinCard card : cards) {
                House cardHouse = card.getHouse();
                // Several cards can point to the same house. Comparing ids keeps the first, so
                // cards for houses 7, 7 and 9 give two houses.
                if (cardHouse != null && findHouse(cardHouse.getId()) == null) {
                    houses.add(cardHouse);
                }
            }
        }
        houseAdapter.notifyDataSetChanged();
        if (houses.isEmpty()) {
            ToastDialogUtils.showPrompt(this, getString(R.string.not_house_info));
            // finish() does not end this method; the return keeps showHouse from reading an empty
            // list.
            finish();
            return;
        }
        // Only the house is set here. Its bills load from the cards callback, or from the onResume
        // that follows onCreate when the cards came as an extra.
        showHouse(houses.get(0));
    }

    private House findHouse(int id) {
        for (House item : houses) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    private void showHouse(House chosen) {
        house = chosen;
        toolBar.setCenterText(house.getGroupname() + " " + house.getBuilding());
        // Only with more than one house is there anything to choose.
        if (houses.size() > 1) {
            toolBar.setCenterArrow();
        }
    }

    private void chooseHouse() {
        // The dialog's rows are houseAdapter's, which shows the same list, so which indexes
        // houses. Choosing any house, the current one included, reloads its bills.
        new AlertDialog.Builder(this).setAdapter(houseAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showHouse(houses.get(which));
                loadBills();
            }
        }).show();
    }

    private void loadBills() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // Bills are requested by the house's id, and the answer goes to showBills.
        ServiceProvider.getOrderService().deleteItemById(this, house.getId(), new ResultCallback<List<Property>>() {
            @Override
            public void onResult(List<Property> bills) {
                loadingDialog.dismiss();
                showBills(bills);
            }
        }, this);
    }

    private void showBills(List<Property> bills) {
        // Each float goes through Float.toString into BigDecimal, so the sum uses short decimal
        // forms. For example, 0.1f and 0.2f add as exactly 0.3 before being turned back into a
        // float.
        BigDecimal total = BigDecimal.ZERO;
        if (bills != null) {
            for (Property bill : bills) {
                // Only unpaid bills (status 0) are owed; paid and in-progress ones are shown only.
                if (bill.getPayed() == 0) {
                    total = total.add(new BigDecimal(Float.toString(bill.getMoney())));
                }
            }
        }
        fee = total.floatValue();
        // fee prints with Float's own formatting before the yuan label, so 120.5 shows "120.5" and
        // no debt shows "0.0".
        feeText.setText(fee + getString(R.string.property_pay_tv_money_yuan));
        adapter.setPays(bills);
        adapter.notifyDataSetChanged();
        // A null or empty answer swaps the list for the empty text, and the fee then reads 0.0.
        boolean empty = bills == null || bills.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        billList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == toolBar.getCenterView()) {
            if (houses.size() > 1) {
                chooseHouse();
            }
        } else if (v.getId() == R.id.btn_pay) {
            if (house == null) {
                return;
            }
            // Only a fee strictly above zero opens payment; zero shows the not-owed prompt
            // instead.
            if (Float.compare(fee, 0) > 0) {
                // Type 3 is the property fee in PropertyPayActivity, paid for "chooseHouse".
                Intent intent = new Intent(this, PropertyPayActivity.class);
                intent.putExtra("chooseHouse", house);
                // fee is the float sum of the shown house's unpaid bills at the time of the tap.
                intent.putExtra("fee", fee);
                intent.putExtra("type", 3);
                startActivity(intent);
            } else {
                ToastDialogUtils.showPrompt(this, "当前未欠费");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_house_cost);
        initViews();
        // The cast is unchecked: the extra must be a Serializable list of HeXinCard, and any other
        // type fails when the cards are read.
        List<HeXinCard> cards = (List<HeXinCard>) getIntent().getSerializableExtra("houseCards");
        if (cards != null) {
            setHouses(cards);
        } else {
            loadHouseCards();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so the bills show as paid after PropertyPayActivity.
        if (house != null) {
            loadBills();
        }
    }
}
