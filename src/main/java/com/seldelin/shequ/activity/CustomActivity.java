/*
 * Shows a multi-choice list of function items loaded from the network and returns the newly
 * checked ones to the calling screen. onCreate reads the caller's previous choices from the
 * "choose" extra, builds the list in initView, then getOther fetches the items. While loading, a
 * dialog shows and the list is hidden. onSuccess hands both the fetched items and the earlier
 * choices to the adapter. rightClick from the top bar collects the checked rows, returns them
 * under "choose" with RESULT_OK, and finishes.
 */
package com.seldelin.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.UserChoose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义布局选择界面
 */
@Deprecated
public class CustomActivity extends BaseActivity {

    /**
     * topBar
     */
    private TopBar mTopBar;

    /**
     * 上一个界面选中的类型
     */
    private List<UserChoose> mChooseItems;

    /**
     * 要加入的类型
     */
    private List<UserChoose> mNewChooseItems;

    /**
     * 外界需要的
     */
    private List<UserChoose> mOutChooseItems;

    /**
     * 所有功能按钮
     */
    private List<UserChoose> mFunctionItems;

    /**
     * 类型listview
     */
    private ListView mTypeListView;

    /**
     * 适配器
     */
    private AddTypeAdapter mAapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_type);
        // Unchecked cast; getSerializableExtra returns null when the caller sent no "choose"
        // extra.
        mChooseItems = (List<UserChoose>) getIntent().getSerializableExtra(
                "choose");
        mNewChooseItems = new ArrayList<>();
        mOutChooseItems = new ArrayList<>();
        // initView must run first, because getOther hides mTypeListView and its callback uses
        // mAapter.
        initView();
        getOther();
    }

    /**
     * 重写 组装user Choose事件
     */
    @Override
    public void rightClick() {
        int i;
        // Each checked id is used as an index into mFunctionItems, so checked ids {0, 2} add items
        // 0 and 2.
        for (i = 0; i < mTypeListView.getCheckedItemCount(); i++) {
            // An id of -1 maps to no function item and is skipped.
            if (mTypeListView.getCheckItemIds()[i] != -1) {
                mNewChooseItems.add(mFunctionItems.get((int) mTypeListView
                        .getCheckItemIds()[i]));
            }
        }
        if (mNewChooseItems != null) {
            // The result holds only rows checked on this screen; mChooseItems is not merged in.
            mOutChooseItems.addAll(mNewChooseItems);
        }
        Intent intent = new Intent();
        // ArrayList is Serializable, so the cast lets the list travel as an extra.
        intent.putExtra("choose", (Serializable) mOutChooseItems);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mTypeListView = (ListView) findViewById(R.id.type_listview);
        // add 加一个headerView
        View headerView = getLayoutInflater().inflate(
                R.layout.activity_add_type_header_other, null);
        // The header is added before setAdapter, as older ListView versions require.
        mTypeListView.addHeaderView(headerView);
        mTypeListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAapter = new AddTypeAdapter(this, mTypeListView);
        mTypeListView.setAdapter(mAapter);
        mTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Each tap redraws the rows and then clears the adapter's flag.
                mAapter.notifyDataSetChanged();
                mAapter.setFlag(false);
            }
        });
    }

    /**
     * 得到所有功能按钮
     */
    private void getOther() {
        waitingDialog = DialogAndToastStyle.getLoadingDialog(CustomActivity.this, "请稍等");
        waitingDialog.show();
        mTypeListView.setVisibility(View.GONE);
        // An empty list keeps mFunctionItems non-null until the response replaces it.
        mFunctionItems = new ArrayList<>();
        HexinFactory.getHomeControler().userChooseOther(this,
                new ResponseListener<List<UserChoose>>() {
                    @Override
                    public void onSuccess(List<UserChoose> t) {
                        waitingDialog.dismiss();
                        mTypeListView.setVisibility(View.VISIBLE);
                        mFunctionItems = t;
                        mAapter.setFunctioinItems(mFunctionItems);
                        mAapter.setChooseItems(mChooseItems);
                        mAapter.notifyDataSetChanged();
                    }
                }, CustomActivity.this);
    }


}
