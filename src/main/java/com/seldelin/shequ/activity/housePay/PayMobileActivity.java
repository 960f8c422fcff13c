/*
 * Runs the mobile top-up screen. onCreate reads the order type, builds the views, gives the input
 * widget the phone-book contacts, fills in the signed-in user's number and loads the recent
 * numbers. The widget reports each edit through onMobileChanged, which keeps the complete number
 * in the mobile field and may start an operator lookup. A contact pick comes back through
 * onActivityResult into the widget. A tapped amount becomes a server order that opens the payment
 * screen, and a paid result reloads the recent numbers.
 */
package com.seldelin.shequ.activity.housePay;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.android.myVolley.Response;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.pay.HeXinPayActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.MobileInputView.MobileInputWidget;
import com.seldelin.shequ.model.ContactBean;
import com.seldelin.shequ.model.HeXinPayOrder;
import com.seldelin.shequ.model.MobileAddress;
import com.seldelin.shequ.model.MobileRecord;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机充值: tops up a mobile number, the user's own by default. The number's operator is looked up
 * once it has 11 digits, the recent numbers come from the server, and a tapped amount is ordered
 * (type 4, "whereForm" from PropertyHomeActivity) and paid on the payment screen.
 */
public class PayMobileActivity extends BaseActivity implements MobileInputWidget.MobileChargeListener {
    /**
     * Request codes that let onActivityResult tell a contact pick from a payment result.
     */
    private static final int REQUEST_CONTACT = 3001;
    private static final int REQUEST_PAY = 10001;

    private CustomToolBar toolBar;
    private MobileInputWidget inputWidget;
    private GridView amountGrid;
    /**
     * The same array backs the grid and the click lookup, so a grid position always maps to the
     * amount shown there.
     */
    private String[] amounts;
    /**
     * Order type sent with every pay order and passed on to the records screen; onCreate sets it.
     */
    private int type;
    /**
     * The complete number being topped up, or "" while the input is not 11 digits.
     */
    private String mobile = "";

