/*
 * Shows the help center: on start it loads a HelpHome from the account controller and fills a list
 * of hot questions and a three-column grid of question types. Tapping the search bar opens an
 * overlay panel with a fresh result adapter; every text change reruns the search, and the
 * keyboard's search key opens HelpQuestionListActivity with the keyword. Other entries open the
 * full question list or the feedback screen. The overlay is closed by the cancel button, by
 * picking a result or by outClick, and each of these clears the text and hides the keyboard.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.HelpClassifyAdapter;
import com.seldelin.shequ.activity.user.adapter.HelpHistoryAdapter;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomGridLayoutManager;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.WrapLinearLayoutManager;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.HelpHome;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends BaseActivity {

    private EditText searchEdit;
    private ImageView clearIcon;
    private Button cancelButton;
    private LinearLayout searchResultLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout searchBar;
    private TextView moreText;
    private RecyclerView historyList;
    private RecyclerView hotList;
    private RecyclerView searchList;
    /**
     * Despite its name, it holds the hot questions from HelpHome.
     */
    private HelpHistoryAdapter historyAdapter;
    private HelpClassifyAdapter typeAdapter;
    /**
     * Created anew on every tap of the search bar; search writes both empty and loaded results
     * into it.
     */
    private HelpHistoryAdapter searchAdapter;
    private CustomToolBar toolBar;

    /**
     * Clearing the text fires afterTextChanged, which hides the clear icon and empties the results
     * before the panel is hidden.
     */
    private void clearSearch(View v) {
        searchEdit.setText("");
        searchResultLayout.setVisibility(View.GONE);
        //添加键盘隐藏
        CommonUtils.hideSoftInput(HelpCenterActivity.this, v);
    }

    /**
     * A null home is ignored, and an empty hot or type list leaves that view as it was; the type
     * grid gets a new adapter each time instead of updated items.
     */
    private void showHome(HelpHome home) {

        if (home != null) {
            if (!home.getHot().isEmpty()) {
                historyAdapter.setItems(home.getHot());
                historyAdapter.notifyDataSetChanged();
            }
            if (!home.getTypes().isEmpty()) {
                typeAdapter = new HelpClassifyAdapter(HelpCenterActivity.this, home.getTypes());
                hotList.setAdapter(typeAdapter);
            }
        }
    }

    private void search(String key) {
        // An empty key, as passed by afterTextChanged after trimming, empties the result list
        // without making a request.
        if (TextUtils.isEmpty(key)) {
            List questions = new ArrayList<>();
            searchAdapter.setItems(questions);
            searchAdapter.notifyDataSetChanged();
        } else {
            // Each callback replaces the adapter's items with the returned list.
            AccountControllerImpl.getInstance().loadPagedList(this, -1, key, 1, 10, new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    List questions = (List) object;
                    searchAdapter.setItems(questions);
                    searchAdapter.notifyDataSetChanged();
                }
            }, this);
        }
    }

    private void onNoteClicked() {

        // The dialog is dismissed only in the success callback of reloadAll.
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        AccountControllerImpl.getInstance().reloadAll(this, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                loadingDialog.dismiss();
                HelpHome home = (HelpHome) object;
                showHome(home);
            }
        }, this);
    }

    private void setListeners() {
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                searchResultLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                searchAdapter = new HelpHistoryAdapter(HelpCenterActivity.this);
                searchList.setAdapter(searchAdapter);
                // Picking a result closes the panel only while it is visible, and uses the tapped
                // search bar view to hide the keyboard.
                searchAdapter.setOnHistoryClickListener(new HelpHistoryAdapter.OnHistoryClickListener() {
                    @Override
                    public void onHistoryClick() {
                        if (searchResultLayout.getVisibility() == View.VISIBLE){
                            clearSearch(v);
                        }
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                searchResultLayout.setVisibility(View.GONE);
                CommonUtils.hideSoftInput(HelpCenterActivity.this, v);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty: "  " hides the clear icon
                // and clears the results.
                String key = s.toString().trim();
                if (key.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
                search(key);
            }
        });
        // 设置软键盘的搜索键监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action returns true, so the event is consumed even when the keyword
                // is empty or the action is not search.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: // 搜索键
                        String keyword = searchEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {
                            Intent it = new Intent(HelpCenterActivity.this, HelpQuestionListActivity.class);
                            // This path sends whereForm 1 together with key_word, while the more
                            // link sends whereForm 3 with no keyword.
                            it.putExtra("whereForm",1);
                            it.putExtra("key_word",keyword);
                            startActivity(it);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the text watcher, which then hides this icon and clears the
                // results.
                searchEdit.setText("");
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HelpCenterActivity.this,HelpQuestionListActivity.class);
                it.putExtra("whereForm",3);
                startActivity(it);
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HelpCenterActivity.this,FeedBackNewActivity.class);
                startActivity(it);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);

        searchEdit = (EditText) findViewById(R.id.et_words);
        clearIcon = (ImageView) findViewById(R.id.iv_clean);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_sr);
        searchBar = (RelativeLayout) findViewById(R.id.rl_search);
        moreText = (TextView) findViewById(R.id.tv_more);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_bm);

        historyList = (RecyclerView) findViewById(R.id.recycler_history);
        hotList = (RecyclerView) findViewById(R.id.recycler_hot);
        searchList = (RecyclerView) findViewById(R.id.recycler_search);
        historyList.setLayoutManager(new WrapLinearLayoutManager(this));
        // Question types are laid out three per row.
        hotList.setLayoutManager(new CustomGridLayoutManager(this, 3));
        searchList.setLayoutManager(new WrapLinearLayoutManager(this));

        setListeners();
        onNoteClicked();
        historyAdapter = new HelpHistoryAdapter(this);
        historyList.setAdapter(historyAdapter);
    }


    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it
     * closes the search panel the same way as the cancel button.
     */
    public void outClick(View v){
        clearSearch(v);
    }


}
