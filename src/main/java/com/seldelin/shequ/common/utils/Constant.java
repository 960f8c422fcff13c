package com.seldelin.shequ.common.utils;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.LifeRegion;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.UserChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed entries the app adds to data it gets elsewhere: the "all" choices in front of the
 * cached store filters, the home shortcuts every user has and the gold-coin animation frames.
 */
public class Constant {

    /** Id 0 stands for "all" in every filter. */
    public static LifeType getDefaultType() {
        LifeType type = new LifeType();
        type.setTypeId(0);
        type.setName("全部分类");
        return type;
    }

    /**
     * The "all regions" entry. Id 0 as with the type, and a new object on each call, so callers
     * may put it in front of their own list.
     */
    public static LifeRegion getDefaultRegion() {
        LifeRegion region = new LifeRegion();
        region.setRegionId(0);
        region.setName("全部地区");
        return region;
    }

    /**
     * The "all shopping areas" entry. The district's id is its shopping-area id, so the 0 goes
     * there.
     */
    public static LifeDistrict getDefaultDistrict() {
        LifeDistrict district = new LifeDistrict();
        district.setShoppingAreaId(0);
        district.setShoppingAreaName("全部商圈");
        return district;
    }

    /**
     * A new list on every call, so callers may add the user's own shortcuts to it. No shortcut
     * is fixed at present; the home grid shows the ones the user picked.
     */
    public static List<UserChoose> getHomeDefaultUserChoose() {
        return new ArrayList<>();
    }

    /** Frames of the gold-coin animation on the home page. */
    public static int[] getGoldenResource() {
        // Three frames with the red bag first and last, so the animation starts and ends on the
        // bag.
        return new int[]{R.drawable.red_bag, R.drawable.plus, R.drawable.red_bag};
    }
}
