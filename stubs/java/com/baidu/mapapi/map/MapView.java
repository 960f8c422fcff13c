// Stands in for the Baidu map SDK's MapView. Plain stand-in: no map tiles can be had here, so it
// is an empty grey panel that holds a BaiduMap keeping the state the code sets on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE8));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    /**
     * Empty in this stub, whereas Baidu's MapView pauses its map rendering here.
     */
    public void onPause() {
    }

    public void onDestroy() {
    }
}
