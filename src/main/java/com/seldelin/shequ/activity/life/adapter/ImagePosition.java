/*
 * Pairs a list of image paths or URLs with the selected index, which adapters hand to the gallery
 * launcher.
 */
package com.seldelin.shequ.activity.life.adapter;

import java.util.List;

public class ImagePosition {
    private int position;
    private List<String> images;

    public ImagePosition(int position, List<String> images) {
        this.position = position;
        this.images = images;
    }

    public int getPosition() {
        return position;
    }

    public List<String> getImages() {
        return images;
    }
}
