package com.seldelin.shequ.activity.life;

import android.os.Bundle;

import com.seldelin.shequ.activity.GalleryAnimationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice's pictures, paged from the tapped one ("position"). It is the gallery, started with
 * the notice's list under "images".
 */
public class ProductPhotoActivity extends GalleryAnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        List<String> images = (List<String>) getIntent().getSerializableExtra("images");
        // The gallery reads its pictures from "imgs", so the list is put there before
        // super.onCreate runs. A missing "images" extra gives an empty list, not null.
        getIntent().putStringArrayListExtra("imgs", new ArrayList<>(images == null ? new ArrayList<String>() : images));
        super.onCreate(savedInstanceState);
    }
}
