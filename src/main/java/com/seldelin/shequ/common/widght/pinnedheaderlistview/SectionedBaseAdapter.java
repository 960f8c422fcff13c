package com.seldelin.shequ.common.widght.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list in sections: each section is its header row followed by its items. Subclasses
 * give the sections and their items; this class maps the list's flat positions onto them.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * The view types must lie in 0..getViewTypeCount()-1, and the list recycles views by type, so
     * a header's convertView is only ever another header's view, and likewise for items.
     */
    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Each section takes one row for its header plus its items. For sections of 2 and 0 items the
     * count is (2 + 1) + (0 + 1) = 4.
     */
    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * The section that the flat position falls in; positions past the end give the last section.
     */
    public final int getSectionForPosition(int position) {
        // Walks the sections in order, so each call costs one getCountForSection per section
        // passed. For sections of 2 and 0 items, positions 0..2 fall in section 0 and position 3
        // falls in section 1.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // With no sections this gives 0.
        return Math.max(0, getSectionCount() - 1);
    }

    /**
     * The item index inside its section, or -1 for a section header.
     */
    public int getPositionInSectionForPosition(int position) {
        // The first row of a section is its header, so the item index is shifted down by one. For
        // sections of 2 and 0 items: position 0 gives -1, position 2 gives 1, and position 3 gives
        // 3 - 3 - 1 = -1, the empty section's header.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        // A position past the end also gives -1, so isSectionHeader counts it as a header.
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        // Headers have no item of their own, so they give -1 here and null from getItem.
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
