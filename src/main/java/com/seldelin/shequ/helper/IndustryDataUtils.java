package com.seldelin.shequ.helper;

import com.seldelin.shequ.model.ListIndustry;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant industries that the store filter offers and that merchant rows show as coloured
 * tags. A merchant's industryClass lists its industry ids separated by commas.
 */
public class IndustryDataUtils {

    private static List<ListIndustry> industries;

    /**
     * Splits on every comma, so "1,3" gives {"1", "3"}. Spaces are kept, and a null industryClass
     * throws NullPointerException.
     */
    public static String[] splitIndustryClass(String industryClass) {
        return industryClass.split(",");
    }

    /**
     * Built on the first call and then shared. Every caller gets the same list, so any change made
     * to it is seen by later callers.
     */
    public static List<ListIndustry> getIndustries() {
        if (industries == null) {
            industries = new ArrayList<>();
            // The colour is six hex digits without a leading '#'.
            industries.add(create(1, "餐饮美食", "食", "FF7043"));
            industries.add(create(2, "生活服务", "服", "42A5F5"));
            industries.add(create(3, "休闲娱乐", "乐", "66BB6A"));
        }
        return industries;
    }

    /**
     * Returns the same shared list as getIndustries.
     */
    public static List<ListIndustry> getIndustryList() {
        return getIndustries();
    }

    private static ListIndustry create(int id, String name, String shortName, String colour) {
        ListIndustry industry = new ListIndustry();
        industry.setId(id);
        industry.setName(name);
        industry.setShortX(shortName);
        industry.setColour(colour);
        return industry;
    }
}
