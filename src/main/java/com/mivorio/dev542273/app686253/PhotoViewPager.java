/*
 * A ViewPager that adds only the package-visible activeView field; both constructors pass straight
 * to ViewPager, and the AttributeSet one serves inflation from a layout.
 */
package com.mivorio.dev542273.app686253;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The content screens' pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page view that a pending action is for; the screens clear it when a page is selected.
     */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
