/*
 * Builds one horizontal row of equal-width cells from a list of modules, each a 48 dp picture
 * loaded by Picasso above its name. setModules rebuilds the row from scratch. The row number and
 * the click listener are read only when a cell is tapped, so both can be set before or after the
 * modules.
 */
package com.seldelin.shequ.common.widght.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.model.BusinessServeItem;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row of home modules sharing the width equally, each a picture over its name. A tap reports
 * the row and the module's index in it.
 */
public class AverageModuleView extends LinearLayout {

    /**
     * Row number passed back with every tap; it stays 0 until setRow is called.
     */
    private int row;
    private OnAverageItemClickListener listener;

    public AverageModuleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setModules(List<BusinessServeItem> modules) {
        removeAllViews();
        // Picture side in pixels is 48 dp times the screen density, e.g. 96 px at density 2.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < modules.size(); i++) {
            // Copied into a final local so each cell's click handler keeps its own index.
            final int position = i;
            BusinessServeItem module = modules.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView picture = new ImageView(getContext());
            if (!TextUtils.isEmpty(module.getPicture())) {
                Picasso.with(getContext()).load(module.getPicture()).into(picture);
            }
            TextView name = new TextView(getContext());
            name.setText(module.getName());
            item.addView(picture, new LayoutParams(size, size));
            item.addView(name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, row, position);
                    }
                }
            });
            // Zero width with weight 1 gives every cell the same share, e.g. a third of the row
            // for three modules.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnAverageItemClickListener(OnAverageItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnAverageItemClickListener {
        void onItemClick(View view, int rowPosition, int position);
    }
}
