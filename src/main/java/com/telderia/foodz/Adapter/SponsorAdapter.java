/*
 * Fills a list with one checkbox row per name from parallel arrays of names and image resource
 * ids, allowing at most one checked row. The checked row's index lives in selected_position. Each
 * checkbox change updates that index and redraws every row, so the rows read it back to set their
 * checked state.
 */
package com.telderia.foodz.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telderia.foodz.Font.TypeFont;
import com.telderia.foodz.R;

public class SponsorAdapter extends BaseAdapter {

    String [] username;
    int [] image;
    Context context;
    /**
     * Static, so every instance shares one inflater, and each construction replaces it.
     */
    private static LayoutInflater inflater=null;
    /**
     * A value of -1 means no row is checked.
     */
    Integer selected_position=-1;

    public SponsorAdapter(Context mainActivity, String[] usernames, int[] userimage) {
        this.username=usernames;
        this.context=mainActivity;
        this.image=userimage;
        inflater = ( LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The name array sets the row count, so the image array must be at least as long.
        return username.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned as the item.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public class Holder
    {
        ImageView userimg;
        TextView username,description;
        CheckBox chkbox;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder=new Holder();
        View rowView;

        // A new row is inflated on every call and convertView is not reused.
        rowView = inflater.inflate(R.layout.sponsor_row_item, null);

        holder.userimg=(ImageView) rowView.findViewById(R.id.userimage);
        holder.username=(TextView) rowView.findViewById(R.id.username);
        holder.description=(TextView) rowView.findViewById(R.id.user_description);
        holder.chkbox=(CheckBox) rowView.findViewById(R.id.checkbox);


        // The name text set here is replaced by the array entry further down.
        holder.username.setText(R.string.sponsor_name);
        holder.username.setTypeface(TypeFont.setFontBold(context));
        holder.description.setText(R.string.sponsor_description);
        holder.description.setTypeface(TypeFont.setFontLight(context));
        // The checked state is set before the listener is attached, so restoring it does not fire
        // the listener.
        holder.chkbox.setChecked(position == selected_position);

        holder.chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // For example, if row 0 is checked and row 2 is then checked, the index becomes 2.
                // The redraw rebuilds row 0 unchecked.
                if (isChecked)
                    selected_position = position;
                else
                    selected_position = -1;
                notifyDataSetChanged();
            }
        });

        holder.username.setText(username[position]);
        // Picasso loads the drawable resource id, scaled to fill the image view with a center
        // crop.
        Picasso.with(context).load(image[position]).centerCrop().fit().into(holder.userimg);

        return rowView;
    }

}
