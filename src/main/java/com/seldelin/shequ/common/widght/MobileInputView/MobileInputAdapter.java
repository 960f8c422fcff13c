/*
 * Feeds a RecyclerView with a list of contacts, each shown as a phone number with a name, and adds
 * one footer row after them whenever the list is non-empty. getItemCount works out the row count
 * and, as a side effect, the footer flag and position that getItemViewType and onBindViewHolder
 * then read. setContacts also hides or shows the attached RecyclerView, so attachRecyclerView has
 * to be called before it. Taps on contact rows and on the footer both go to a single
 * ItemClickListener.
 */
package com.seldelin.shequ.common.widght.MobileInputView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.ContactBean;

import java.util.List;

public class MobileInputAdapter extends RecyclerView.Adapter{
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int footerType = 0;
    private final int itemType = 1;
    private Context context;

    private List<ContactBean> contacts;
    /**包含footer在内的条目总数*/
    private int footerPosition;
    /**
     * Set by getItemCount; it stays false while the list is null or empty, and then there are no
     * rows and no footer at all.
     */
    private boolean hasFooter = false;
    private String footerText;
    private ItemClickListener itemListener;
    private RecyclerView recyclerView;

    public MobileInputAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Example: three contacts give a count of 4 and footerPosition 4, so positions 0 to 2 are
        // contacts and position 3 is the footer.
        if (contacts != null && !contacts.isEmpty()) {
            footerPosition = contacts.size() + 1;
            hasFooter = true;
            return footerPosition;
        } else {
            hasFooter = false;
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // position + 1 equals the total only for the last row, which is the footer.
        if (hasFooter && position + 1 == footerPosition) {
            return footerType;
        } else {
            return itemType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == footerType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            // The footer label and listener are captured when the holder is created, so later
            // changes to them do not reach footers that are already inflated.
            holder = new FooterViewHolder(view, footerText, itemListener);
        } else if (viewType == itemType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mobile_input_widget, parent, false);
            holder = new PhoneViewHolder(view, itemListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer needs no binding; a contact row uses its position directly as an index into
        // contacts, which works because the footer always comes after them.
        if (!hasFooter || position + 1 != footerPosition) {
            PhoneViewHolder phoneViewHolder = (PhoneViewHolder) holder;
            phoneViewHolder.phoneView.setText(contacts.get(position).getMobileNum());
            phoneViewHolder.tipsView.setText(contacts.get(position).getName());
        }
    }

    public void setItemClickListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setContacts(List<ContactBean> contacts) {
        this.contacts = contacts;
        if(contacts == null || contacts.isEmpty()){
            // Dereferences recyclerView unconditionally, so this throws unless attachRecyclerView
            // ran first.
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
        }
        // A full refresh; getItemCount then recomputes the footer state from the new list.
        notifyDataSetChanged();
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public List<ContactBean> getContacts(){
        return contacts;
    }

    public class PhoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView phoneView;
        private TextView tipsView;
        private ItemClickListener itemListener;

        public PhoneViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            itemListener = listener;
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone_num);
            tipsView = (TextView) itemView.findViewById(R.id.tv_phone_tips);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                // Passes the holder's current adapter position, which indexes the list returned by
                // getContacts.
                itemListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView footerView;
        private ItemClickListener itemListener;

        public FooterViewHolder(View itemView, String footerText, ItemClickListener listener) {
            super(itemView);
            itemListener = listener;
            footerView = (TextView) itemView.findViewById(R.id.tv_footer);
            // Null or blank text leaves the footer text from the layout in place.
            if(footerText != null && !footerText.trim().isEmpty()){
                footerView.setText(footerText);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(itemListener != null){
                itemListener.onFooterClick(view);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onFooterClick(View view);
    }
}