    /**
     * Must run after setContentView and before anything that touches inputWidget, since the views
     * are only looked up here.
     */
    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        inputWidget = (MobileInputWidget) findViewById(R.id.mobile_input);
        amountGrid = (GridView) findViewById(R.id.gv_amounts);
        amounts = getResources().getStringArray(R.array.mobile_charge_amounts);
        amountGrid.setAdapter(new ArrayAdapter<String>(this, R.layout.item_mobile_amount, R.id.tv_amount, amounts));
        amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                requestPayOrder(amounts[position]);
            }
        });
        toolBar.setIToolBarClickListener(this);
        inputWidget.setMobileChargeListener(this);
    }

    private void loadHistory() {
        // A null record list from the server becomes an empty list, so the widget is never handed
        // null.
        ServiceProvider.getOrderService().fetchItemCount(this, new ResultCallback<List<MobileRecord>>() {
            @Override
            public void onResult(List<MobileRecord> records) {
                inputWidget.setHistoriesServer(records != null ? records : new ArrayList<MobileRecord>());
            }
        }, this);
    }

    /**
     * The number is captured per call, so a late answer can still be compared against the current
     * mobile field.
     */
    private void queryAddress(final String number) {
        ServiceProvider.getOrderService().fetchItemsWithListener(this, number, new Response.Listener<MobileAddress>() {
            @Override
            public void onResponse(MobileAddress address) {
                // An answer for a number the user has since changed is dropped.
                if (address != null && number.equals(mobile)) {
                    // The label is the province and the operator joined by a single space.
                    inputWidget.setMobileAddress(address.getProvince() + " " + address.getOperator());
                }
            }
        }, this);
    }

    /**
     * Needs an 11-digit number in the mobile field; an empty field shows a prompt and sends no
     * request.
     */
    private void requestPayOrder(String money) {
        if (mobile.isEmpty()) {
            ToastDialogUtils.showPrompt(this, getString(R.string.pay_mobile_toast_mobile_error));
            return;
        }
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        ServiceProvider.getOrderService().createPayOrder(this, type, money, mobile, new ResultCallback<HeXinPayOrder>() {
            @Override
            public void onResult(HeXinPayOrder order) {
                // The loader is dismissed on every answer; the payment screen opens only when an
                // order came back.
                loadingDialog.dismiss();
                if (order != null) {
                    Intent intent = new Intent(PayMobileActivity.this, HeXinPayActivity.class);
                    intent.putExtra("orderToPay", order);
                    // Started for a result, so a successful payment can refresh the recent numbers
                    // in onActivityResult.
                    startActivityForResult(intent, REQUEST_PAY);
                }
            }
        }, this);
    }

    /**
     * The phone book's numbers, so that recent numbers show their names. Without the permission
     * (or a phone book) the list is empty.
     */
    private List<ContactBean> readContacts() {
        // Each phone row becomes its own entry, so a contact with two numbers appears twice.
        List<ContactBean> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only the name and number columns are read, at indexes 0 and 1 below.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                ContactBean contact = new ContactBean();
                contact.setName(cursor.getString(0));
                contact.setMobileNum(normalizePhone(cursor.getString(1)));
                contacts.add(contact);
            }
        } catch (SecurityException e) {
            // no permission to read the phone book
        } finally {
            // The cursor is closed on every path, including after a SecurityException.
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Drops spaces, dashes and a leading +86, which leaves the 11 digits.
     */
    private String normalizePhone(String number) {
        // A missing number becomes "", so callers never pass null to the widget.
        if (number == null) {
            return "";
        }
        number = number.replace(" ", "").replace("-", "");
        // Only a leading "+86" is stripped. For example, "+86 138-1234-5678" becomes
        // "13812345678", while other prefixes are kept as they are.
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        return number;
    }

    private void readPickedContact(Uri uri) {
        Cursor cursor = null;
        try {
            // Only the first row of the picked contact's number is used.
            cursor = getContentResolver().query(uri,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                inputWidget.setMobile(normalizePhone(cursor.getString(0)));
            } else {
                ToastDialogUtils.showPrompt(this, getString(R.string.pay_mobile_toast_contact_no_exist));
            }
        } catch (SecurityException e) {
            // Without the contacts permission, the user sees a prompt instead of a number.
            ToastDialogUtils.showPrompt(this, getString(R.string.pay_mobile_toast_have_permission));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onMobileChanged(String mobile, boolean needQuery) {
        // Stored before the lookup starts, so the stale-answer check in queryAddress compares
        // against this value.
        this.mobile = mobile;
        if (needQuery) {
            queryAddress(mobile);
        }
    }

    @Override
    public void onNoteClicked() {
        // The picker lists phone numbers, so the returned URI points at a single phone row.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    @Override
    public void onClearHistory() {
        ServiceProvider.getOrderService().fetchItemIndex(this, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The server's answer is ignored; once it arrives, the widget's list is emptied.
                inputWidget.setHistoriesServer(new ArrayList<MobileRecord>());
            }
        }, this);
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent(this, PayHistoryActivity.class);
        intent.putExtra("type", type);
        // The records screen gets this type and the fixed 1002 marker.
        intent.putExtra("whereForm", 1002);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result is ignored.
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK && data != null) {
            readPickedContact(data.getData());
        } else if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            // The paid number is now among the recent ones.
            loadHistory();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type comes from the "whereForm" extra and defaults to 4.
        type = getIntent().getIntExtra("whereForm", 4);
        setContentView(R.layout.activity_pay_mobile);
        initViews();
        // The contacts are given to the widget before the user's own number is filled in.
        inputWidget.setLocalContacts(readContacts());
        User user = ServiceProvider.getUserService().getCurrentUser();
        if (user != null) {
            // Pre-fills the signed-in user's telephone; with no user, the field starts empty.
            inputWidget.setMobile(user.getTelephone());
        }
        // Loaded on every create, so the recent numbers appear without a payment.
        loadHistory();
    }
}
