/*
 * An empty FrameLayout subclass that gives the search field its own view type in layouts.
 */
package com.telderia.foodz.Search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The search view field of Landing_page and MainActivity; they only hold it, and search itself
 * runs in Search_list.
 */
public class MaterialSearchView extends FrameLayout {
    /**
     * The layout inflater calls this constructor when the view is declared in XML.
     */
    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
