/*
 * Backs the navigation drawer's list. Each row shows a label, a drawable looked up by name and,
 * for the News and My Tickets labels, a badge count read from SessionManager. A tap is dispatched
 * by comparing the row's label against string resources. It then closes the drawer and starts an
 * activity, opens the login dialog through login_popup, or shows the invite chooser through
 * invite_popup. Labels and image names arrive as parallel arrays, and the context must be an
 * Activity because the click handler and login_popup cast it.
 */
package com.telderia.foodz.Adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.telderia.foodz.Bookmark;
import com.telderia.foodz.CouponActivity;
import com.telderia.foodz.Feedback;
import com.telderia.foodz.Font.TypeFont;
import com.telderia.foodz.Invite_activity_new;
import com.telderia.foodz.LoginActivity;
import com.telderia.foodz.MainActivity;
import com.telderia.foodz.News;
import com.telderia.foodz.R;
import com.telderia.foodz.Recommendation;
import com.telderia.foodz.Settings;
import com.telderia.foodz.Settings_group;
import com.telderia.foodz.Suggest_restaurant;
import com.telderia.foodz.WebLoad;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.utils.Apputil;

public class MenuAdapter extends BaseAdapter {

    /**
     * Static, so one inflater is shared by every MenuAdapter instance; each constructor overwrites
     * it with one from its own context.
     */
    private static LayoutInflater inflater = null;
    /**
     * Parallel arrays: menuitem[i] is the visible label and menuitem_img[i] the drawable resource
     * name for row i.
     */
    String[] menuitem, menuitem_img;
    Context context;
    Integer selected_position = -1;
    SessionManager sessionManager = new SessionManager();
    DrawerLayout drawer;
    /**
     * Snapshot of SessionManager.isLoggedIn() taken in the constructor; clicks gate entries on
     * this value, so a login made later is seen only by a newly built adapter.
     */
    boolean is_login;
    int[] image;

    public MenuAdapter(Context mainActivity, String[] menu, String[] menu_im, DrawerLayout dra) {
        menuitem = menu;
        menuitem_img = menu_im;
        context = mainActivity;
        drawer = dra;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        is_login = sessionManager.isLoggedIn();
    }

    /**
     * Row count comes from the label array only, so menuitem_img needs at least as many entries or
     * getView fails on the index.
     */
    public int getCount() {
        return menuitem.length;
    }

