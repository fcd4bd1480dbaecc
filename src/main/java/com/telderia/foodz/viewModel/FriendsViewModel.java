/*
 * Wraps one Friend record for data binding. Getters turn its name, hashtags, picture URL and
 * shared message into non-null display strings. Static binding adapters load the picture into a
 * circular view and hide an image when its bound value is empty. Clicking, through the listener
 * from message_click, shows the shared message in a dialog built with the stored context.
 */
package com.telderia.foodz.viewModel;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.R;
import com.telderia.foodz.modal.Friend;
import com.telderia.foodz.utils.Apputil;

public class FriendsViewModel {
    /**
     * Used only to build the message dialog, so it must be a context that can show a dialog.
     */
    private Context context;

    private Friend friendobj;

    public FriendsViewModel(Context context, Friend friendobj) {
        this.context = context;
        this.friendobj = friendobj;

    }

    /**
     * Each getter returns an empty string when Apputil.isEmpty reports the field empty, so bound
     * views never get the raw field in that case.
     */
    public String getnickname() {
        return !Apputil.isEmpty(friendobj.getFirst_name()) ? friendobj.getFirst_name() : "";
    }
    public String gethash_tag_csv() {
        return !Apputil.isEmpty(friendobj.getHashtag_used()) ? friendobj.getHashtag_used() : "";
    }

    public String getImageUrl() {
        return !Apputil.isEmpty(friendobj.getProfile_picture()) ? friendobj.getProfile_picture() : "";
    }

    @BindingAdapter("bind:imageUrl")
    public static void loadImage(CircularImageView imageView, String imageUrl){
        // An empty URL makes no request, so the view keeps whatever drawable it already shows. A
        // failed load falls back to the same placeholder image.
        if (!Apputil.isEmpty(imageUrl)){
            Picasso.with(imageView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.image)
                    .error(R.drawable.image)
                    .centerCrop()
                    .fit()
                    .into(imageView);
        }

    }
    public String getMessage() {
        return !Apputil.isEmpty(friendobj.getShared_message()) ? friendobj.getShared_message() : "";
    }

    @BindingAdapter("bind:Image_vis")
    public static void Imagevis(ImageView imageView, String value){
        if (!Apputil.isEmpty(value)){
            imageView.setVisibility(View.VISIBLE);
        }
        else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new listener on each call, and a click only opens the message dialog.
     */
    public View.OnClickListener message_click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_alert();
            }
        };
    }

    public void show_alert() {

        android.support.v7.app.AlertDialog.Builder alert_build = new android.support.v7.app.AlertDialog.Builder(context);
        alert_build.setMessage(getMessage());

        alert_build.setNegativeButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        alert_build.create().show();
    }
}
