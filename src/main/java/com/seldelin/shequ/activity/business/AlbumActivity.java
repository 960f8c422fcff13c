/*
 * Shows a grid of image addresses handed over by launch and opens the gallery at the tapped
 * picture. launch puts the list under "imgs" and starts this screen with a shared-element
 * transition from the tapped view. onCreate reads that list back, builds a three-column grid only
 * when the list is not empty, and wires item taps to GalleryAnimationActivity.
 */
package com.seldelin.shequ.activity.business;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.GalleryAnimationActivity;
import com.seldelin.shequ.activity.business.adapter.PictureAdapter;
import com.seldelin.shequ.common.widght.CustomToolBar;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity {

    private PictureAdapter adapter;
    private RecyclerView recyclerView;
    private CustomToolBar toolBar;
    private ArrayList<String> images;

    /**
     * The caller passes the view that acts as the shared element. Its transition name is set only
     * on API 21 and up, but the options are built on every version with the same resource string,
     * so the target layout must use that name too.
     */
    public static void launch(android.support.v7.app.AppCompatActivity activity, View transitionView, ArrayList<String> imgs) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("EXTRA_TRANSITION", "EXPLODE");
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上通过TransitionName寻找共享元素
            //此处在前一个Activity中指定共享的View的transitionName,然后在第二个Activity中通过同样的transitionName找到该View
            transitionView.setTransitionName(activity.getString(R.string.transition_name));
        }
        android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, activity.getString(R.string.transition_name));
        intent.putExtra("imgs", imgs);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            images = getIntent().getStringArrayListExtra("imgs");
        }
        setContentView(R.layout.activity_album);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (!images.isEmpty()) {
            // The grid has three columns per row. With an empty list no layout manager or adapter
            // is set, so the grid stays blank.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new PictureAdapter(this, images);
            recyclerView.setAdapter(adapter);
        }
        // the adapter only exists when there are images to show
        if (adapter != null) {
            adapter.setListener(new PictureAdapter.PictureClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The gallery gets the full list and the tapped position, so it opens on the
                    // same picture and can page through the rest.
                    GalleryAnimationActivity.launch(AlbumActivity.this, view, images, position);
                }
            });
        }
    }
}
