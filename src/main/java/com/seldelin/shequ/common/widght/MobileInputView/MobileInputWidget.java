/*
 * Phone-number entry field with a dropdown of suggested numbers, built from charge history and
 * labelled with names from local contacts. History records and local contacts arrive through
 * separate setters, and the suggestion list is rebuilt only once both have been supplied, in
 * either order. Each text change updates the name label, the icons, and the list's contents and
 * height, then reports the number to a MobileChargeListener, which is told to query only when
 * exactly 11 characters are entered. Tapping a suggestion fills the field, and tapping the list
 * footer asks for confirmation before asking the listener to clear the history.
 */
package com.seldelin.shequ.common.widght.MobileInputView;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.DividerItemDecoration;
import com.seldelin.shequ.manager.UserManager;
import com.seldelin.shequ.model.ContactBean;
import com.seldelin.shequ.model.MobileRecord;
import com.seldelin.shequ.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号码输入widget
 */
public class MobileInputWidget extends LinearLayout implements View.OnClickListener{
    private EditText mobileEdit;
    private TextView nameView;
    private TextView addressView;
    private ImageView clearView;
    private ImageView noteView;
    private RecyclerView recyclerView;

    /**
     * Kept so a later setLocalContacts call can rebuild the suggestions; null until
     * setHistoriesServer is called.
     */
    private List<MobileRecord> historyRecords;
    private List<ContactBean> localContacts;
    /**由充值历史生成的备选联系人*/
    private List<ContactBean> matchedContacts;
    private MobileChargeListener chargeListener;
    private AlertDialog dialog;

    private MobileInputAdapter adapter;

    public MobileInputWidget(Context context) {
        this(context, null);
    }

