/*
 * Search screen for businesses. The content area first holds a suggestion fragment; a search swaps
 * in a result list fragment built from the keyword and the latitude and longitude taken from the
 * intent. A search can start from the button, from any keyboard editor action or from picking a
 * suggestion, and each searched keyword is written to a local database as history. When the text
 * is emptied, by the clear button or by deleting it, the same suggestion fragment instance is put
 * back. Touching the scroll area hides the keyboard.
 */
package com.seldelin.shequ.activity.business;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.fragment.store.BusinessListFragment;
import com.seldelin.shequ.fragment.store.SearchFragment;
import com.seldelin.shequ.model.SearchKeyword;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * 商户搜索界面
 */

public class SearchBusinessActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private EditText keywordInput;
    private ImageView clearButton;
    private SearchFragment suggestionFragment;
    /**
     * Latitude and longitude come from intent extras, defaulting to 0, and are passed to every
     * result list.
     */
    private double latitude;
    private double longitude;
    FragmentManager fragmentManager;


    private Button searchButton;

    /**
     * Touch coordinates are recorded on down and on move, and the vertical pair is compared when
     * the finger lifts.
     */
    private float touchDownY;
    private float touchMoveY;
    private float touchDownX;
    private float touchMoveX;


    private void bindTouchListener(View target) {
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the view go on handling the touch, for example scrolling;
                // only ACTION_DOWN has a visible effect, hiding the keyboard.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        CommonUtils.hideSoftInput(SearchBusinessActivity.this, keywordInput);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchMoveX = event.getX();
                        touchMoveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchMoveY - touchDownY > 0 && Math.abs(touchMoveY - touchDownY) > 25) // 向下滑动
                        {

                        } else if (touchMoveY - touchDownY < 0 && Math.abs(touchMoveY - touchDownY) > 25)// 向上滑动
                        {

                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * setText runs afterTextChanged; a non-empty keyword only shows the clear button there. Each
     * call builds a new result fragment that replaces whatever fl_content holds.
     */
    private void showResults(SearchKeyword keyword) {
        keywordInput.setText(keyword.getKeywords());
        saveKeyword(keyword.getKeywords());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, BusinessListFragment.newInstance(keyword.getKeywords(), latitude, longitude));
        fragmentTransaction.commit();
    }

    /**
     * Deleting rows with the same text before saving keeps one row per keyword, so searching the
     * same word twice adds no duplicate. A DbException is printed and swallowed, so the search
     * goes on even when the history write fails.
     */
    private void saveKeyword(String keyword) {
        SearchKeyword keywordHistory = new SearchKeyword();
        keywordHistory.setKeywords(keyword);
        try {
            CommonUtils.getDbUtils(this).delete(SearchKeyword.class, WhereBuilder.b("keywords", "=", keywordHistory.getKeywords()));
            CommonUtils.getDbUtils(this).save(keywordHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty or all-space keyword only shows a prompt. Otherwise the trimmed keyword is
     * searched, saved and reported.
     */
    private void onNoteClicked() {
        String keyword = keywordInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastDialogUtils.showPrompt(this, getString(R.string.search_business_input_empty));
        } else {
            SearchKeyword keywordHistory = new SearchKeyword();

            keywordHistory.setKeywords(keyword);
            showResults(keywordHistory);
            CommonUtils.hideSoftInput(this, keywordInput);
            // showResults has set the field to this trimmed keyword, so its length puts the cursor
            // at the end of the text.
            Selection.setSelection(keywordInput.getText(), keyword.length());
            UdpReporter.getInstance(this).report("merchantsearch", 0L, 0L
                    , 0.0, 0.0, null);
        }
    }

    /**
     * Reuses the single instance made in onCreate, so its keyword listener stays attached.
     */
    private void showSuggestions() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, suggestionFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        setContentView(R.layout.activity_search_business);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        keywordInput = (EditText) findViewById(R.id.et_words);
        clearButton = (ImageView) findViewById(R.id.iv_clean);
        searchButton = (Button)findViewById(R.id.btn_search);
        fragmentManager = getFragmentManager();
        // Created once; the listener below is set on this same instance, which showSuggestions
        // puts back later.
        suggestionFragment = SearchFragment.newInstance();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, suggestionFragment);
        fragmentTransaction.commit();
        suggestionFragment.setListener(new SearchFragment.KeywordSelectListener() {
            @Override
            public void onKeywordSelected(SearchKeyword keyword) {
                showResults(keyword);
            }
        });

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text, including text that is only spaces, hides the clear button
                // and shows the suggestions again.
                if (s.toString().trim().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    showSuggestions();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") already runs the watcher's showSuggestions, so the call below
                // replaces the content a second time with the same fragment.
                keywordInput.setText("");
                showSuggestions();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoteClicked();
            }
        });

        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on any editor action, whatever its actionId; returning false leaves the
                // default action handling in place.
                onNoteClicked();
                return false;
            }
        });
        // Opens the keyboard after a delay so the user can type at once.
        CommonUtils.showSoftInputDelayed(this);
        bindTouchListener(findViewById(R.id.view_scroll));

    }
}
