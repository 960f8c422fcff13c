/*
 * Builds the fixed entries that filter menus show beside loaded data: an "all" district, a
 * "nearby" region with four radius districts, an "all" category and six store sort orders. It also
 * builds a WeChat OAuth authorize link. Each call returns new objects, so callers may change them
 * without affecting later calls. Zero and negative ids (0, and -99 to -104) mark these built-in
 * entries.
 */
package com.seldelin.shequ.common.utils;

import com.seldelin.shequ.R;
import com.seldelin.shequ.config.HttpConfig;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.LifeRegion;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.StoreType;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项默认设置
 */
public class FilterDefaults {

    /**
     * Public, non-final statics that any class may read or reassign. They start as empty text and
     * 4000.
     */
    public static String defaultText = "";
    public static int defaultLimit = 4000;

    /**
     * 全部商圈
     */
    public static LifeDistrict createAllShoppingArea() {
        LifeDistrict lifeDistrict = new LifeDistrict();
        lifeDistrict.setShoppingAreaName("全部商圈");
        // An area id of 0 and a shopping-area id of 0 together form the "all districts" entry.
        lifeDistrict.setAreaId(0);
        lifeDistrict.setShoppingAreaId(0);
        return lifeDistrict;
    }

    /**
     * 微信授权生成的url
     *
     * @param code 分享参数
     * @return 微信授权url
     */
    public static String buildWechatAuthUrl(String code) {
        // The appid and the redirect base come from HttpConfig.current at call time. The page path
        // after the base is already percent-encoded, while code is inserted as is as the appShare
        // value. The link requests scope snsapi_base with state 2.
        return "https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + HttpConfig.current.wechatAppId + "&redirect_uri=" + HttpConfig.current.redirectBaseUrl + "html5%2Fmd_base%2Fresources%2FoverPage.html?appShare="
                + code + "&response_type=code&scope=snsapi_base&state=2#wechat_redirect";
    }


    /**
     * 生成附近商圈
     */
    public static List<LifeDistrict> createNearbyDistricts() {
        // All four entries point to the nearby region through its area id, -100, which is read
        // from a fresh createNearbyRegion call each time. Shopping-area ids run from -101 (全城)
        // down to -104 (5km).
        LifeDistrict lifeDistrict = new LifeDistrict();
        lifeDistrict.setShoppingAreaName("全城");
        lifeDistrict.setShoppingAreaId(-101);
        lifeDistrict.setAreaId(createNearbyRegion().getRegionId());

        LifeDistrict lifeDistrict2 = new LifeDistrict();
        lifeDistrict2.setShoppingAreaName("1km");
        lifeDistrict2.setShoppingAreaId(-102);
        lifeDistrict2.setAreaId(createNearbyRegion().getRegionId());

        LifeDistrict lifeDistrict3 = new LifeDistrict();
        lifeDistrict3.setShoppingAreaName("3km");
        lifeDistrict3.setShoppingAreaId(-103);
        lifeDistrict3.setAreaId(createNearbyRegion().getRegionId());


        LifeDistrict lifeDistrict4 = new LifeDistrict();
        lifeDistrict4.setShoppingAreaName("5km");
        lifeDistrict4.setShoppingAreaId(-104);
        lifeDistrict4.setAreaId(createNearbyRegion().getRegionId());

        List<LifeDistrict> lifeDistricts = new ArrayList<>();
        lifeDistricts.add(lifeDistrict);
        lifeDistricts.add(lifeDistrict2);
        lifeDistricts.add(lifeDistrict3);
        lifeDistricts.add(lifeDistrict4);
        return lifeDistricts;
    }

    /**
     * 创建附近的地区
     *
     * @return LifeRegion
     */
    public static LifeRegion createNearbyRegion() {
        // Region id -100 with parent -99. The districts from createNearbyDistricts use this region
        // id as their area id.
        LifeRegion lifeRegion = new LifeRegion();
        lifeRegion.setAreaName("附近");
        lifeRegion.setRegionId(-100);
        lifeRegion.setPid(-99);
        return lifeRegion;
    }

    /**
     * 全部分类
     *
     * @return Type
     */
    public static LifeType createAllType() {
        // Type id 0 with parent -1, plus separate icons for the normal and the pressed state.
        LifeType type = new LifeType();
        type.setTypeName("全部分类");
        type.setTypeId(0);
        type.setParentId(-1);
        type.setResId(R.drawable.ic_store_all);
        type.setPressedResId(R.drawable.ic_store_all_selected);
        return type;
    }

    /**
     * 生成服务以及商店排列方式
     * @return 排列方式
     */
    public static List<StoreType> createStoreSortTypes() {

        // Six sort orders with ids 1 to 6. Each has a normal and a pressed icon, and none shows
        // the right picture.
        List<StoreType> types = new ArrayList<>();

        StoreType lifeType = new StoreType();

        lifeType.setName("智能排序");
        lifeType.setResId(R.drawable.store_sort_default);
        lifeType.setPressedResId(R.drawable.store_sort_choose);
        lifeType.setId(1);
        lifeType.setIsShowRightPic(false);

        StoreType lifeType1 = new StoreType();

        lifeType1.setName("距离最近");
        lifeType1.setResId(R.drawable.store_distace_default);
        lifeType1.setPressedResId(R.drawable.store_distace_choose);
        lifeType1.setId(2);
        lifeType1.setIsShowRightPic(false);

        StoreType lifeType2 = new StoreType();

        lifeType2.setName("折扣最大");
        lifeType2.setResId(R.drawable.store_discount_default);
        lifeType2.setPressedResId(R.drawable.store_discount_choose);
        lifeType2.setId(3);
        lifeType2.setIsShowRightPic(false);

        StoreType lifeType3 = new StoreType();

        lifeType3.setName("评价最好");
        lifeType3.setResId(R.drawable.store_appraise_default);
        lifeType3.setPressedResId(R.drawable.store_appraise_choose);
        lifeType3.setId(4);
        lifeType3.setIsShowRightPic(false);

        StoreType lifeType4 = new StoreType();

        lifeType4.setName("人均最高");
        lifeType4.setResId(R.drawable.store_high_default);
        lifeType4.setPressedResId(R.drawable.store_high_choose);
        lifeType4.setId(5);
        lifeType4.setIsShowRightPic(false);

        StoreType lifeType5 = new StoreType();

        lifeType5.setName("人均最低");
        lifeType5.setResId(R.drawable.store_low_default);
        lifeType5.setPressedResId(R.drawable.store_low_choose);
        lifeType5.setId(6);
        lifeType5.setIsShowRightPic(false);

        // The list is not in id order: 人均最低 (id 6) comes before 人均最高 (id 5). So for the last two
        // entries the list position is not id - 1, and callers must look up a choice by id rather
        // than by index.
        types.add(lifeType);
        types.add(lifeType1);
        types.add(lifeType2);
        types.add(lifeType3);
        types.add(lifeType5);
        types.add(lifeType4);

        return types;
    }
}
