/*
 * Full-screen host activity that puts a map fragment into its tabcontent container. It reads a
 * position from the launching intent's extras and passes it on, together with a page marker, in
 * the fragment's arguments.
 */
package com.telderia.foodz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

public class Maps_new extends AppCompatActivity {
    FrameLayout tabcontent;
    /**
     * Stays 0 unless the launching intent carries extras; it is forwarded to the fragment
     * unchanged.
     */
    int my_position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_new);
        tabcontent =(FrameLayout)findViewById(R.id.tabcontent);

        Bundle extras = getIntent().getExtras();
        // Without extras no fragment is added, so the container stays empty.
        if(extras!=null)
        {
            my_position = extras.getInt("my_position_is");

            Maps_fragment fragobj = new Maps_fragment();
            Bundle args = new Bundle();
            args.putInt("my_position_is",my_position);
            args.putString("page_is","maps_new");
            fragobj.setArguments(args);

            // commitAllowingStateLoss lets the replace run even after the activity's state was
            // saved, at the cost of the transaction possibly not being kept when the activity is
            // restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, fragobj).commitAllowingStateLoss();
        }
    }
}
