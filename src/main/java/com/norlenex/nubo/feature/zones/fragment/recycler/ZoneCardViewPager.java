package com.norlenex.nubo.feature.zones.fragment.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages through a zone card's camera thumbnails when they do not fit on one page.
 */
public class ZoneCardViewPager extends ViewPager {

    public ZoneCardViewPager(Context context) {
        super(context);
    }

    public ZoneCardViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
