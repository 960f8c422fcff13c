package com.seldelin.shequ.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.MessageType;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 消息中心 of the "my" tab (opened for logged-in users): the server's unread count and the entry
 * to the notification list with the count of notifications not read on this device.
 */
public class MessageCenterActivity extends BaseActivity {

    private TextView unreadText;
    private TextView notificationNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ((CustomToolBar) findViewById(R.id.top_bar)).setIToolBarClickListener(this);
        unreadText = (TextView) findViewById(R.id.tv_message_unread);
        notificationNumText = (TextView) findViewById(R.id.tv_notification_num);
        findViewById(R.id.layout_notification).setOnClickListener(this);
        // This assumes a logged-in user, because the user id is sent as it stands.
        ServiceProvider.getPayService().fetchMessages(this, HexinFactory.getMyAccountControler().getUser().getUserid(),
                new ResultCallback<MessageType>() {
                    @Override
                    public void onResult(MessageType type) {
                        // The server's count is shown once per opening and is not refreshed in
                        // onResume.
                        unreadText.setText(getString(R.string.message_center_unread, type.getCounts()));
                    }
                }, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted again on each return, so reading a notification lowers the number at once.
        User user = HexinFactory.getMyAccountControler().getUser();
        // A guest is counted with id 0 and usertype 0, and a logged-in user with their id and
        // usertype 1, matching NotificationCenterActivity.
        int num = HexinFactory.getPushNotificationControler().selectNotReadNum(0, this,
                user.isOnline() ? user.getUserid() : 0, user.isOnline() ? 1 : 0);
        // A count of 0 shows no badge rather than "0".
        notificationNumText.setText(num > 0 ? String.valueOf(num) : "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_notification) {
            startActivity(new Intent(this, NotificationCenterActivity.class));
        }
    }
}