    public MobileInputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileInputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the layout's views become children of this widget
        // and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.mobile_input_widget_view, this, true);
        mobileEdit = (EditText) findViewById(R.id.tv_mobile_num);
        nameView = (TextView) findViewById(R.id.tv_mobile_name);
        addressView = (TextView) findViewById(R.id.tv_mobile_address);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        noteView = (ImageView) findViewById(R.id.iv_phone_note);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        adapter = new MobileInputAdapter(getContext());
        // Attaching must come before any contacts are set, because the adapter shows or hides this
        // RecyclerView whenever its contacts change.
        adapter.attachRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Listeners are bound last, after the adapter exists, since bindListeners registers the
        // adapter's click listener.
        bindListeners();
    }

    /**
     * 更新手机号码姓名
     */
    private void updateName(String mobileNum) {
        User user = UserManager.getInstance().getCurrentUser();
        // The user's own number takes precedence over any local-contact name; a number with no
        // match in either case gets the "out" tip text.
        if (user != null && user.getTelephone().equals(mobileNum)) {
            nameView.setText(getContext().getString(R.string.tv_mobile_tips_register));
        } else {
            String name = findNameByMobile(mobileNum);
            if (name != null) {
                nameView.setText(name);
            } else {
                nameView.setText(getContext().getString(R.string.tv_mobile_tips_out));
            }
        }
    }

    /**
     * 根据充值的历史记录展示备选的联系人。如果属于本地联系人则找出本地联系人提示名字，否则提示非本地联系人
     */
    private void showHistory(List<MobileRecord> records) {
        User user = UserManager.getInstance().getCurrentUser();
        // Replaced on every call, so the suggestions always mirror the latest history records, in
        // the same order.
        matchedContacts = new ArrayList<>();
        ContactBean contact;
        // Each record becomes exactly one suggestion, labelled in this order of priority:
        // registered number, local-contact name, or the "out" text.
        for (MobileRecord record : records) {
            contact = new ContactBean();
            contact.setMobileNum(record.getMobileNum());
            if (user != null && user.getTelephone().equals(record.getMobileNum())) {
                contact.setName(getContext().getString(R.string.tv_mobile_tips_register));
                // A record matching the user's own number is labelled as the registered number.
                matchedContacts.add(contact);
            } else {
                String name = findNameByMobile(record.getMobileNum());
                if (name != null) {
                    contact.setName(name);
                } else {
                    contact.setName(getContext().getString(R.string.tv_mobile_tips_out));
                }
                matchedContacts.add(contact);
            }
        }
        setAdapter(matchedContacts);
    }

    private String findNameByMobile(String mobileNum) {
        // Linear scan in list order; the first contact with an equal number wins, and null means
        // there is no local match or no contacts yet.
        if (localContacts != null && !localContacts.isEmpty()) {
            for (ContactBean contactBean : localContacts) {
                if (contactBean.getMobileNum().equals(mobileNum)) {
                    return contactBean.getName();
                }
            }
        }
        return null;
    }

    private void bindListeners() {
        clearView.setOnClickListener(this);
        noteView.setOnClickListener(this);
        mobileEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the EditText still receives the touch and handles focus and
                // cursor itself.
                if (mobileEdit.getText() != null && mobileEdit.getText().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                    noteView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean needQuery = false;
                String mobileNum = "";
                if (s != null && !s.toString().isEmpty()) {
                    noteView.setVisibility(View.GONE);
                    clearView.setVisibility(View.VISIBLE);
                    // Only a full 11-character entry gets a name lookup and a query flag; any
                    // other length clears the name and address labels.
                    if (s.toString().length() == 11) {
                        updateName(s.toString());
                        needQuery = true;
                        mobileNum = s.toString();
                    } else {
                        nameView.setText("");
                        addressView.setText("");
                    }
                    // Runs after the icon changes above, so for 11 characters its own settings
                    // win: the note icon shows and the clear icon hides.
                    filterContacts(s.toString());

                } else {//清空输入内容时
                    nameView.setText("");
                    addressView.setText("");
                    noteView.setVisibility(View.VISIBLE);
                    clearView.setVisibility(View.GONE);
                }
                // Called on every change; mobileNum stays empty and needQuery stays false unless
                // the text is exactly 11 characters long.
                if (chargeListener != null) {
                    chargeListener.onMobileChanged(mobileNum, needQuery);
                }
            }
        });
        adapter.setItemClickListener(new MobileInputAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ContactBean contact = adapter.getContacts().get(position);
                // setMobile fires afterTextChanged, which may overwrite the name label, so the
                // contact's name is set after it to take precedence.
                setMobile(contact.getMobileNum());
                nameView.setText(contact.getName());
            }

            @Override
            public void onFooterClick(View view) {
                dialog = new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("是否清除历史记录！").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (chargeListener != null) {
                            chargeListener.onClearHistory();
                        }
                        dialogInterface.dismiss();
                    }

                }).setNegativeButton("取消", null).create();
                dialog.show();
            }
        });
    }

    /**
     * 筛选联系人列表
     */
    private void filterContacts(String input) {
        // Example: 11 digits hide the list and the keyboard; "1380" keeps only suggestions whose
        // number starts with "1380"; up to 3 characters show every suggestion.
        if (input.length() == 11) {//不筛选
            noteView.setVisibility(View.VISIBLE);
            clearView.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(getContext(), this);
            setAdapter(null);
        } else if (input.length() > 3) {
            // With no suggestions, the list is left as it is.
            if (matchedContacts == null || matchedContacts.isEmpty()){
                return;
            }
            List<ContactBean> filterContacts = new ArrayList<>();
            for (ContactBean contact : matchedContacts) {
                // regionMatches at offset 0 over the input's length is a prefix test; a stored
                // number shorter than the input never matches.
                if (contact.getMobileNum().regionMatches(0, input, 0, input.length())) {
                    filterContacts.add(contact);
                }
            }
            setAdapter(filterContacts);
        } else {
            setAdapter(matchedContacts);
        }
    }

    private void setAdapter(List<ContactBean> contacts) {
        // getDimension returns pixels, so the added 5 or contacts.size() count one pixel per
        // divider.
        int itemHeight = (int) getContext().getResources().getDimension(R.dimen.input_widge_item_height);
        // Null or empty input keeps the previous height; the adapter hides the list instead.
        if (contacts != null && !contacts.isEmpty()) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // Example: with an item height of 100 px, 3 contacts give 100*4+3 = 403; 5 or more
            // give 100*6+5 = 605, and the list scrolls.
            if (contacts.size() >= 5) {//列表中的数量大于等于5时，高度设置为5个Item+5个分隔符+footer（全部清除）的高度
                layoutParams.height = itemHeight * 6 + 5;
            } else {
                layoutParams.height = itemHeight * (contacts.size() + 1) + contacts.size();
            }
            recyclerView.setLayoutParams(layoutParams);
        }
        adapter.setContacts(contacts);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_input:
                mobileEdit.requestFocus();
                break;
            case R.id.iv_clear:
                // Clearing the text runs the empty branch of afterTextChanged, and then the full
                // suggestion list is shown again.
                setMobile("");
                setAdapter(matchedContacts);
                break;
            case R.id.iv_phone_note:
                if (chargeListener != null) {
                    chargeListener.onNoteClicked();
                }
                break;
        }
    }

    public void setHistoriesServer(List<MobileRecord> historyRecords) {
        this.historyRecords = historyRecords;
        // Waits for local contacts so that names can be resolved; setLocalContacts triggers the
        // build if history arrives first.
        if (localContacts != null) {
            showHistory(historyRecords);
        }
    }

    public void setLocalContacts(List<ContactBean> localContacts) {
        this.localContacts = localContacts;
        // Rebuilds only once history exists, so whichever setter runs second builds the list.
        if (historyRecords != null) {
            showHistory(historyRecords);
        }
    }

    public void setMobile(String mobile) {
        // Null is ignored; otherwise the cursor goes to the end. Setting the text triggers the
        // TextWatcher, so the listener is notified as if the user had typed it.
        if (mobile != null) {
            mobileEdit.setText(mobile);
            mobileEdit.setSelection(mobile.length());
        }
    }

    public void setMobileAddress(CharSequence address) {
        // Null is ignored, so the previous address stays shown.
        if (address != null) {
            addressView.setText(address);
        }
    }

    public void setMobileChargeListener(MobileChargeListener chargeListener) {
        this.chargeListener = chargeListener;
    }


    public interface MobileChargeListener {
        /**
         * mobile is empty unless needQuery is true, in which case it holds the 11-character entry.
         */
        void onMobileChanged(String mobile, boolean needQuery);

        void onNoteClicked();

        void onClearHistory();
    }

}
