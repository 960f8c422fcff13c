/*
 * Lists help questions 20 per page, filtered by a type id or a search keyword taken from the
 * intent according to whereForm, with a matching page title. The first page is requested from
 * onCreate and by pull-to-refresh, which resets pageIndex to 1; load-more requests the current
 * pageIndex. onDelete replaces the adapter items for page 1 and appends for later pages. When page
 * 1 returns nothing, it shows an empty view instead.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.HelpHistoryAdapter;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.controller.AccountControllerImpl;

import java.util.List;

public class HelpQuestionListActivity extends BaseActivity implements CustomRecyclerView.LoadListener {
    private CustomToolBar topBar;
    private CustomRecyclerView questionList;
    /**
     * 当前页码
     */
    private int pageIndex = 1;
    private HelpHistoryAdapter adapter;
    private String keyWord;
    /**
     * A value of 2 means a category list with pageName and type_id extras, 1 means search with
     * key_word, and 3 means hot questions. Any other value keeps the default title and applies no
     * filter.
     */
    private int whereForm;//来自哪个界面
    /**
     * Stays -1 when no type filter applies. It is passed to loadPagedList together with keyWord,
     * which stays null unless whereForm is 1.
     */
    private int typeId = -1;
    private String pageTitle = "问题列表";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        onNoteClicked();

        Intent intent = getIntent();
        whereForm = intent.getIntExtra("whereForm", 0);
        if (whereForm == 2) {
            //根据list列表界面点击
            pageTitle = intent.getStringExtra("pageName");
            typeId = intent.getIntExtra("type_id", -1);
        } else if (whereForm == 1) {
            //来自搜索界面
            keyWord = intent.getStringExtra("key_word");
            pageTitle = "搜索结果";
        } else if (whereForm == 3) {
            //热门问题界面跳转
            pageTitle = "热门问题";
        }
        topBar.setCenterText(pageTitle);
        onDelete(pageIndex);
        adapter = new HelpHistoryAdapter(this);
        questionList.setAdapter(adapter);
    }

    private void onNoteClicked() {
        topBar = (CustomToolBar) findViewById(R.id.top_bar);
        topBar.setIToolBarClickListener(this);
        topBar.setCenterText("问题列表");

        questionList = (CustomRecyclerView) findViewById(R.id.recycler);
        topBar.setIToolBarClickListener(this);
        questionList.setListener(this);
    }


    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    /**
     * The request reads the pageIndex field. pageCount only decides the empty handling and whether
     * items are replaced or appended; the two are equal, because every caller passes pageIndex.
     */
    private void onDelete(final int pageCount) {
        questionList.startLoading();
        AccountControllerImpl.getInstance().loadPagedList(this, typeId, keyWord, pageIndex, 20, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                questionList.stopLoading();
                List recordList = (List) result;
                if (pageCount == 1 && recordList.isEmpty()) {
                    questionList.showEmpty("暂无数据", getResources().getDrawable(R.drawable.ic_appraise_empty));
                } else {
                    // pageIndex advances after each handled page, so the next load-more asks for
                    // the following page. Example: page 1 loads, pageIndex becomes 2, and
                    // load-more then requests page 2.
                    pageIndex++;
                    if (pageCount == 1)
                        adapter.setItems(recordList);
                    else
                        adapter.addItems(recordList);
                    adapter.notifyDataSetChanged();
                }
            }
        }, this);
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        refreshQuestions();
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        onDelete(pageIndex);
    }

    private void refreshQuestions() {
        pageIndex = 1;
        onDelete(pageIndex);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Clears the loading indicator after the base error handling.
        super.onErrorResponse(volleyError);
        questionList.stopLoading();
    }
}
