/*
 * Fragment that lists the menu items belonging to one category in a vertical RecyclerView, binding
 * each row through a MenuViewModal. setValues supplies the full menu list and the category name,
 * and also stores that category's items as JSON in the arguments. When onCreateView finds no name
 * set, it rebuilds both from those arguments. It then filters by category name, ignoring case, and
 * hands the result to the adapter.
 */
package com.telderia.foodz;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telderia.foodz.databinding.MenuStarterRecyclerBinding;
import com.telderia.foodz.modal.Menumodal;
import com.telderia.foodz.viewModel.MenuViewModal;

import java.util.ArrayList;

public class Menu_starter extends Fragment {

    Menu_starter_adapter mAdapter;
    RecyclerView mListView;
    /**
     * The full menu as given to setValues, or the already-filtered list when restored from the
     * arguments.
     */
    ArrayList<Menumodal> final_menumodal = new ArrayList<>();
    String final_menu_name;
    /**
     * The items shown on this page; it is rebuilt on every onCreateView and shared by reference
     * with the adapter.
     */
    ArrayList<Menumodal> category_menumodal = new ArrayList<>();
    /**
     * Must be called before the view is created. The list is held by reference, not copied. The
     * page's own items and name are also kept in the arguments, for a page that the system makes
     * again (rotation, restore).
     */
    public void setValues(ArrayList<Menumodal> menumodal, String menu_name) {
        final_menumodal = menumodal;
        final_menu_name = menu_name;
        ArrayList<Menumodal> page = new ArrayList<>();
        // Only items whose category name matches ignoring case are serialised, so "Starters" also
        // matches "starters".
        for (Menumodal item : menumodal) {
            if (item.getRestaurant_category().getFood_category_name().equalsIgnoreCase(menu_name)) page.add(item);
        }
        Bundle args = new Bundle();
        args.putString("menu", new Gson().toJson(page));
        args.putString("menu_name", menu_name);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_menu_starter, container, false);
        // A null name means setValues never ran on this instance. If the arguments are also
        // missing, the list stays empty and the name stays null, and nothing is shown.
        if (final_menu_name == null && getArguments() != null) {
            final_menumodal = new Gson().fromJson(getArguments().getString("menu"), new TypeToken<ArrayList<Menumodal>>() {}.getType());
            final_menu_name = getArguments().getString("menu_name");
        }

        // Clearing first keeps a second onCreateView, such as on return from the back stack, from
        // adding the same items twice.
        category_menumodal.clear();
        for (int i = 0; i < final_menumodal.size(); i++) {
         if (final_menumodal.get(i).getRestaurant_category().getFood_category_name().equalsIgnoreCase(final_menu_name))
            {
                category_menumodal.add(final_menumodal.get(i));
            }
        }

        mListView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mAdapter = new Menu_starter_adapter(getActivity(), category_menumodal);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(mAdapter);
        // The adapter already holds this list from its constructor; the call also triggers
        // notifyDataSetChanged.
        mAdapter.setvalues(category_menumodal);

        return v;
    }
    /**
     * Binds each menu item to a row, creating a fresh view model on every bind.
     */
    class Menu_starter_adapter extends RecyclerView.Adapter<Menu_starter_adapter.ViewHolder> {

        Context context;
        ArrayList<Menumodal> items = new ArrayList<>();
        /**
         * Overwritten on every onCreateViewHolder; each row keeps its own binding in its
         * ViewHolder.
         */
        MenuStarterRecyclerBinding binding;


        public Menu_starter_adapter(Context context, ArrayList<Menumodal> category_menumodal) {
            this.context = context;
            items = category_menumodal;
        }


        public void setvalues(ArrayList<Menumodal> category_menumodal) {
            items = category_menumodal;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.menu_starter_recycler, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.binding.setViewModel(new MenuViewModal(context, items.get(position)));
        }

        @Override
        public int getItemCount() {
            // Equivalent to items.size(), since a size is never negative.
            return items.size() > 0 ? items.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            MenuStarterRecyclerBinding binding;

            public ViewHolder(MenuStarterRecyclerBinding itemView) {
                // The row's root view is the binding's relativeid view.
                super(itemView.relativeid);
                this.binding = itemView;
            }

        }
    }
}
