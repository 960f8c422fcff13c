/*
 * Shows the details of one film order. onCreate reads the order number from the launching intent
 * and binds the views, and onVisible asks the district repository for that order and fills the
 * views when it arrives. The content layout stays invisible from initViews until showOrder has
 * filled it. If no order comes back, the screen stays empty, and the loading dialog is dismissed
 * in both cases.
 */
package com.seldelin.shequ.activity.film;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.model.FilmOrder;
import com.seldelin.shequ.model.FilmSeat;

import java.util.List;

public class FillmOrderDetailActivity extends BaseActivity{

    private View contentLayout;
    private CustomToolBar toolBar;
    private String filmOrderNum;
    private TextView nameView;
    private TextView dimenView;
    private TextView timeView;
    private TextView hallView;
    private TextView seatView;
    private TextView priceView;
    private TextView orderNumView;
    private TextView createTimeView;
    private TextView ticketCodeView;

    /**
     * Builds one text from all seats, each formatted from its row and column names and followed by
     * a space; a null or empty list gives an empty string.
     */
    private String formatSeats(List<FilmSeat> seat) {
        if (seat != null && !seat.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (FilmSeat filmSeat :
                    seat) {
                text.append(getString(R.string.film_order_detail_tv_seat, filmSeat.getRowName(), filmSeat.getColumnName())).append(" ");
                // two seats per line
                if (seat.indexOf(filmSeat) != 0 && seat.indexOf(filmSeat)%2 == 0){
                    // The position comes from indexOf, so it is the first index whose element
                    // equals this seat; for five seats a line break follows the seats at positions
                    // 2 and 4.
                    text.append("\n");
                }
            }
            return text.toString();
        } else {
            return "";
        }
    }
    
    /**
     * Relies on initViews having set every view field; the hall text is the cinema name followed
     * directly by the hall, with no separator between them.
     */
    private void showOrder(FilmOrder order) {
        nameView.setText(order.getName());
        dimenView.setText(order.getDimen());
        hallView.setText(order.getCinameName() + order.getHall());
        timeView.setText(CommonUtils.formatWeekdayTime(order.getTime()));
        ticketCodeView.setText(order.getTicketCode());
        priceView.setText(order.getPrice() + getString(R.string.film_order_detail_tv_price_yuan));
        orderNumView.setText(order.getOrderNum());
        createTimeView.setText(CommonUtils.formatDateTimeSeconds(order.getCreateTime()));
        seatView.setText(formatSeats(order.getSeat()));
        contentLayout.setVisibility(View.VISIBLE);
    }
    
    private void initViews(){
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        contentLayout = findViewById(R.id.layout_content);
        nameView = (TextView) findViewById(R.id.tv_name);
        dimenView = (TextView) findViewById(R.id.tv_dimen);
        hallView = (TextView) findViewById(R.id.tv_hall);
        timeView = (TextView) findViewById(R.id.tv_time);
        seatView = (TextView) findViewById(R.id.tv_seat);
        ticketCodeView = (TextView) findViewById(R.id.tv_ticket_code);
        priceView = (TextView) findViewById(R.id.tv_price);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);

        toolBar.setIToolBarClickListener(this);
        // Kept hidden until the last step of showOrder, so fields are not shown while the detail
        // is still loading.
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each call of this hook creates a new loading dialog and sends a new request for the
        // order number read in onCreate.
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();

        ServiceProvider.getDistrictRepository().loadOrderDetail(this, filmOrderNum, new BaseActivity.ResultCallback<FilmOrder>() {
            @Override
            public void onResult(FilmOrder order) {
                if (order != null) {
                    showOrder(order);
                }
                loadingDialog.dismiss();
            }
        }, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the launching intent has no such extra, and that null is
        // then what the detail request sends.
        filmOrderNum = getIntent().getStringExtra("filmOrderNum");
        setContentView(R.layout.activity_film_order_detail);
        initViews();
    }
}
