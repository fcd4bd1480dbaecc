/*
 * Adapts one Menumodal item for data binding. Getters expose the name, a price label, the veg flag
 * and the dish-type image URL. Two static adapters turn the flag into a veg or non-veg icon and
 * load the dish image.
 */
package com.telderia.foodz.viewModel;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.telderia.foodz.R;
import com.telderia.foodz.modal.Menumodal;
import com.telderia.foodz.utils.Apputil;

public class MenuViewModal {

    private Context context;

    private Menumodal menumodal;

    public MenuViewModal(Context context, Menumodal menumodal) {
        this.context = context;
        this.menumodal = menumodal;

    }


    public String getItemname() {
        return menumodal.getFood_name();
    }

    public String getItemrupess() {
        // A price of 120 becomes "120 " followed by the rupee string resource, so the label comes
        // after the number.
        return menumodal.getPrice()+" "+context.getResources().getString(R.string.rupee);
    }

    public boolean getFoodtype() {
        return menumodal.is_veg();
    }

    @BindingAdapter("bind:food_type")
    public static void img_is(ImageView imageView, boolean status) {
        if (status == true ) {
            imageView.setImageResource(R.drawable.veg);
        } else {
            imageView.setImageResource(R.drawable.non_veg);
        }
    }

    public String getDishtype() {
        return menumodal.getTbl_dish_types().getDish_image();
    }

    @BindingAdapter("bind:dish_type")
    public static void img_is_dish(ImageView imageView, String img_str) {
            // No error image is set, so a failed load leaves the placeholder in place. An empty
            // URL makes no request.
            if (!Apputil.isEmpty(img_str)){
                Picasso.with(imageView.getContext()).load(img_str).placeholder(R.drawable.appuser).into(imageView);
            }

    }
}
