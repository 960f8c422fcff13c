/*
 * Shows saved search keywords followed by one footer row whose tap asks to clear the history.
 * Keyword rows are view type 1 and the footer is type 0. The footer exists only while the list is
 * non-empty: with 3 keywords `getItemCount` returns 4, positions 0 to 2 are keywords and position
 * 3 is the footer. Taps on either row type go to the `KeywordHistoryListener` given to that holder
 * when it was created.
 */
package com.seldelin.shequ.fragment.store.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.SearchKeyword;

import java.util.List;

public class KeywordHistoryAdapter extends RecyclerView.Adapter {


    /**
     * `count` and `hasFooter` are written by `getItemCount` and read by `getItemViewType` and
     * `onBindViewHolder`, so these depend on `getItemCount` having run for the current list.
     */
    private int count;
    private List<SearchKeyword> keywords;
    private boolean hasFooter = false;
    private KeywordHistoryListener listener;
    private Context context;

    public KeywordHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing at all, not even the footer.
        if (keywords == null || keywords.isEmpty()) {
            return 0;
        } else {
            // One extra slot for the footer: 5 keywords give a count of 6.
            count = keywords.size() + 1;
            hasFooter = true;
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter && position + 1 == count) {        //如果有Footer并且当前位置+1等于count，代表此为footer
            return 0;
        }
        // Every other position is a keyword row, and its index matches an index in `keywords`.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, though `getItemViewType` returns only
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_keyword_history_footer, parent, false);
            // Replaces the layout params from inflation with full width and wrapped height.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterHolder(v, listener);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_fragment_store_search, parent, false);
            viewHolder = new KeywordHolder(v, listener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (hasFooter && count == position + 1) {
            // The footer has no data to bind; its click handler was set when the holder was
            // created.
            return;
        } else {
            KeywordHolder keywordHolder = (KeywordHolder) holder;
            // Reached only for positions below the footer, so the index is within `keywords`.
            keywordHolder.keywordText.setText(keywords.get(position).getKeywords());
        }
    }

    public void setListener(KeywordHistoryListener listener) {
        this.listener = listener;
    }

    public void setKeywords(List<SearchKeyword> keywords) {
        // The list is stored as given, not copied, so `clearKeywords` later empties the caller's
        // own list object too.
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    /**
     * Empties the stored list in place and drops the footer, so the next count is 0. With no list
     * set it only refreshes the view.
     */
    public void clearKeywords() {
        if (keywords != null) {
            keywords.clear();
            hasFooter = false;
        }
        notifyDataSetChanged();
    }

    public interface KeywordHistoryListener {
        void onKeywordClick(View v, SearchKeyword keyword);

        void onClearClick(View v);
    }

    /**
     * The whole footer row is the click target for the clear action.
     */
    class FooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private KeywordHistoryListener listener;

        public FooterHolder(View itemView, KeywordHistoryListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClearClick(v);
            }
        }
    }

    /**
     * Handles taps on keyword rows; the listener is captured at creation like the footer's, so it
     * must be set before rows are built to take effect.
     */
    public class KeywordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private KeywordHistoryListener listener;
        private TextView keywordText;

        public KeywordHolder(View itemView, KeywordHistoryListener listener) {
            super(itemView);
            this.listener = listener;
            keywordText = (TextView) itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Looks up the clicked keyword by the holder's position through getAdapterPosition().
                listener.onKeywordClick(v, keywords.get(getAdapterPosition()));
            }
        }
    }
}
