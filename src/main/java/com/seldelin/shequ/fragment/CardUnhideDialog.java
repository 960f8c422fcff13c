/*
 * Builds an AlertDialog showing the card number from the arguments, with three buttons. 还原 passes
 * the card to the host's onUnhide, 设置 calls onSetupClick, and 取消 only closes. Builder.build
 * attaches an empty Bundle, so getArguments is non-null.
 */
package com.seldelin.shequ.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.seldelin.shequ.model.HeXinCard;

/**
 * 隐藏卡的操作对话框：显示卡号，可还原该卡或去设置。操作交给宿主 Activity 的 CardUnhideListener。
 * 参数："he_xin_card" 卡，"category" 卡类别。
 */
public class CardUnhideDialog extends DialogFragment {

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final HeXinCard card = (HeXinCard) getArguments().getSerializable("he_xin_card");
        // The cast runs when the dialog is created, so a host Activity that does not implement
        // CardUnhideListener throws ClassCastException here rather than on a click.
        final CardUnhideListener listener = (CardUnhideListener) getActivity();
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("category", ""))
                .setMessage(card == null ? "" : card.getCardNumber())
                .setPositiveButton("还原", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // card can be null when no "he_xin_card" argument was set, and onUnhide
                        // receives it as it is.
                        listener.onUnhide(card);
                    }
                })
                .setNeutralButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSetupClick();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public static class Builder {
        public CardUnhideDialog build() {
            CardUnhideDialog dialog = new CardUnhideDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }
    }

    public interface CardUnhideListener {
        void onSetupClick();

        void onUnhide(HeXinCard card);
    }
}
