// Stand-in for the com.takusemba.multisnaprecyclerview library (not served): a RecyclerView that snaps to an item.
package com.takusemba.multisnaprecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MultiSnapRecyclerView extends RecyclerView {

    public MultiSnapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearSnapHelper always snaps the item nearest the centre, whereas the library's view
        // reads its snap gravity and interval from layout attributes, which are ignored here.
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
