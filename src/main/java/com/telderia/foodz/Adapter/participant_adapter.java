/*
 * Shows a fixed list of fourteen participant names, one row each, with a separator view under
 * every row except the last. The view and name fields are shared by all rows and rewritten on
 * every bind.
 */
package com.telderia.foodz.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telderia.foodz.R;

import java.util.ArrayList;

public class participant_adapter extends RecyclerView.Adapter<participant_adapter.ViewHolder> {

    ArrayList<String> participant_names=new ArrayList<>();
    ArrayList<String> participant_invite_ArrayList1=new ArrayList<>();

    Context context;
    /**
     * The ViewHolder constructor and onBindViewHolder both overwrite these fields, so they only
     * ever point at one row's views.
     */
    TextView participant_name,view;
    String currentparticipant;


    public participant_adapter (Context con) {
        context = con;

        participant_names.add("Alex Rowan");
        participant_names.add("Sam Fielder");
        participant_names.add("Chris Delano");
        participant_names.add("Alex Rowan");
        participant_names.add("Sam Fielder");
        participant_names.add("Chris Delano");
        participant_names.add("Alex Rowan");
        participant_names.add("Sam Fielder");
        participant_names.add("Chris Delano");
        participant_names.add("Alex Rowan");
        participant_names.add("Sam Fielder");
        participant_names.add("Chris Delano");
        participant_names.add("Sam Fielder");
        participant_names.add("Chris Delano");


    }


    @Override
    public int getItemCount() {

        return   participant_names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // These assignments update the adapter's shared fields, not fields of the holder.
            participant_name = (TextView) itemView.findViewById(R.id.participant_name);
            view = (TextView) itemView.findViewById(R.id.view);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.e("position1",""+position);
        currentparticipant=participant_names.get(position);

        // Bind to the views of this holder, not the last created row
        participant_name = (TextView) holder.itemView.findViewById(R.id.participant_name);
        view = (TextView) holder.itemView.findViewById(R.id.view);

        // With fourteen names, only position 13 hides its separator.
        if(position==participant_names.size()-1)
        {
            view.setVisibility(View.GONE);
        }
        else
        {
            view.setVisibility(View.VISIBLE);
        }

        participant_name.setText(currentparticipant);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View create_view= LayoutInflater.from(parent.getContext()).inflate(R.layout.participant_adapter_desigin,parent,false);
        return new ViewHolder(create_view);

    }
}
