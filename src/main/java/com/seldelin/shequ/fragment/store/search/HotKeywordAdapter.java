/*
 * Shows a fixed list of keyword texts, one row each, and reports row taps to a
 * `HotKeywordListener` with the `SearchKeyword` at the tapped position. Each holder copies the
 * listener when it is created, so a listener set after rows exist does not reach those rows.
 */
package com.seldelin.shequ.fragment.store.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.SearchKeyword;

import java.util.List;

public class HotKeywordAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is stored as given, and it must be non-null because `getItemCount` calls
     * `size` on it.
     */
    private List<SearchKeyword> keywords;

    public HotKeywordAdapter(List<SearchKeyword> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search_hot_item, parent, false);
        // Passes the adapter's current listener, which may still be null, into the new holder, and
        // the holder keeps that value from then on.
        return new HotKeywordHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotKeywordHolder hotKeywordHolder = (HotKeywordHolder) holder;
        // Rows show only the keyword text; there is no footer or other view type here.
        hotKeywordHolder.textView.setText(keywords.get(position).getKeywords());
    }

    public void setListener(HotKeywordListener listener) {
        this.listener = listener;
    }

    private HotKeywordListener listener;

    public interface HotKeywordListener {
        void onKeywordClick(View v, SearchKeyword keyword);
    }

    public class HotKeywordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private HotKeywordListener listener;
        private TextView textView;

        public HotKeywordHolder(View itemView, HotKeywordListener listener) {
            super(itemView);
            this.listener = listener;
            textView = (TextView) itemView.findViewById(R.id.tv_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder created while the listener was null keeps ignoring taps, even after
            // `setListener` is called on the adapter.
            if (listener != null) {
                // Looks up the clicked keyword by the holder's position through getAdapterPosition().
                listener.onKeywordClick(v, keywords.get(getAdapterPosition()));
            }
        }
    }
}
