/*
 * Lets the user send a correction report for one store. onCreate reads the store id, looks up the
 * views, installs listeners and then fetches the correction types, in that order, because the
 * listeners and the list loader use the fields the lookup fills. Tapping a type copies its name
 * into the text field, where the text watcher keeps a remaining-character count against 500 and
 * enables sending only for non-blank text. Sending posts the trimmed text with the store id and
 * closes the screen on success. A layout listener hides the type list while the window is much
 * taller than the layout, which is taken as the soft keyboard being open.
 */
package com.seldelin.shequ.activity.business;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.business.adapter.CorrectionAdapter;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.StoreApi;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.WrapLinearLayoutManager;
import com.seldelin.shequ.model.ErrorData;

import java.util.List;

/**
 * 商户信息纠错界面
 */

public class BusinessErrorActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CustomToolBar toolBar;
    private EditText errorInput;
    private Button sendButton;
    /**
     * Read from the "storeId" intent extra, defaulting to 0 when the extra is missing, and sent
     * unchanged with every correction.
     */
    private int storeId;
    private CorrectionAdapter adapter;
    /**
     * Stays null until getCorrectionTypes returns; item clicks index into it, and they can only
     * happen after the adapter built from it is set.
     */
    private List<ErrorData> errorList = null;
    private TextView countText;
    RelativeLayout rootLayout;
    private StoreApi businessService;
    private ScrollView scrollView;

    /**
     * The loading dialog is dismissed only inside onResult, which also shows the success toast and
     * finishes the activity.
     */
    private void submitError(String content) {
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        businessService.submitCorrection(this, storeId, content, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                loadingDialog.dismiss();
                ToastDialogUtils.showPrompt(BusinessErrorActivity.this, getString(R.string.business_error_success_hint));
                finish();
            }
        }, BusinessErrorActivity.this);
    }

    /**
     * Send starts disabled so an empty form cannot be submitted, and the counter starts at the
     * full 500.
     */
    private void onNoteClicked() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        errorInput = (EditText) findViewById(R.id.et_error);
        sendButton = (Button) findViewById(R.id.btn_send);
        countText = (TextView) findViewById(R.id.tv_num);
        sendButton.setEnabled(false);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(BusinessErrorActivity.this));
        countText.setText(getString(R.string.business_error_input_hint, "500"));
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    private void setupListeners() {
        errorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All checks use the trimmed length, so leading and trailing spaces are not
                // counted; 480 trimmed characters shows 20 remaining, and the prompt appears only
                // at exactly 500.
                if (s.toString().trim().length() == 500) {
                    ToastDialogUtils.showPrompt(BusinessErrorActivity.this, getString(R.string.business_500_hint));
                }
                countText.setText(getString(R.string.business_error_input_hint, (500 - s.toString().trim().length()) + ""));
                // Text made only of spaces trims to length 0, so the button stays disabled.
                if (s.toString().trim().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is sent, the same text the counter measured.
                String errorString = errorInput.getText().toString().trim();
                submitError(errorString);
            }
        });


        rootLayout = (RelativeLayout) findViewById(R.id.relative_layout);
        rootLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // 比较Activity根布局与当前布局的大小
                        int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();

                        if (heightDiff > 250) {
                            // 大小超过250时，一般为显示虚拟键盘事件
                            recyclerView.setVisibility(View.GONE);
                            // Posted so the scroll runs after the layout pass that has just hidden
                            // the list.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.smoothScrollTo(0, 0);
                                }
                            });
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    }
                });
        // Start with the list shown; the first layout callback then decides.
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void loadErrorList() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        businessService.getCorrectionTypes(this, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                loadingDialog.dismiss();
                // Unchecked cast: the service result is used as a List<ErrorData>.
                errorList = (List<ErrorData>) result;
                adapter = new CorrectionAdapter(BusinessErrorActivity.this, errorList);
                recyclerView.setAdapter(adapter);
                // -1 means no item is highlighted until the user picks one.
                adapter.setSelectedPosition(-1);
                adapter.setListener(new CorrectionAdapter.CorrectionClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        adapter.setSelectedPosition(position);
                        ErrorData errorData = errorList.get(position);
                        // Replaces anything already typed with the type name and puts the cursor
                        // at its end; setText also runs afterTextChanged, which updates the
                        // counter.
                        errorInput.setText(errorData.getCorrectionName());
                        errorInput.setSelection(errorData.getCorrectionName().length());
                        sendButton.setEnabled(true);
                    }
                });
            }
        }, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_error);
        storeId = getIntent().getIntExtra("storeId", 0);
        businessService = ServiceProvider.getDistrictRepository();
        onNoteClicked();
        setupListeners();
        loadErrorList();
    }
}
