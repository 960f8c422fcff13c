/*
 * Builds an AlertDialog from the card and category in the fragment's arguments. The neutral button
 * opens the transaction record. The negative button is 解锁 for a card whose hotReason is "F" and a
 * plain cancel otherwise. The positive 隐藏 button appears only when a card is present and the host
 * Activity implements CardOperateListener, and it passes the card to onHide. Builder.build
 * attaches an empty Bundle, so getArguments is non-null; without a card the message is empty and
 * only the record and cancel buttons appear.
 */
package com.seldelin.shequ.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.seldelin.shequ.activity.user.GetCardRecordActivity;
import com.seldelin.shequ.activity.user.UnlockCardActivity;
import com.seldelin.shequ.model.HeXinCard;

/**
 * 卡片操作对话框：显示卡类别和卡号，可隐藏该卡（交给宿主 Activity 的 CardOperateListener）、查看交易记录；
 * 冻结的卡（hotReason "F"）可去解锁。参数："he_xin_card" 卡，"category" 卡类别。
 */
public class CardOperateDialog extends DialogFragment {

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final HeXinCard card = (HeXinCard) getArguments().getSerializable("he_xin_card");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("category", ""))
                .setMessage(card == null ? "" : card.getCardNumber())
                .setNeutralButton("交易记录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record screen is opened with no extras, so it gets no card number
                        // from here.
                        startActivity(new Intent(getActivity(), GetCardRecordActivity.class));
                    }
                });
        // TextUtils.equals copes with a null hotReason, which counts as not frozen.
        if (card != null && TextUtils.equals(card.getHotReason(), "F")) {
            builder.setNegativeButton("解锁", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), UnlockCardActivity.class);
                    intent.putExtra("intent_key_card_no", card.getCardNumber());
                    startActivity(intent);
                }
            });
        } else {
            builder.setNegativeButton("取消", null);
        }
        if (card != null && getActivity() instanceof CardOperateListener) {
            // The host is read once, when the dialog is built, and that reference is used on
            // click.
            final CardOperateListener listener = (CardOperateListener) getActivity();
            builder.setPositiveButton("隐藏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onHide(card);
                }
            });
        }
        return builder.create();
    }

    public static class Builder {
        public CardOperateDialog build() {
            CardOperateDialog dialog = new CardOperateDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }
    }

    public interface CardOperateListener {
        void onHide(HeXinCard card);
    }
}
