/*
 * Feeds the community picker list. Each row shows a name, and for type 0 an address line, with a
 * delete button or a selected icon. Which of these appear depends on the row's type, the checked
 * array and the selected position given at construction. Taps on a delete button are passed to an
 * optional listener with the row position.
 */
package com.seldelin.shequ.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.Community;

import java.util.List;

public class CommunitySelectAdapter extends BaseAdapter {
    private Context context;
    private List<Community> communities;
    /**
     * getView indexes this by position, so it needs at least as many entries as there are
     * communities.
     */
    private boolean[] checked;
    /**
     * Fixed at construction with no setter. A different selection mark needs a new adapter.
     */
    private int selectedPosition;



    public CommunitySelectAdapter(Context context, List<Community>communities, boolean[] checked, int selectedPosition) {
        this.context = context;
        this.communities = communities;
        this.checked = checked;
        this.selectedPosition = selectedPosition;
    }


    /**
     * Returns null for a null or empty list. Otherwise List.get applies, so an out-of-range
     * position throws.
     */
    public Community getCommunity(int position) {
        if (communities != null && !communities.isEmpty()) {
            return communities.get(position);
        }
        return null;
    }

    public interface OnCommunityDeleteListener {
        void onDelete(View view, int position);
    }

    OnCommunityDeleteListener listener;

    public void setOnDeleteListener(OnCommunityDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows, so getView is never asked for a row in
        // those cases.
        if (communities != null && !communities.isEmpty()) {
            return communities.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getCommunity(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across changes to the list.
        if (communities == null) {
            return 0;
        }
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommunityViewHolder holder;
        // Recycled rows reuse the holder stored in the tag, which avoids repeated findViewById
        // calls.
        if (convertView == null) {
            holder = new CommunityViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_select, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
            holder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (CommunityViewHolder)convertView.getTag();
        }
        final Community community = communities.get(position);
        holder.nameText.setText(community.getName());
        // Type 0 rows show the community address under the name, and type 1 rows hide it.
        if (community.getType() == 0) {
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setText(community.getAddress());
        } else if (community.getType() == 1) {
            holder.tipsText.setVisibility(View.GONE);
        }
        // A checked type 0 row swaps the selected icon for a delete button. Unchecked rows hide
        // the delete button and show the icon only at selectedPosition. For example, with nothing
        // checked and selectedPosition 0, only row 0 shows the icon.
        if (checked[position]) {
            if (community.getType() == 0) {
                holder.selectedIcon.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            holder.deleteButton.setVisibility(View.GONE);

            if (position == selectedPosition){
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        }

        // The listener is set again on every bind so the captured position matches the row this
        // view now shows, even after recycling.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(v, position);
                }
            }
        });
        return convertView;
    }

    static class CommunityViewHolder {
        TextView nameText;
        Button deleteButton;
        TextView tipsText;
        ImageView selectedIcon;
    }
}
