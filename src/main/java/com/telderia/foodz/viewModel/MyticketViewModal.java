/*
 * Presents one Mytickets record for data binding. Getters derive the restaurant name, sponsor
 * line, dine-in count, discount, expiry text, banner URL and ticket code, using "-", "NA" or empty
 * values when fields are empty. Static binding adapters act on the raw values: they toggle views
 * by sponsor and discount, show a countdown to expiry, load the first banner image and draw the
 * ticket code as a QR bitmap. The getters need the stored context for string resources, while the
 * adapters use only the view passed to them.
 */
package com.telderia.foodz.viewModel;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.R;
import com.telderia.foodz.modal.Mytickets;
import com.telderia.foodz.utils.Apputil;

import java.util.Arrays;
import java.util.List;

public class MyticketViewModal {

    Mytickets myticket_is;
    Context context;

    public MyticketViewModal(Context context, Mytickets myticket_is) {

        this.context = context;
        this.myticket_is = myticket_is;
    }

    public String getRest_name() {
        return !Apputil.isEmpty(myticket_is.getSponsor_restaurant().getRestaurant_name()) ? myticket_is.getSponsor_restaurant().getRestaurant_name() : "-";
    }

    /**
     * Wraps the sponsor name in an HTML font tag so Html.fromHtml colours it after the
     * you_have_spon text. An empty name yields an empty Spanned, not null.
     */
    public Spanned getfreinds() {
        Spanned spanned;
        if (!Apputil.isEmpty(myticket_is.getSponsor_name())) {

            String value = context.getResources().getString(R.string.you_have_spon) + " ";

            String frind = "<font color='#de3e3e'>" + myticket_is.getSponsor_name() + "</font>";
            spanned = Html.fromHtml(value + frind);
        } else {
            spanned = Html.fromHtml("");
        }
        return spanned;
    }

    public String getfriname() {
        return !Apputil.isEmpty(myticket_is.getSponsor_name()) ? myticket_is.getSponsor_name() : "";
    }

