/*
 * newInstance stores the page position in the fragment's arguments, and onCreateView reads it back
 * to pick the page's colour. Because the position lives in the arguments, a fragment re-created by
 * the framework keeps its page.
 */
package com.telderia.foodz;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the app tour. AppTourActivity shows the page's title and description itself; the
 * page holds the picture, a plain placeholder colour per page.
 */
public class Appfragment extends Fragment {
    /**
     * Indexed by position modulo the array length, so pages after the third reuse the colours.
     */
    private static final int[] PAGE_COLORS = {0xFFDE3E3E, 0xFF3E6FDE, 0xFF2E9E5B};

    public static Fragment newInstance(int position, Context context) {
        Appfragment fragment = new Appfragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView page = new ImageView(getActivity());
        // Position 3 wraps to index 0 and position 4 to index 1.
        page.setImageDrawable(new ColorDrawable(PAGE_COLORS[getArguments().getInt("position") % PAGE_COLORS.length]));
        return page;
    }
}
