package com.seldelin.shequ.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.seldelin.shequ.model.HeXinCard;

/**
 * 卡片详情对话框：显示卡类别和卡号。参数："he_xin_card" 卡，"category" 卡类别。
 */
public class CardOperateDialog extends DialogFragment {

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        HeXinCard card = (HeXinCard) getArguments().getSerializable("he_xin_card");
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("category", ""))
                .setMessage(card == null ? "" : card.getCardNumber())
                .setPositiveButton("确定", null)
                .create();
    }

    public static class Builder {
        public CardOperateDialog build() {
            CardOperateDialog dialog = new CardOperateDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }
    }
}
