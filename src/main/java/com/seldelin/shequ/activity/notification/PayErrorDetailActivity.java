/*
 * Shows a failed payment. The notice's title and time come from the intent straight away, then a
 * server request by pushContentId fills a list of unpaid fees. The adapter is attached to the list
 * before the request so the result can be pushed straight into it. Errors go to this activity's
 * inherited error handler, which is passed as the last argument.
 */
package com.seldelin.shequ.activity.notification;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.notification.adapter.PayErrorAdapter;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.PayError;

/**
 * 缴费异常详情: a failed payment's notice (the "NotificationCenter" extra) and, read from the server
 * by the notice's pushContentId, the fees that could not be paid with their amounts.
 */
public class PayErrorDetailActivity extends BaseActivity {

    /**
     * These are fields because the response callback writes to them after onCreate has returned.
     */
    private TextView titleText;
    private TextView timeText;
    private PayErrorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_error_detail);
        ((CustomToolBar) findViewById(R.id.top_bar)).setIToolBarClickListener(this);
        titleText = (TextView) findViewById(R.id.pay_error_title);
        timeText = (TextView) findViewById(R.id.pay_error_time);
        ListView listView = (ListView) findViewById(R.id.pay_error_list);
        adapter = new PayErrorAdapter(this);
        listView.setAdapter(adapter);

        NotificationCenter notification = (NotificationCenter) getIntent().getSerializableExtra("NotificationCenter");
        // Without the extra, the page keeps its empty views and no request is sent.
        if (notification == null) {
            return;
        }
        titleText.setText(notification.getTitle());
        timeText.setText(CommonTool.formatDateAll(notification.getCreate_time()));
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        HexinFactory.getPushNotificationControler().getPayErrorDetails(this, notification.getPushContentId(),
                new ResponseListener<PayError>() {
                    @Override
                    public void onSuccess(PayError payError) {
                        loadingDialog.dismiss();
                        // When the server gives a reason, it replaces the notice title in the
                        // header; otherwise the title from the notice stays. The fee list then
                        // replaces the adapter's contents.
                        if (payError.getReason() != null) {
                            titleText.setText(payError.getReason());
                        }
                        adapter.setPayTypeList(payError.getList());
                    }
                }, this);
    }
}
