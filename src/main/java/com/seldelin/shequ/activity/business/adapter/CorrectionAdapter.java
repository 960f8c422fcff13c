/*
 * Lists ErrorData names in a RecyclerView and marks at most one row, the one at selectedPosition,
 * as chosen. A tap only reports its position to the CorrectionClickListener. The highlight moves
 * only when setSelectedPosition is called, and that call rebinds every row.
 */
package com.seldelin.shequ.activity.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.ErrorData;

import java.util.List;

/**
 * 纠错类型列表: one row a kind of error; the chosen row is shown selected.
 */
public class CorrectionAdapter extends RecyclerView.Adapter<CorrectionAdapter.CorrectionViewHolder> {
    private Context context;
    private List<ErrorData> errors;
    /**
     * -1 matches no row, so every row starts unselected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private CorrectionClickListener listener;

    public interface CorrectionClickListener {
        void onItemClick(View v, int position);
    }

    public CorrectionAdapter(Context context, List<ErrorData> errors) {
        this.context = context;
        this.errors = errors;
    }

    public void setListener(CorrectionClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is rebound because both the row that loses the highlight and the row that
        // gains it must repaint.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return errors == null ? 0 : errors.size();
    }

    @Override
    public CorrectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CorrectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_correction, parent, false));
    }

    @Override
    public void onBindViewHolder(CorrectionViewHolder holder, final int position) {
        holder.name.setText(errors.get(position).getCorrectionName());
        // The selected state and the text colour are set on every bind, so a recycled holder never
        // keeps the highlight of the row it showed before.
        holder.name.setSelected(position == selectedPosition);
        holder.name.setTextColor(context.getResources().getColor(position == selectedPosition
                ? R.color.top_bar_color : R.color.home_life_type_color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position captured at bind time is passed on. With no listener set, taps
                    // do nothing.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    class CorrectionViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        CorrectionViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.correction_name);
        }
    }
}
