/*
 * Shows one notification and reports it read. onCreate binds the toolbar before it reads the
 * extra, so a page with no notice can still be closed. With a notice it fills the title, the
 * formatted creation time and the body, then asks the push controller to mark the notice read for
 * the current user.
 */
package com.seldelin.shequ.activity.notification;

import android.os.Bundle;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.User;

/**
 * 消息详情: the title, time and text of one notification, passed as the "NotificationCenter" extra
 * (a push without content comes without it, and the page stays empty). Opening it marks it read.
 */
public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        ((CustomToolBar) findViewById(R.id.top_bar)).setIToolBarClickListener(this);
        NotificationCenter notification = (NotificationCenter) getIntent().getSerializableExtra("NotificationCenter");
        if (notification == null) {
            return;
        }
        ((TextView) findViewById(R.id.notification_title)).setText(notification.getTitle());
        ((TextView) findViewById(R.id.notification_time)).setText(CommonTool.formatDateAll(notification.getCreate_time()));
        ((TextView) findViewById(R.id.notification_content)).setText(
                notification.getContent() != null ? notification.getContent() : notification.getMessage());
        // The body falls back to the message when content is null. An offline user is passed as
        // user id 0 instead of their stored id.
        User user = HexinFactory.getMyAccountControler().getUser();
        HexinFactory.getPushNotificationControler().setAlreadyRead(notification, this,
                user.isOnline() ? user.getUserid() : 0);
    }
}
