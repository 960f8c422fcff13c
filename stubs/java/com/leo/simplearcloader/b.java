/*
 * Stand-in for the SimpleArcLoader library's loading dialog under its shrunk name
 * com.leo.simplearcloader.b, written from its callers: a platform Dialog with a spinner and the
 * configured text.
 */
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b extends Dialog {
    private ArcConfiguration configuration;

    public b(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        SimpleArcLoader loader = new SimpleArcLoader(getContext());
        box.addView(loader);
        if (configuration != null) {
            // Only the first configured colour tints the spinner (see SimpleArcLoader), while the
            // library's arc cycles through each of the colours.
            loader.refreshArcLoaderDrawable(configuration);
            if (configuration.getText() != null && !configuration.getText().isEmpty()) {
                TextView text = new TextView(getContext());
                text.setText(configuration.getText());
                box.addView(text);
            }
        }
        setContentView(box);
    }
}
