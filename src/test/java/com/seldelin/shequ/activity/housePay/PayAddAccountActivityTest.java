/*
 * Drives the utility-account screens reached from the payment hub's water tile: the account list,
 * adding an account with a company chosen on a picker screen, the bill that follows and its
 * payment, and renaming an account. Screens are chained with follow from PayHouseCostActivityTest,
 * which builds each screen from the intent its predecessor started. Answers from screens started
 * for a result are passed back by hand with receiveResult. openWaterList and row are also used by
 * PayHistoryActivityTest. setUp starts the backend and logs in a bound user; tearDown clears the
 * backend property and stops the backend.
 */
package com.seldelin.shequ.activity.housePay;

import static com.seldelin.shequ.activity.housePay.PayHouseCostActivityTest.follow;
import static com.seldelin.shequ.activity.housePay.PayHouseCostActivityTest.next;
import static com.seldelin.shequ.activity.housePay.PayHouseCostActivityTest.openHome;
import static com.seldelin.shequ.activity.houseServe.HouseScreens.prompt;
import static com.seldelin.shequ.activity.houseServe.HouseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.houseServe.HouseScreens;
import com.seldelin.shequ.activity.pay.HeXinPayActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.HeXinPayOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/**
 * Utility accounts (water here): adding one with a chosen company, its bill and paying it, and
 * naming an account.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAddAccountActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = HouseScreens.startBackend();
        HouseScreens.logIn().setIsBind(1);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /** The water account list, loaded: one account and the add row. */
    static PayListActivity openWaterList() {
        PropertyHomeActivity home = openHome();
        home.findViewById(R.id.layout_water).performClick();
        PayListActivity list = follow(home, PayListActivity.class);
        // The closing of the list's loading dialog marks the account request as done.
        waitFor(() -> !list.loadingDialog.isShowing());
        return list;
    }

    /** The row at position of the list's recycler, laid out. */
    static View row(Activity activity, int position) {
        // A RecyclerView adds no child views until it is measured and laid out. The recycler
        // therefore gets an exact 1080 width, at most 1920 height and a layout pass first.
        // getChildAt then sees only rows that fit in those bounds.
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.getChildAt(position);
    }

    @Test
    public void anAddedAccountShowsItsBillWhichIsPaid() {
        PayListActivity list = openWaterList();
        assertEquals("家里", ((TextView) row(list, 0).findViewById(R.id.tv_account_name)).getText().toString());
        // Row 1 is the add row; clicking it opens the add screen.
        row(list, 1).performClick();
        PayAddAccountActivity add = follow(list, PayAddAccountActivity.class);

        // Two companies: the picker returns the second one.
        add.findViewById(R.id.layout_company_name).performClick();
        PaySelectCompanyActivity select = follow(add, PaySelectCompanyActivity.class);
        row(select, 1).performClick();
        // The picker was started for a result, so its result code and intent are handed back to
        // the add screen, which then shows the chosen company's name.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("余杭区水务有限公司", ((TextView) add.findViewById(R.id.tv_paynum_name)).getText().toString());

        ((EditText) add.findViewById(R.id.et_paynum_num)).setText("778899");
        // Committing binds the typed number with the chosen company's id and type 6, then opens
        // the bill screen.
        add.findViewById(R.id.btn_paynum_commit).performClick();
        PayBillDetailActivity bill = follow(add, PayBillDetailActivity.class);
        String bound = backend.posted("/app/lifeCard/bindCard");
        assertTrue(bound.contains("\"billkey\":\"778899\"") && bound.contains("\"companyid\":\"W002\"") && bound.contains("\"type\":6"));
        assertEquals("42.5元", ((TextView) bill.findViewById(R.id.tv_bill_money)).getText().toString());

        ((CheckBox) bill.findViewById(R.id.cb_agree)).setChecked(true);
        // With the agreement ticked, committing posts the bill and starts the pay screen with the
        // backend's order as orderToPay.
        bill.findViewById(R.id.btn_bill_commit).performClick();
        Intent pay = next(bill, HeXinPayActivity.class);
        assertEquals("LP202401010001", ((HeXinPayOrder) pay.getSerializableExtra("orderToPay")).getOrderNumber());
        assertTrue(backend.posted("/app/orderpay/order").contains("\"billkey\":\"778899\""));
    }

    @Test
    public void anEmptyAccountNumberShowsTheMessage() {
        PayListActivity list = openWaterList();
        row(list, 1).performClick();
        PayAddAccountActivity add = follow(list, PayAddAccountActivity.class);
        // With no number typed, commit only shows the message and binds nothing.
        add.findViewById(R.id.btn_paynum_commit).performClick();
        assertEquals("请输入户名", prompt());
        assertNull(backend.posted("/app/lifeCard/bindCard"));
    }

    @Test
    public void anAccountIsRenamed() {
        PayListActivity list = openWaterList();
        // The first account row's edit button opens the rename screen, and the toolbar's right
        // view saves the name.
        row(list, 0).findViewById(R.id.tv_account_edit).performClick();
        PayModifyNameActivity modify = follow(list, PayModifyNameActivity.class);
        ((EditText) modify.findViewById(R.id.tv_nickname)).setText("老房子");
        ((CustomToolBar) modify.findViewById(R.id.top_bar)).getRightView().performClick();
        // Waiting for the screen to finish ensures the rename was posted and its result is set
        // before the result is read.
        waitFor(modify::isFinishing);
        assertTrue(backend.posted("/app/lifeCard/editCardInfor").contains("\"remark\":\"老房子\""));

        // Handing the rename screen's result back to the list makes the first row show the new
        // name.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("老房子", ((TextView) row(list, 0).findViewById(R.id.tv_account_name)).getText().toString());
    }
}
