package com.prirator.common.widget.viewpagerindictor;

/**
 * Valid indices for getIconResId run from 0 to getCount() - 1.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at index
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
