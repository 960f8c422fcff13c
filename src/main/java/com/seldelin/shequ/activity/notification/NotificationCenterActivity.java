/*
 * Lists notifications and lets them be read or deleted. onCreate shows the local list at once, and
 * for a logged-in user also asks the server, whose answer replaces the list. A normal tap marks
 * the row read and opens a detail screen chosen by type. The toolbar's right text switches the
 * ListView into multiple choice, where the edit area's buttons choose rows and delete them.
 * Whether the list is in edit mode is read from the ListView's choice mode, not kept in a field.
 */
package com.seldelin.shequ.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.notification.adapter.NotificationCenterAdapter;
import com.seldelin.shequ.activity.user.HouseServeDetailActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IPushNotificationControler;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心: the notifications kept on the device, merged with the server's list for a logged-in
 * user. A tap marks one read and opens its detail; the toolbar's right text switches to edit mode,
 * where rows are chosen and deleted.
 */
public class NotificationCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CustomToolBar toolBar;
    private ListView listView;
    private TextView emptyText;
    private View editArea;
    private Button chooseAllButton;
    private NotificationCenterAdapter adapter;
    /**
     * Used for every read, mark-read and delete, each keyed by userId and userType.
     */
    private IPushNotificationControler controler;
    /** 0 and usertype 0 for a guest, the user's id and usertype 1 when logged in. */
    private int userId;
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        toolBar.setRightText(getString(R.string.notify_center_edit));
        listView = (ListView) findViewById(R.id.notification_list);
        emptyText = (TextView) findViewById(R.id.list_empty_tv);
        editArea = findViewById(R.id.edit_area);
        chooseAllButton = (Button) findViewById(R.id.choose_all);
        chooseAllButton.setOnClickListener(this);
        findViewById(R.id.delete_all).setOnClickListener(this);

        adapter = new NotificationCenterAdapter(this);
        adapter.setListview(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        controler = HexinFactory.getPushNotificationControler();

        User user = HexinFactory.getMyAccountControler().getUser();
        if (user.isOnline()) {
            userId = user.getUserid();
            userType = 1;
            controler.getNotification(this, userId, new ResponseListener<List<NotificationCenter>>() {
                @Override
                public void onSuccess(List<NotificationCenter> list) {
                    showNotifications(list);
                }
            }, this);
        }
        // For a guest, userId and userType keep their default 0.
        showNotifications(controler.getLocalNotifiacation(this, userId, userType));
    }

    private void showNotifications(List<NotificationCenter> list) {
        adapter.setNotifications(list);
        // Null is treated like an empty list: the empty text shows and the list hides.
        boolean empty = list == null || list.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap only changes the row's check, so the row is redrawn and not marked
        // read or opened.
        if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            adapter.notifyDataSetChanged();
            return;
        }
        NotificationCenter notification = adapter.getItem(position);
        // Marked read before the detail opens, and redrawn so the row's read state updates.
        controler.setAlreadyRead(notification, this, userId);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("NotificationCenter", notification);
        // Repairs open their service detail, payment errors their own detail, the rest the text.
        if (notification.getType() == 1) {
            intent.setClass(this, HouseServeDetailActivity.class);
        } else if (notification.getType() == 4) {
            intent.setClass(this, PayErrorDetailActivity.class);
        } else {
            intent.setClass(this, NotificationDetailActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onRightClick() {
        // Each right-text tap flips between edit and normal mode.
        setEditMode(listView.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE);
    }

    private void setEditMode(boolean edit) {
        // Choices are cleared on each switch, so edit mode always starts with nothing chosen.
        listView.clearChoices();
        listView.setChoiceMode(edit ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        editArea.setVisibility(edit ? View.VISIBLE : View.GONE);
        // The choose-all label is reset, since its text decides what the next tap does.
        chooseAllButton.setText(getString(R.string.notify_center_btn_left));
        toolBar.setRightText(getString(edit ? R.string.notify_center_cancel : R.string.notify_center_edit));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all:
                // The label tells whether the next tap chooses or clears every row.
                boolean all = chooseAllButton.getText().toString().equals(getString(R.string.notify_center_btn_left));
                // Checks or unchecks every row, using the adapter's count.
                for (int i = 0; i < adapter.getCount(); i++) {
                    listView.setItemChecked(i, all);
                }
                // After choosing all the label offers to cancel all; after clearing it offers to
                // choose all again.
                chooseAllButton.setText(getString(all ? R.string.my_collect_tv_cancel_all : R.string.notify_center_btn_left));
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete_all:
                // The chosen items are collected first and deleted after, so deleting does not
                // change the positions still being read.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                List<NotificationCenter> chosen = new ArrayList<NotificationCenter>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Guards against a null array of checked positions.
                    if (checked != null && checked.get(i)) {
                        chosen.add(adapter.getItem(i));
                    }
                }
                for (NotificationCenter notification : chosen) {
                    controler.deleteNotification(notification, this, userId, userType);
                }
                // Leaves edit mode and reloads only the local list; the server's list is not asked
                // for again.
                setEditMode(false);
                showNotifications(controler.getLocalNotifiacation(this, userId, userType));
                break;
        }
    }
}
