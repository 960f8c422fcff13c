/*
 * Shows a pay code for one card and waits for the shop's payment. onCreate picks the card,
 * registers this screen as the SocketManager listener, starts the socket and then requests the
 * code. showCode draws the bar and QR codes from the code's voucher. onMessage swaps the code for
 * the result, and onDestroy removes the listener.
 */
package com.seldelin.shequ.activity.nonCardPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.NonCardCode;
import com.seldelin.shequ.model.NonCardPayResult;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.socket.util.SocketManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 付款码: shows the pay code of the main card (or the first card) as a bar code and a QR code made
 * from electronic/voucher. When a shop takes the code, the socket's free_card_payment_notice comes
 * through SocketManager and the screen shows its result in place of the code; RESULT_OK then
 * tells the caller that a payment was made.
 */
public class NonCardCreateCodeActivity extends BaseActivity implements SocketManager.MessageListener {

    private CustomToolBar toolBar;
    private TextView cardNumberView;
    private ImageView barCodeView;
    private ImageView qrCodeView;
    private View codeLayout;
    private View resultLayout;
    private TextView resultView;
    /**
     * Chosen once in onCreate from the passed list, and used for the card number shown and the
     * code request.
     */
    private HeXinCard card;

    /**
     * The list goes as a serializable ArrayList copy, and the caller's requestCode comes back with
     * the result.
     */
    public static void start(Activity activity, int requestCode, List<HeXinCard> cards) {
        Intent intent = new Intent(activity, NonCardCreateCodeActivity.class);
        intent.putExtra("cards", (Serializable) new ArrayList<>(cards));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The first main card wins; with none, the first card is used, so the list must not be empty.
     */
    private HeXinCard selectCard(List<HeXinCard> cards) {
        for (HeXinCard item : cards) {
            if (item.isMainCard()) {
                return item;
            }
        }
        return cards.get(0);
    }

    /**
     * Requested by the chosen card's number; showCode runs when the answer comes.
     */
    private void loadCode() {
        ServiceProvider.getNetworkClient().loadByKey(this, card.getCardNumber(), new ResultCallback() {
            @Override
            public void onResult(Object value) {
                showCode((NonCardCode) value);
            }
        }, this);
    }

    /**
     * With 200 dp at 3 px per dp, size is 600: the bar code is 900 by 200 px and the QR code 600
     * by 600.
     */
    private void showCode(NonCardCode code) {
        int size = CommonUtils.dipToPx(this, 200);
        // If encoding fails, both images stay empty.
        try {
            barCodeView.setImageBitmap(CommonUtils.createBarCodeBitmap(code.getVoucher(), size * 3 / 2, size / 3, this, code.getVoucher()));
            qrCodeView.setImageBitmap(CommonUtils.createQrCodeBitmap(code.getVoucher(), size));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 付款结果: the socket notice of this code's payment.
     */
    @Override
    public void onMessage(String action, NonCardPayResult result) {
        // Any notice hides the code, including a failed or null one.
        codeLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        if (result != null && result.getStatus() == 1) {
            resultView.setText(getString(R.string.non_card_code_result_ok, result.getMerchantName(), result.getAmount()));
            // RESULT_OK is set only for status 1. Otherwise no result is set and the caller sees
            // the Activity default, RESULT_CANCELED.
            setResult(RESULT_OK);
        } else {
            resultView.setText(getString(R.string.non_card_code_result_fail));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = selectCard((List<HeXinCard>) getIntent().getSerializableExtra("cards"));
        setContentView(R.layout.activity_non_card_create_code);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        cardNumberView = (TextView) findViewById(R.id.tv_card_number);
        barCodeView = (ImageView) findViewById(R.id.iv_bar_code);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        codeLayout = findViewById(R.id.layout_code);
        resultLayout = findViewById(R.id.layout_result);
        resultView = (TextView) findViewById(R.id.tv_pay_result);
        toolBar.setIToolBarClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        cardNumberView.setText(getString(R.string.non_card_code_tv_card, card.getCardNumber()));

        // The listener is set before the socket starts, so a notice that arrives early still
        // reaches this screen.
        SocketManager.getInstance().setListener(this);
        // Each pay code takes its own notice: the socket of the user who shows it, started again
        SocketManager.getInstance().init(getApplicationContext());
        SocketManager.getInstance().start();
        loadCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so later notices are no longer delivered to this closed screen.
        SocketManager.getInstance().setListener(null);
    }
}
