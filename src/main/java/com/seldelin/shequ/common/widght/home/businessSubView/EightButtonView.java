/*
 * Shows business buttons in a horizontal RecyclerView whose cells are each a quarter of the screen
 * wide, an icon above a name. setData copies the given list into buttons, leaving out entries
 * whose name contains CINEMA while cinemaEnable is 0, and then refreshes the adapter. The inner
 * adapter builds its cells in code and binds each icon and name from buttons.
 */
package com.seldelin.shequ.common.widght.home.businessSubView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.model.EightButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Sideways scrolling row of business buttons, four to a screen width, each an icon over its name.
 * The cinema button shows only while the cinema is enabled (cinemaEnable not 0).
 */
public class EightButtonView extends RecyclerView {

    private static final String CINEMA = "电影";

    private final List<EightButton> buttons = new ArrayList<>();
    /**
     * Read only inside setData, so it has to be set before the data; changing it later does not
     * filter the list again.
     */
    private int cinemaEnable;

    public EightButtonView(Context context) {
        this(context, null);
    }

    public EightButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new ButtonAdapter());
    }

    public void setCinemaEble(int cinemaEnable) {
        this.cinemaEnable = cinemaEnable;
    }

    public void setData(List<EightButton> data) {
        // Rebuilt on each call, so entries from an earlier call do not linger.
        buttons.clear();
        for (EightButton button : data) {
            // A button is kept when the cinema is enabled, when it has no name, or when its name
            // lacks CINEMA; a null name is kept rather than tested.
            if (cinemaEnable != 0 || button.getName() == null || !button.getName().contains(CINEMA)) {
                buttons.add(button);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    private static class ButtonHolder extends ViewHolder {
        final ImageView icon;
        final TextView name;

        ButtonHolder(LinearLayout item, ImageView icon, TextView name) {
            super(item);
            this.icon = icon;
            this.name = name;
        }
    }

    private class ButtonAdapter extends Adapter<ButtonHolder> {
        @Override
        public ButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            // Cell width is a quarter of the screen width, e.g. 270 px on a 1080 px screen, so
            // four cells fill one screen and the rest scroll into view.
            item.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels / 4,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Icon side is 40 dp in pixels, e.g. 120 px at density 3.
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            ImageView icon = new ImageView(getContext());
            TextView name = new TextView(getContext());
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            item.addView(name);
            return new ButtonHolder(item, icon, name);
        }

        @Override
        public void onBindViewHolder(ButtonHolder holder, int position) {
            EightButton button = buttons.get(position);
            holder.name.setText(button.getName());
            // Picasso is asked to load only when an icon address is given.
            if (!TextUtils.isEmpty(button.getIcon())) {
                Picasso.with(getContext()).load(button.getIcon()).into(holder.icon);
            }
        }

        @Override
        public int getItemCount() {
            return buttons.size();
        }
    }
}
