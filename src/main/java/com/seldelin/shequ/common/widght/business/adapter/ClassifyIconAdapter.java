/*
 * Binds a list of StoreType entries into rows of one shared item layout, each with a name, an
 * optional icon, an arrow and a divider. The entry whose id equals selectedId is drawn in the
 * highlighted style. setSelectedId and setTypes both refresh every row, while the showIcon and
 * showDivider flags take effect only when rows are next bound. Row taps go to the
 * StoreClassificationInfoLayout.OnItemClickListener together with this adapter and the tapped
 * position.
 */
package com.seldelin.shequ.common.widght.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.business.StoreClassificationInfoLayout;
import com.seldelin.shequ.model.StoreType;

import java.util.List;

public class ClassifyIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<StoreType> types;
    private Context context;

    /**
     * Starts at 0, so until setSelectedId is called any entry whose id is 0 is shown as selected.
     */
    private int selectedId = 0;
    private StoreClassificationInfoLayout.OnItemClickListener listener;

    /**
     * The setters for these flags do not call notifyDataSetChanged. Set them before setTypes, or
     * the change appears only on rows bound later.
     */
    private boolean showDivider;
    private boolean showIcon;

    public ClassifyIconAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_classify_spinner, parent, false);
        return new IconViewHolder(rootView);
    }

    /**
     * Picks the pressed or normal image according to the state. An empty URL falls back to the
     * bundled resource id; otherwise Glide loads the URL and shows serve_unselected while loading
     * and on failure.
     */
    private void loadIcon(IconViewHolder viewHolder, StoreType storeType, boolean selected) {

        if (selected) {
            if (TextUtils.isEmpty(storeType.getPressedUrl())) {
                viewHolder.iconImage.setImageResource(storeType.getPressedResId());
            } else {
                Glide.with(context).load(storeType.getPressedUrl())
                        .placeholder(R.drawable.serve_unselected)
                        .error(R.drawable.serve_unselected)
                        .into(viewHolder.iconImage);

            }
        } else {
            if (TextUtils.isEmpty(storeType.getUrl())) {
                viewHolder.iconImage.setImageResource(storeType.getResId());
            } else {
                Glide.with(context).load(storeType.getUrl())
                        .placeholder(R.drawable.serve_unselected)
                        .error(R.drawable.serve_unselected)
                        .into(viewHolder.iconImage);

            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        // Reading types here is only reached when types is non-null, because getItemCount reports
        // 0 items otherwise.
        StoreType storeType = types.get(position);

        if (showIcon) {
            iconViewHolder.iconImage.setVisibility(View.VISIBLE);
        } else {
            iconViewHolder.iconImage.setVisibility(View.GONE);
        }


        // Arrow visibility depends only on the parent id: -1 hides it, and any other value shows
        // it.
        if (storeType.getParentId() == -1) { // 一级
            iconViewHolder.arrowImage.setVisibility(View.GONE);

        } else { // 二级
            iconViewHolder.arrowImage.setVisibility(View.VISIBLE);
        }

        // Every styling property is set in both branches because row views are recycled and would
        // otherwise keep a previous entry's look.
        if (selectedId == types.get(position).getId()) {
            iconViewHolder.nameText.setSelected(true);
            iconViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.app_theme_color));
            iconViewHolder.arrowImage.setImageResource(R.drawable.arrow_right_blue);
            iconViewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            if (showIcon) {
                loadIcon(iconViewHolder, storeType, true);
            }

        } else {
            iconViewHolder.nameText.setSelected(false);
            iconViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.hexin_title_gray));
            iconViewHolder.arrowImage.setImageResource(R.drawable.arrow_right);
            iconViewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
            if (showIcon) {
                loadIcon(iconViewHolder, storeType, false);
            }

        }
        // 线
        if (showDivider) {
            iconViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the row height is the same
            // whether or not the line is drawn.
            iconViewHolder.divider.setVisibility(View.INVISIBLE);
        }
        iconViewHolder.nameText.setText(types.get(position).getName());
        // position is captured at bind time. The listener must be set before any row is tapped,
        // because it is dereferenced without a check.
        iconViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(ClassifyIconAdapter.this, position);
            }
        });
    }

    public void setOnItemClickListener(StoreClassificationInfoLayout.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield 0.
        return types != null && !types.isEmpty() ? types.size() : 0;
    }

    public void setTypes(List<StoreType> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an entry's id changes if the list is reordered.
        return position;
    }


    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public List<StoreType> getTypes() {
        return types;
    }

    /**
     * Rebinds all rows so that both the old and the new selection redraw. For example, moving from
     * id 3 to id 7 restyles both rows in one pass.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconImage;
        ImageView arrowImage;
        View rootView;
        View divider;

        public IconViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.text);
            arrowImage = (ImageView) itemView.findViewById(R.id.iv_arrow);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            divider = itemView.findViewById(R.id.line);
        }
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
