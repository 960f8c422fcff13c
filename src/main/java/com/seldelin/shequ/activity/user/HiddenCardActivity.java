/*
 * Lists the cards the user has hidden and lets each one be restored. Every onResume calls
 * onNoteClicked, which shows a loading dialog, fetches the list from the user service and passes
 * it to showCards. showCards toggles the empty placeholder and hands the list to a
 * CardListController that is built once on the scroll view. onUnhide, the
 * CardUnhideDialog.CardUnhideListener callback, asks for confirmation; restoreCard then sends the
 * card number to the cart service and reloads the list on success. Both requests reuse the
 * loadingDialog field inherited from BaseActivity, so each one overwrites the other's reference.
 */
package com.seldelin.shequ.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ScrollView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.CardListController;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.fragment.CardUnhideDialog;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.NonCardListBean;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

public class HiddenCardActivity extends BaseActivity implements CardUnhideDialog.CardUnhideListener {

    private CustomToolBar toolBar;
    private ScrollView scrollView;
    private CardListController cardAdapter;
    private View nullCardView;

    /**
     * Left empty, so this callback has no effect on this screen.
     */
    @Override
    public void onSetupClick() {

    }

    private void showCards(List<HeXinCard> cards) {
        // A null list and an empty list both count as having no cards. INVISIBLE rather than GONE
        // keeps the placeholder's space in the layout while cards are shown.
        if (cards == null || cards.isEmpty())
            nullCardView.setVisibility(View.VISIBLE);
        else
            nullCardView.setVisibility(View.INVISIBLE);
        // The controller is created only on first use, so later reloads reuse it and just replace
        // its cards. setCards also receives null when the request fails or returns nothing.
        if (cardAdapter == null) {
            cardAdapter = new CardListController(this, scrollView)
                    .enableNormalMode();
        }
        cardAdapter.setCards(cards);
    }

    private void onNoteClicked() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().getNonCardList(this, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // A null result is treated like an empty list, so the placeholder appears.
                if (result != null) {
                    NonCardListBean b = ((NonCardListBean) result);
                    showCards(b.getAllCardList());
                } else {
                    showCards((List<HeXinCard>) null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                ErrorHandler.handleError(error, HiddenCardActivity.this);
                // After the error is reported the cards are set to null, so cards from an earlier
                // load are replaced by the placeholder.
                showCards((List<HeXinCard>) null);
            }
        });
    }

    /*
        还原卡片API
     */
    public void restoreCard(HeXinCard cardNum) {
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        // Failures go to this activity as the error listener. On success the loader is dismissed,
        // a prompt is shown and the list is reloaded so the restored card drops out of it.
        ServiceProvider.getCartService().unhideCard(this, cardNum.getCardNumber(), new BaseActivity.ResultCallback() {
            @Override
            public void onResult(Object result) {
                loadingDialog.dismiss();
                ToastDialogUtils.showPrompt(HiddenCardActivity.this, "还原成功");
                onNoteClicked();
            }
        }, this);
    }

    @Override
    public void onUnhide(HeXinCard card) {
        // Nothing is sent until the user confirms. The negative button has no listener, so
        // cancelling only closes the dialog.
        new AlertDialog.Builder(this).setTitle(
                getString(R.string.card_manager_dlg_transfer_tip))
                .setMessage("确定还原，并在卡管理列表显示")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                restoreCard(card);
                            }
                        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_card);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setLayoutColor(0xFFFFFF);
        toolBar.setIToolBarClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.view_card);
        nullCardView = findViewById(R.id.null_card);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the hidden list.
        onNoteClicked();
    }
}