    @BindingAdapter("bind:getfriendsview")
    public static void getfriendsview(TextView view, String sponsor_name) {
        if (!Apputil.isEmpty(sponsor_name)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public Spanned getdine() {
        Spanned spanned;
        if (!Apputil.isEmpty(myticket_is.getNo_of_dinein())) {
            // A count of 4 gives the no_of_dine text, then " 4 ", then the people text.
            String value = context.getResources().getString(R.string.no_of_dine) + " " + myticket_is.getNo_of_dinein() + " " + context.getResources().getString(R.string.people);
            spanned = Html.fromHtml(value);
        } else {
            spanned = Html.fromHtml("");
        }
        return spanned;
    }

    public String getDiscount() {
        // A discount of "15" becomes "-15" followed by the percen resource. getDiscount_val
        // returns the raw value that the two visibility adapters compare with "0".
        return !Apputil.isEmpty(myticket_is.getPercentage_discount()) ? "-" +myticket_is.getPercentage_discount() + context.getResources().getString(R.string.percen) : "-";
    }

    public String getDiscount_val() {
        return  myticket_is.getPercentage_discount();
    }

    @BindingAdapter("bind:Imageset_prize")
    public static void Imageset_prize(ImageView imageView, String discount) {
        // Only a discount of exactly "0" shows this image, while Imageset_discount hides the text
        // for that same value. For any one value the two adapters act in opposite ways.
        if (discount.equalsIgnoreCase("0")) {
            imageView.setVisibility(View.VISIBLE);

        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @BindingAdapter("bind:Imageset_discount")
    public static void Imageset_discount(TextView view, String discount) {
        if (discount.equalsIgnoreCase("0")) {
            view.setVisibility(View.GONE);

        } else {

            view.setVisibility(View.VISIBLE);
        }
    }

    public String getExper_time() {
        // The displayed expiry goes through ConvertDateFromServer and is upper-cased.
        // getExper_hour passes the raw string on to the countdown adapter.
        return !Apputil.isEmpty(myticket_is.getExpired_time()) ? context.getResources().getString(R.string.expires_at) + " " + Apputil.ConvertDateFromServer(myticket_is.getExpired_time()).toUpperCase() : "NA";
    }

    public String getExper_hour() {
        return !Apputil.isEmpty(myticket_is.getExpired_time()) ? myticket_is.getExpired_time() : "";
    }


    @BindingAdapter("bind:ExperyHour")
    public static void experyhour(TextView view, String get_exper_time) {
        if (!Apputil.isEmpty(get_exper_time)) {
            view.setVisibility(View.VISIBLE);

            // The converted time is turned into milliseconds so it can be compared with
            // System.currentTimeMillis(). The countdown is computed once per bind and does not
            // update by itself.
            long exper_millisecond = Apputil.milliseconds(Apputil.ConvertDateFromServer(get_exper_time));

            long current_millisecond = System.currentTimeMillis();

            if (current_millisecond < exper_millisecond) {
                Log.e("Show","Show");
                long expected_time = exper_millisecond - current_millisecond;
                // Hours is the whole hours left and Mins the leftover minutes. For example,
                // 5,430,000 ms gives 1 hour and 90 % 60 = 30 minutes, shown as "1H 30M", and
                // 1,500,000 ms gives "25M". Minutes are not zero-padded and seconds are dropped.
                long Hours = expected_time / (60 * 60 * 1000);

                int Mins = (int) (expected_time / (60 * 1000)) % 60;



                String diff = Hours + ":" + Mins;

                Log.e("diff","diff is: "+diff);


                if (Hours == 0) {
                    view.setText(Mins + "M");
                } else {
                    String hours_str = String.valueOf(Hours) + "H";
                    String min_str = Mins + "M";
                    view.setText(hours_str + " " + min_str);
                }

            } else {
                // Once the current time reaches the expiry, the text reads "Expired" and the view
                // stays visible.
                view.setText("Expired");
            }

        } else {
            view.setVisibility(View.GONE);
        }


    }

    public String getBanner_image() {
        return !Apputil.isEmpty(myticket_is.getSponsor_restaurant().getBanner_image()) ? myticket_is.getSponsor_restaurant().getBanner_image() : "";
    }

    @BindingAdapter("bind:Imageset")
    public static void get_img(ImageView imageView, String get_img) {
        if (!Apputil.isEmpty(get_img)) {
            Log.e("imageresponse", "" + get_img);
            // Only the first comma-separated entry is used. A value made only of commas splits to
            // an empty list, which the size check skips.
            List<String> imagelist = Arrays.asList(get_img.split(","));
            if (imagelist.size() > 0) {
                String img = "";
                Log.e("","");
                if (imagelist.get(0).contains("http")){
                    img = imagelist.get(0).trim();
                }
                else {
                    img = "https:" + imagelist.get(0).trim();
                }
                Log.e("imageresponse", ""+img);
                Picasso.with(imageView.getContext())
                        .load(img)
                        .placeholder(R.drawable.loading_bg)
                        .centerCrop()
                        .fit()
                        .into(imageView);
            }

        }
    }

    public String getMy_code() {
        return !Apputil.isEmpty(myticket_is.getTicket_code()) ? myticket_is.getTicket_code() : "-";
    }
    @BindingAdapter("bind:QRcode")
    public static void get_qr(ImageView imageView, String qr_img) {
        if (!Apputil.isEmpty(qr_img)) {


            // The code is encoded as text, with 500 passed as the encoder's dimension. An encoding
            // failure is only logged and leaves the image view unchanged.
            QRGEncoder qrgEncoder = new QRGEncoder(qr_img , null, "TEXT_TYPE", 500);
            try {
                // Getting QR-Code as Bitmap
                Bitmap bitmap = qrgEncoder.encodeAsBitmap();
                // Setting Bitmap to ImageView
                imageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                Log.v("exception", e.toString());
            }


        }
    }
}
