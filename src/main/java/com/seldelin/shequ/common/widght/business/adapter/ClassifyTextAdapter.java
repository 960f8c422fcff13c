/*
 * Binds StoreType entries into the same row layout as the icon variant but shows only the name,
 * highlighting the entry whose id equals selectedId. Taps on a row's inner layout are reported to
 * the shared OnItemClickListener with this adapter and the position. setSelectedId and setTypes
 * each rebind every row.
 */
package com.seldelin.shequ.common.widght.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.business.StoreClassificationInfoLayout;
import com.seldelin.shequ.model.StoreType;

import java.util.List;

public class ClassifyTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StoreType> types;
    private Context context;
    /**
     * Defaults to 0, so entries with id 0 render as selected until setSelectedId is called.
     */
    private int selectedId = 0;
    private StoreClassificationInfoLayout.OnItemClickListener listener;


    public ClassifyTextAdapter(Context context) {
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_classify_spinner, parent, false);


        return new TextViewHolder(rootView);
    }

    /**
     * Sets both the selected flag and the text color, so state and color stay consistent on
     * recycled rows.
     */
    private void bindSelection(TextViewHolder viewHolder, boolean selected) {
        if (selected) {
            viewHolder.nameText.setSelected(true);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.app_theme_color));

        } else {
            viewHolder.nameText.setSelected(false);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.hexin_title_gray));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // The shared row layout carries icon and arrow views. They are hidden here, and any
        // compound drawables are cleared, so each row is text-only whatever it showed before.
        textViewHolder.iconImage.setVisibility(View.GONE);
        textViewHolder.arrowImage.setVisibility(View.GONE);
        textViewHolder.nameText.setText(types.get(position).getName());
        textViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (selectedId == types.get(position).getId()) {
            // 选中状态
            bindSelection(textViewHolder, true);
        } else {
            bindSelection(textViewHolder, false);
        }
        // Clicks are attached to the inner R.id.layout view rather than the item root. The
        // reported position is the one bound in this call.
        textViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(ClassifyTextAdapter.this, position);

            }
        });
    }

    public void setOnItemClickListener(StoreClassificationInfoLayout.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, which keeps onBindViewHolder from reading types when
        // none have been set.
        return types != null && !types.isEmpty() ? types.size() : 0;
    }

    public void setTypes(List<StoreType> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id.
        return position;
    }

    public List<StoreType> getTypes() {
        return types;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconImage;
        ImageView arrowImage;
        RelativeLayout layout;

        public TextViewHolder(View rootView) {
            super(rootView);
            nameText = (TextView) rootView.findViewById(R.id.text);
            iconImage = (ImageView) rootView.findViewById(R.id.iv_icon);
            arrowImage = (ImageView) rootView.findViewById(R.id.iv_arrow);
            layout = (RelativeLayout) rootView.findViewById(R.id.layout);
        }
    }
}
