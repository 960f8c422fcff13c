/*
 * Shows a list of records in a load-more list, one row per `SwingRecrod`, with the record's date
 * and its winning result followed by the suffix 元.
 */
package com.seldelin.shequ.fragment.redpacket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.SwingRecrod;

public class RedPacketRecordAdapter extends LoadMoreAdapter {

    public RedPacketRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder holder) {
        // `items` is inherited from `LoadMoreAdapter` and is expected to hold only `SwingRecrod`
        // objects; any other element type fails this cast when its row is bound.
        SwingRecrod swingRecord = (SwingRecrod) items.get(position);
        RecordHolder recordHolder = (RecordHolder) holder;
        recordHolder.timeText.setText(swingRecord.getDate());
        // String concatenation turns the result into text before appending the unit, so a result
        // of 5 is shown as "5元".
        recordHolder.amountText.setText(swingRecord.getWinningresult() + "元");
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against `parent` with `attachToRoot` false lets the row take layout params
        // from the RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_packet_record, parent, false);
        return new RecordHolder(view);
    }

    /**
     * Looks up the two text views once per row view, so rebinding a recycled row only sets text.
     */
    class RecordHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView amountText;

        public RecordHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_record_time);
            amountText = (TextView) itemView.findViewById(R.id.tv_record_amount);
        }
    }
}