    /**
     * Returns the position itself rather than the label.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        // A new row and Holder are inflated on every call; the holder only collects this row's
        // views while it is being filled.
        View rowView = inflater.inflate(R.layout.foodz_menu_row_item, null);
        holder.badge_is = (RelativeLayout) rowView.findViewById(R.id.badge_is);
        holder.rel_id = (RelativeLayout) rowView.findViewById(R.id.rel_id);
        holder.menu_img = (ImageView) rowView.findViewById(R.id.menu_img);
        String imageName = menuitem_img[position];
        // Resolves the image by its resource name at runtime, e.g. an entry "menu_home" maps to
        // R.drawable.menu_home in this package; getIdentifier yields 0 when no such drawable
        // exists.
        int resID = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        holder.menu_img.setImageResource(resID);
        holder.my_batch = (TextView) rowView.findViewById(R.id.my_batch);
        holder.menu_name = (TextView) rowView.findViewById(R.id.menu_name);
        holder.menu_name.setText(menuitem[position]);
        holder.menu_name.setTypeface(TypeFont.setFontBold(context));

        // Badge counters are shown only for the News and My Tickets entries
        if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_News))) {
            // A zero count hides the badge; any other count is shown as text, e.g. 3 becomes "3".
            if (sessionManager.get_news_badge() == 0)
                holder.badge_is.setVisibility(View.GONE);
            else {
                holder.my_batch.setText("" + sessionManager.get_news_badge());
                holder.badge_is.setVisibility(View.VISIBLE);
            }
        } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_MyTickets))) {
            if (sessionManager.get_ticket_badge() == 0)
                holder.badge_is.setVisibility(View.GONE);
            else {
                holder.my_batch.setText("" + sessionManager.get_ticket_badge());
                holder.badge_is.setVisibility(View.VISIBLE);
            }
        } else {
            holder.badge_is.setVisibility(View.GONE);
        }

        holder.rel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shadows the field with an Activity cast; a context that is not an Activity would
                // throw ClassCastException here.
                final Activity context = ((Activity) MenuAdapter.this.context);
                // The drawer is closed first on every tap, including taps on labels that match no
                // branch.
                drawer.closeDrawer(GravityCompat.START);
                // Branches match the label case-insensitively against string resources, so the
                // labels passed in must come from these same resources in the current locale; a
                // label matching none only closes the drawer.
                if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_Settings))) {
                    if (is_login) {
                        Intent i = new Intent(context, Settings.class);
                        context.startActivity(i);
                    } else {
                        // Each gated entry passes its own key to login_popup, so the login dialog
                        // knows which entry asked for it.
                        login_popup("settings");
                    }

                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_InviteFriends))) {
                    invite_popup();
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_RecommendedtoMe))) {
                    if (is_login) {
                        Intent i = new Intent(context, Recommendation.class);
                        // type_is tells Recommendation which list to show; the by-me branch below
                        // passes RecommendedbyMe instead.
                        i.putExtra("type_is", "RecommendedtoMe");
                        context.startActivity(i);
                    } else {
                        login_popup("rem_to");
                    }
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_RecommendedbyMe))) {
                    if (is_login) {
                        Intent i = new Intent(context, Recommendation.class);
                        i.putExtra("type_is", "RecommendedbyMe");
                        context.startActivity(i);
                    } else {
                        login_popup("rem_by");
                    }
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_Bookmarks))) {
                    if (is_login) {
                        Intent i = new Intent(context, Bookmark.class);
                        context.startActivity(i);
                    } else {
                        login_popup("bookmark");
                    }
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_Rateus))) {
                    // Open the store app, falling back to the web store page
                    final String appPackageName = context.getPackageName();
                    // The market scheme is handled by an installed store app; without one,
                    // startActivity throws ActivityNotFoundException and the same package id is
                    // opened as a web page instead.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_AboutHelp))) {
                    Intent i = new Intent(context, Settings_group.class);
                    context.startActivity(i);
                }
                else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_News))) {
                    if (is_login) {
                        // Clears only the news count and writes the ticket count back unchanged,
                        // e.g. news 3 and tickets 2 become 0 and 2; notifyDataSetChanged then
                        // redraws the rows so the News badge hides.
                        sessionManager.news_ticket_badge(0, sessionManager.get_ticket_badge());
                        notifyDataSetChanged();
                        Intent i = new Intent(context, News.class);
                        context.startActivity(i);
                    } else {
                        login_popup("news");
                    }
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_MyTickets))) {
                    if (is_login) {
                        // Mirrors the News branch: keeps the news count and zeroes the ticket
                        // count before opening CouponActivity.
                        sessionManager.news_ticket_badge(sessionManager.get_news_badge(), 0);
                        notifyDataSetChanged();
                        Intent i = new Intent(context, CouponActivity.class);
                        context.startActivity(i);
                    } else {
                        login_popup("ticket");
                    }
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_Home))) {
                    Intent i = new Intent(context, MainActivity.class);
                    context.startActivity(i);
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_Suggest_restaurant))) {
                    if (is_login) {
                        Intent i = new Intent(context, Suggest_restaurant.class);
                        context.startActivity(i);
                    } else {
                        login_popup("sugges_rest");
                    }
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_Contact_us))) {
                    if (is_login) {
                        Intent i = new Intent(context, Feedback.class);
                        context.startActivity(i);
                    } else {
                        login_popup("contact_us");
                    }
                } else if (menuitem[position].equalsIgnoreCase(context.getResources().getString(R.string.menu_Blog))) {
                    // WebLoad reads Booking_url as the page to load and type "blog" to pick its
                    // title and empty-state text.
                    Intent intent = new Intent(context, WebLoad.class);
                    intent.putExtra("Booking_url", "https://www.restaurant-app.example/blog/");
                    intent.putExtra("type", "blog");
                    context.startActivity(intent);
                }

            }
        });


        return rowView;
    }

    /**
     * Shows LoginActivity as a dialog fragment through the framework FragmentManager, handing over
     * key under "key_login"; requires context to be an Activity.
     */
    private void login_popup(String key) {
        FragmentManager fm = ((Activity) context).getFragmentManager();
        LoginActivity dialogFragment = new LoginActivity();
        Bundle args = new Bundle();
        args.putString("key_login", key);
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, "Sample Fragment");
    }

    /**
     * Groups the views of one row for getView; it is not kept with the row between calls.
     */
    public class Holder {
        RelativeLayout badge_is;
        TextView menu_name, my_batch;
        ImageView menu_img;
        RelativeLayout rel_id;
    }


    /**
     * Builds a chooser dialog titled with the Invite Friends label in dark text via Html.fromHtml;
     * the Close button only dismisses it.
     */
    public void invite_popup() {

        // The list holds a single entry, so the click index item is always 0 and maps to this
        // label.
        final CharSequence[] items = {context.getResources().getString(R.string.pop_contact)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Html.fromHtml("<font color='#222222'>" + context.getResources().getString(R.string.menu_InviteFriends) + "</font>"));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals(context.getResources().getString(R.string.pop_fb))) {

                    Apputil.FBAppEventsLogger(context, "invite_friends_fb");

                    String appLinkUrl = "https://fb.me/APP_LINK_ID";
                    String previewImageUrl = "https://www.restaurant-app.example/images/app_logo.png";

                    // The invite dialog is shown only when AppInviteDialog.canShow() reports
                    // support; the chooser is dismissed either way.
                    if (AppInviteDialog.canShow()) {
                        AppInviteContent content = new AppInviteContent.Builder()
                                .setApplinkUrl(appLinkUrl)
                                .setPreviewImageUrl(previewImageUrl)
                                .build();
                        AppInviteDialog.show(((Activity) context), content);
                    }

                    dialog.dismiss();
                } else if (items[item].equals(context.getResources().getString(R.string.pop_contact))) {
                    // Logs the event, opens Invite_activity_new and then dismisses the chooser.
                    Apputil.FBAppEventsLogger(context, "invite_friends_msg");
                    Intent i = new Intent(context, Invite_activity_new.class);
                    context.startActivity(i);
                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();


    }
}
