/*
 * Lists the device's phone contacts so the user can invite one by SMS, with a search box that
 * filters by name. onCreateView shows a loading indicator, sets up the list and the search
 * listener, and runs LoadContact when the connection check passes. LoadContact reads phone rows
 * sorted by display name, reduces each number to its digits, and keeps one entry per number in
 * contacts_list. Its onPostExecute then shows the list or the no-match text and hides the
 * indicator. On each query change, method_search builds a new adapter from contacts_list or a
 * filtered copy. Tapping a row's invite area opens an SMS compose screen prefilled with the invite
 * text.
 */
package com.telderia.foodz;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.modal.Contacts_list;
import com.telderia.foodz.utils.Apputil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class Invite_Contact_friends extends Fragment {
    RecyclerView mListView;
    TextView no_match_found;
    FrameLayout search_fra;
    SearchView search;
    Cursor phones;
    Invite_friends_adapter mAdapter;
    ContentResolver resolver;
    /**
     * contacts_list is filled on the background thread and later read by method_search and the
     * adapters. my_phoneNumber records every number of acceptable length that has been seen, so
     * later rows with the same digits are skipped.
     */
    ArrayList<Contacts_list> contacts_list = new ArrayList<Contacts_list>();
    ArrayList<String> my_phoneNumber=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_invite__contact_friends, container, false);
        Apputil.showloading(getActivity());
        no_match_found=(TextView)v.findViewById(R.id.no_match_found);
        search_fra=(FrameLayout)v.findViewById(R.id.search_fra);
        mListView = (RecyclerView)v.findViewById(R.id.contacts_list);
        search=(SearchView)v.findViewById(R.id.searchView);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lowercased and its spaces removed before matching. For example,
                // "Ann Lee" becomes "annlee", the same form the names are reduced to.
                method_search(newText.toLowerCase().replace(" ", "").trim());
                return false;
            }
        });
        // This cursor is replaced by the queries in LoadContact before any row is read.
        phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // The layout manager is set here because each search rebuilds only the adapter.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        mListView.setLayoutManager(mLayoutManager);

        // Contacts load only when the connection check passes. Otherwise the indicator is hidden,
        // the no-network message is shown, and the list stays empty.
        if(Apputil.checkInternetConnection()){
            LoadContact loadContact = new LoadContact();
            loadContact.execute();
        }
        else{
            Apputil.hideloading();
            Apputil.No_network_connection(getActivity());
        }
        return v;
    }
    public void method_search(String search)
    {
        // An empty query shows the search frame and the full contacts_list again.
        if(search.length()==0)
        {
            search_fra.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            no_match_found.setVisibility(View.GONE);
            mAdapter=new Invite_friends_adapter(contacts_list);
            mListView.setAdapter(mAdapter);
        }
        else if(contacts_list.size()>0)
        {
            // Matches keep their original alphabetical order in a new list, and contacts_list
            // itself is left unchanged.
            ArrayList<Contacts_list> contacts_search=new ArrayList<>();
            contacts_search.clear();
            for (int x=0;x<contacts_list.size();x++)
            {

                // Substring match on the normalised name. For example, the query "lee" matches
                // "Ann Lee" through "annlee".
                if((contacts_list.get(x).getName().toLowerCase().replace(" ", "").trim().contains(search)))
                {
                    Log.e("search_fri_if:",search);
                    contacts_search.add(contacts_list.get(x));
                }
            }
            if(contacts_search.size()>0)
            {
                mListView.setVisibility(View.VISIBLE);
                no_match_found.setVisibility(View.GONE);
                mAdapter=new Invite_friends_adapter(contacts_search);
                mListView.setAdapter(mAdapter);

            }
            else
            {
                // search_fra stays visible here so the user can change the query. The empty-result
                // case in onPostExecute hides it instead.
                no_match_found.setVisibility(View.VISIBLE);

                mListView.setVisibility(View.GONE);

            }
        }
    }
    /**
     * onPreExecute and doInBackground each query the phone rows. doInBackground fills the shared
     * lists off the main thread, and onPostExecute updates the views on the main thread.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            resolver= getActivity().getContentResolver();
            phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if(phones!=null) {
                Log.e("count", "count::: " + phones.getCount());
                // Each row is one phone number, so a contact with several numbers yields several
                // rows.
                while (phones.moveToNext()) {
                    Contacts_list contacts_list_val = new Contacts_list();
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String image_thumb = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    if (!Apputil.isEmpty(phoneNumber)) {
                        // Every run of non-digits is removed. For example, "(555) 010-2030"
                        // becomes "5550102030", which is 10 digits.
                        phoneNumber=phoneNumber.replaceAll("\\D+","");
                        phoneNumber=phoneNumber.trim();
                            // Only numbers of 5 to 17 digits are kept. "1234" is dropped, and a
                            // 10-digit number passes.
                            if (phoneNumber.length() > 4 && phoneNumber.length() < 18) {
                                // Only the first row with a given digit string becomes an entry.
                                // The number is then recorded below whether or not it was new.
                                if (!(my_phoneNumber.contains(phoneNumber))) {
                                    Log.e("common_else", "common_else : " + phoneNumber);
                                    contacts_list_val.setPhoneNumber(phoneNumber);
                                    // The name is set only when non-empty, and it is trimmed.
                                    if(!Apputil.isEmpty(name)) {
                                        contacts_list_val.setName(name.trim());
                                    }
                                    if(!Apputil.isEmpty(image_thumb)) {
                                        contacts_list_val.setImage_thumb(image_thumb);
                                    }
                                    else
                                    {
                                        // A missing thumbnail is stored as an empty string, so the
                                        // adapter falls back to the bundled placeholder image.
                                        contacts_list_val.setImage_thumb("");
                                    }
                                    contacts_list.add(contacts_list_val);
                                }
                                my_phoneNumber.add(phoneNumber);
                            }
                    }

                }
            }
            return null;
        }




        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("contacts_list","contacts_list"+contacts_list.size());
               // With no contacts, the list and the search frame are hidden and the no-match text
               // is shown.
               if(contacts_list.size()>0)
               {
                   search_fra.setVisibility(View.VISIBLE);
                   mListView.setVisibility(View.VISIBLE);
                   no_match_found.setVisibility(View.GONE);
                   mAdapter=new Invite_friends_adapter(contacts_list);
                   mListView.setAdapter(mAdapter);
               }
                else
               {
                   no_match_found.setVisibility(View.VISIBLE);
                   search_fra.setVisibility(View.GONE);
                   mListView.setVisibility(View.GONE);
               }
            // Hidden in both branches, after the views are updated.
            Apputil.hideloading();

        } }
    /**
     * Opens the content URI through the resolver. A missing file prints its trace and returns
     * null. Otherwise the stream is decoded with BitmapFactory, which itself returns null for data
     * it cannot decode.
     */
    public static Bitmap getContactBitmapFromURI(Context context, Uri uri) {
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (input == null) {
            return null;
        }
        return BitmapFactory.decodeStream(input);
    }
    class Invite_friends_adapter extends RecyclerView.Adapter<Invite_friends_adapter.ViewHolder> {
        /**
         * The constructor replaces this list with its argument, so the adapter shows exactly the
         * list it was given: contacts_list itself or a filtered copy.
         */
        ArrayList<Contacts_list> final_contacts_list = new ArrayList<Contacts_list>();
        /**
         * Holds the last decoded thumbnail and is overwritten on each bind that has a thumbnail
         * URI.
         */
        Bitmap bit_thumb=null;
        public Invite_friends_adapter(ArrayList<Contacts_list> final_contacts) {
            final_contacts_list = final_contacts;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name,no,invite;
            CircleImageView pic;
            RelativeLayout invite_click;
            public ViewHolder(View itemView) {

                super(itemView);
                name=(TextView)itemView.findViewById(R.id.name);
                invite=(TextView)itemView.findViewById(R.id.invite);
                no=(TextView)itemView.findViewById(R.id.no);
                pic=(CircleImageView)itemView.findViewById(R.id.pic);
                invite_click=(RelativeLayout)itemView.findViewById(R.id.invite_click);
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View create_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_contactfriends_adapter, parent, false);
            return new ViewHolder(create_view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Log.e("my_con","my_con"+final_contacts_list.get(position).getName());
            Log.e("my_con","my_con"+final_contacts_list.get(position).getPhoneNumber());
            Log.e("my_con","my_con"+final_contacts_list.get(position).getImage_thumb());
            // Name and number text are set only when the value is non-empty.
            if(!Apputil.isEmpty(final_contacts_list.get(position).getName())) {
                holder.name.setText(final_contacts_list.get(position).getName());
            }
            if(!Apputil.isEmpty(final_contacts_list.get(position).getPhoneNumber())) {
                holder.no.setText(final_contacts_list.get(position).getPhoneNumber());
            }
            // A stored thumbnail URI is decoded synchronously on the main thread during bind.
            // Without one, Picasso loads the bundled drawable, centre-cropped to fit the circle
            // view.
            if(!Apputil.isEmpty(final_contacts_list.get(position).getImage_thumb())) {
                Uri thumb_uri = Uri.parse(final_contacts_list.get(position).getImage_thumb());
                bit_thumb=getContactBitmapFromURI(getActivity(),thumb_uri);
                holder.pic.setImageBitmap(bit_thumb);
            }
            else {
                Picasso.with(FacebookSdk.getApplicationContext()).load(R.drawable.image).placeholder(R.drawable.image).centerCrop().fit().into(holder.pic);
            }
            // The listener uses the position captured at bind time. A row with a number opens an
            // SMS compose screen, and a row without one does nothing.
            holder.invite_click.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           if(!Apputil.isEmpty(final_contacts_list.get(position).getPhoneNumber())) {
                                                               // For example, the number 5550102030 gives
                                                               // "smsto:5550102030", and the invite text goes in
                                                               // the sms_body extra.
                                                               Uri uri = Uri.parse("smsto:" + final_contacts_list.get(position).getPhoneNumber());
                                                               Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                                                               it.putExtra("sms_body", getResources().getString(R.string.invite_app));
                                                               startActivity(it);

                                                           }
                                                       }
                                                   }
            );
        }

        @Override
        public int getItemCount() {
            // The count follows whichever list this adapter was built with.
            return final_contacts_list.size();
        }
    }
}
