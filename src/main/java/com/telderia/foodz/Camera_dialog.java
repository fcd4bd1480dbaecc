/*
 * Lets the user choose an image from the device or take a new photo, optionally crop it, upload
 * it, and, for restaurant flows, link the uploaded image to a restaurant. The gallery strip
 * selects its first image when nothing is chosen yet. Each tap on a thumbnail or camera result
 * replaces imageUri_final and clears encoded, so a crop is kept only until another image is
 * chosen. Sending checks the 720-pixel minimum, then a background thread base64-encodes the image
 * if no crop already did, and posts it. The returned image_url is handed to another screen or
 * posted again with the restaurant id. Each request sets the shared Endpoints.urlactionname just
 * before its task is created, and each reply returns through its own onString_is callback.
 */
package com.telderia.foodz;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.Task.TaskString_three;
import com.telderia.foodz.Task.TaskString_two;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.callbacks.RequestString_three;
import com.telderia.foodz.callbacks.RequestString_two;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.utils.Apputil;
import com.victor.loading.rotate.RotateLoading;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the three request types started here passes this dialog to its task and gets its reply
 * back through a matching callback: the upload in onString_is, the restaurant link in
 * onString_is_two and the name search in onString_is_three.
 */
public class Camera_dialog  extends DialogFragment implements RequestString,RequestString_two,RequestString_three {
    ImageView imageView;
    CircleImageView crop_button,done;
    CropImageView mCropImageView;
    /**
     * Holds the last crop from the done button, which is read later on another thread to build
     * encoded.
     */
    Bitmap bitmap_cropped=null;
    /**
     * Base64 JPEG of the image to upload. Empty means nothing is encoded yet, so function_send
     * encodes imageUri_final at send time. Every new image selection resets it to empty.
     */
    String encoded="";
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    RecyclerView hori_listview;
    HorizontalAdapter_image firstAdapter;
    /**
     * The current selection, always built with Uri.fromFile, so isLargeEnough can read it as a
     * path. It stays null until the first thumbnail binds or a photo is taken.
     */
    Uri imageUri_final;
    Context mContext;
    TextView send,rest_id;
    /**
     * URL returned by the upload, reused by the restaurant link request and by the screens it is
     * handed to.
     */
    String final_image_url="";
    /**
     * Request code that onActivityResult matches to tell a camera result from any other result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 125;

    private FragmentStatePagerAdapter adapter;
    private View btnNext;
    private View btnPrev;
    private ViewPager viewPager;
    private BitmapFactory.Options options;
    private ArrayList<Integer> images;
    LinearLayout thumbnailsContainer;
    String mCurrentPhotoPath;
    String type_is,restaurant_unique_id,restaurant_name;
    /**
     * Camera capture time in milliseconds. It names the output file and is read again in
     * onActivityResult to rebuild the same path.
     */
    private long current_time_cam_image;
    RelativeLayout rest_id_layout;
    /**
     * Names shown in the search dropdown. This list is cleared and refilled on each search reply.
     */
    ArrayList<String> restaurant_names = new ArrayList<String>();
    ImageView icon_camera,search_icon;
    AutoCompleteTextView search_text;
    ArrayAdapter restaurant_name_adapter;
    /**
     * Maps a trimmed restaurant name to its full JSON text from the search reply, so a pick from
     * the dropdown can recover the restaurant's unique_id.
     */
    HashMap<String,String> search_rest_obj = new HashMap<>();
    RotateLoading rotateloading;


    /**
     * type selects the flow: "profile", "sponsor_restaurant", "new_restaurant" or
     * "old_restaurant". It is compared ignoring case. id and rest_name are the restaurant being
     * edited and may be replaced by the search. They are kept in the arguments too, so that the
     * system can re-create the dialog (rotation) with the no-argument constructor.
     */
    public Camera_dialog(Context mContext, String type, String id, String rest_name) {
        this.mContext = mContext;
        this.type_is = type;
        this.restaurant_unique_id=id;
        this.restaurant_name=rest_name;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("id", id);
        args.putString("rest_name", rest_name);
        setArguments(args);
    }

    public Camera_dialog() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_camera_dialog, container, false);
        if (mContext == null) {
            // re-created by the system: the values come back from the arguments
            mContext = getActivity();
            type_is = getArguments().getString("type");
            restaurant_unique_id = getArguments().getString("id");
            restaurant_name = getArguments().getString("rest_name");
        }
        // Anchors the window at the bottom left with no title, a transparent background and a
        // slide animation. onStart then widens it to the full screen width.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slide;
        Apputil.FBAppEventsLogger(mContext.getApplicationContext(),"Added Image initiated");
        facebook_user_detail =sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail =sessionManager.get_Facebooklogin_hasuradetail();
        // Reads the whole media store on the UI thread each time the view is created, and the
        // adapter below shows every returned path.
        ArrayList<String> images = getAllShownImagesPath(mContext);
        icon_camera= (ImageView)v.findViewById(R.id.icon_camera);
        send= (TextView)v.findViewById(R.id.send);
        imageView = (ImageView)v.findViewById(R.id.image);
        mCropImageView=(CropImageView)v.findViewById(R.id.CropImageView);
        crop_button=(CircleImageView)v.findViewById(R.id.crop_icon);
        done=(CircleImageView)v.findViewById(R.id.done);
        hori_listview=(RecyclerView)v.findViewById(R.id.hori_listview);
        rest_id_layout=(RelativeLayout)v.findViewById(R.id.rest_id_layout);
        search_icon=(ImageView)v.findViewById(R.id.search_icon);
        search_text=(AutoCompleteTextView)v.findViewById(R.id.search_text);
        rest_id=(TextView)v.findViewById(R.id.rest_id);
        rotateloading=(RotateLoading)v.findViewById(R.id.rotateloading);

        LinearLayoutManager firstManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        hori_listview.setLayoutManager(firstManager);
        firstAdapter = new HorizontalAdapter_image(images);
        hori_listview.setAdapter(firstAdapter);
        // Only the new_restaurant flow shows the search row. Other flows keep the restaurant id
        // and name passed in.
        if(type_is.equalsIgnoreCase("new_restaurant")){
            rest_id_layout.setVisibility(View.VISIBLE);
        }

        icon_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same millisecond value goes into the file name here and into the path that
                // onActivityResult rebuilds, so the two must stay in step. For example, 12345
                // gives 12345.jpg at the root of external storage.
                current_time_cam_image=System.currentTimeMillis();

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile (new File(Environment. getExternalStorageDirectory() + File.separator + current_time_cam_image+".jpg")));

                // Started from the fragment, so the result comes back to this dialog's
                // onActivityResult rather than to the activity.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        });

        crop_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the preview for the cropper and the crop button for done. The done button
                // swaps them back.
                imageView.setVisibility(View.GONE);
                crop_button.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
                mCropImageView.setVisibility(View.VISIBLE);
                // The cropper loads the current selection itself, so a crop always starts from the
                // full image file and not from an earlier crop.
                mCropImageView.setImageUriAsync(imageUri_final);
                mCropImageView.setCropRect(new Rect(100, 200, 100, 200));
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setVisibility(View.VISIBLE);
                crop_button.setVisibility(View.VISIBLE);
                done.setVisibility(View.GONE);
                mCropImageView.setVisibility(View.GONE);
                // Asks the cropper for the crop at 500 by 500. A null result leaves the previous
                // preview and encoded as they are.
                bitmap_cropped=mCropImageView.getCroppedImage(500, 500);
                if (bitmap_cropped!= null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Full-quality JPEG bytes, used here only so Glide can show the crop in the
                    // preview.
                    bitmap_cropped.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    Glide.with(getActivity()).load(stream.toByteArray()).asBitmap().centerCrop().into(imageView);
                    // Encoding runs off the UI thread. Until it finishes, encoded stays empty, and
                    // a send in that gap takes the path that encodes the whole file.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            encoded = Base64.encodeToString(getBytesFromBitmap(bitmap_cropped), Base64.DEFAULT);
                        }
                    });
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resolution check runs on imageUri_final, the picked or captured file, not on
                // the cropped bitmap. A crop smaller than 720 pixels can still pass when its
                // source file is large enough. With no image picked or taken, nothing is sent.
                if(imageUri_final!=null && isLargeEnough(imageUri_final)) {
                    // A restaurant name is required only for new_restaurant. In that flow it comes
                    // from the constructor or from a pick in the search dropdown.
                    if(type_is.equalsIgnoreCase("new_restaurant")){
                        if(Apputil.isEmpty(restaurant_name)){
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.type_rest_name), Toast.LENGTH_SHORT).show();
                        }else {
                            function_send();
                        }
                    }else {
                        function_send();
                    }
                }else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.bad_resolution)+"", Toast.LENGTH_SHORT).show();
                }
            }
        });

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // A request is sent only when the text is exactly two characters long. Typing
                    // "pi" sends "pi", a third letter sends nothing, and deleting back to two
                    // letters sends again.
                    if(s.length()==2){
                        api_get_restaurants(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String selected_text_is = (String)parent.getItemAtPosition(position);
                // Trimmed so it matches the keys that onString_is_three stored in search_rest_obj.
                restaurant_name=selected_text_is.trim();
                String rest_obj=search_rest_obj.get(restaurant_name);
                Log.e("rest_obj","rest_obj"+rest_obj);

                try {
                    JSONObject jsonObject = new JSONObject(rest_obj);
                    // The id is replaced only when the stored JSON has a non-empty unique_id.
                    // Otherwise the id passed to the constructor stays.
                    if (!Apputil.isEmpty(jsonObject.getString("unique_id"))) {
                        restaurant_unique_id = jsonObject.getString("unique_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shows the chosen name in place of the search field and hides the keyboard, so
                // the row reads as a fixed selection until it is tapped.
                rest_id.setText(restaurant_name);
                search_icon.setVisibility(View.VISIBLE);
                rest_id.setVisibility(View.VISIBLE);
                search_text.setVisibility(View.INVISIBLE);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
            }
        });

        rest_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chosen name reopens the search, the same as tapping the icon.
                search_icon.performClick();
            }
        });

        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_icon.setVisibility(View.INVISIBLE);
                rest_id.setVisibility(View.INVISIBLE);
                search_text.setVisibility(View.VISIBLE);
                search_text.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_text, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        return v;
    }

    /**
     * Builds a file Uri named "cropped" in the app cache directory and creates the parent
     * directory if needed. Nothing is written to the file here.
     */
    private Uri saveOutput(Bitmap croppedImage) {
        Uri saveUri = null;
        File imageFile = new File(mContext.getCacheDir(), "cropped");
        imageFile.getParentFile().mkdirs();
        saveUri= Uri.fromFile(imageFile);
        boolean is_bool=isLargeEnough(saveUri);
        return saveUri;
    }

    public void function_send(){
        // The spinner starts and send is hidden for the whole request chain. Send shows again only
        // through the failure branches.
        rotateloading.start();
        send.setVisibility(View.INVISIBLE);
        Thread backgrd = new Thread() {
            public void run() {
                try {
                    // The 500 ms pause comes before encoded is read. The encode started by done
                    // runs on another thread, so whether it has finished by now decides which
                    // branch runs.
                    sleep(500);
                    if (Apputil.isEmpty(encoded)) {
                        // With no crop encoded, the full selected file is encoded.
                        // convert_url_to_bitmap then calls api_image itself.
                        convert_url_to_bitmap();
                    } else {
                        api_image();
                    }
                } catch (Exception e) {
                    // The image could not be read or encoded: the spinner stops and send shows again.
                    send.post(new Runnable() {
                        @Override
                        public void run() {
                            rotateloading.stop();
                            send.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        backgrd.start();
    }

    /**
     * Returns the file path of every image the media store lists on external storage, in reverse
     * of the order the query returned them. Only the data column is added to the list.
     */
    public static ArrayList<String> getAllShownImagesPath(Context activity) {
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        String absolutePathOfImage = null;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the column.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);
            listOfAllImages.add(absolutePathOfImage);
        }
        Log.e("absolutePathOfImage","absolutePathOfImage"+listOfAllImages.size());
        // The query gives no sort order, so this reversal only flips the order the provider used.
        Collections.reverse(listOfAllImages);
        return listOfAllImages;
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG. The done button uses this for the cropped upload.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Runs on function_send's background thread. It decodes the whole selected file and re-encodes
     * it at JPEG quality 10, far smaller than the quality-100 crop path, then starts the upload.
     */
    public void convert_url_to_bitmap(){
        Bitmap selectedImage=null;
        InputStream imageStream;
       Log.e("encoded","encoded_is_bitmap: "+imageUri_final);
        try {
            imageStream = mContext.getContentResolver().openInputStream(
                    imageUri_final);
             // decodeStream returns null for data it cannot decode. The compress call then throws,
             // and function_send's catch restores the send button.
             selectedImage = BitmapFactory.decodeStream(imageStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 10, baos);
            encoded = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
            Log.e("encoded","encoded_is: "+encoded);
            api_image();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            // handed on to function_send's thread, which shows send again
            throw new RuntimeException(e1);
        }
    }

    /**
     * Posts encoded with the user ids from the session. It is called from a background thread in
     * both send paths.
     */
    public void api_image() {
        if (Apputil.checkInternetConnection()) {
            // Only "profile" uses the profile endpoint. Sponsor, new and old restaurant uploads
            // all go to sponsors_image.
            if(type_is.equalsIgnoreCase("profile")){
                Endpoints.urlactionname = "profile_images";
            }else{
                Endpoints.urlactionname = "sponsors_image";
            }
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
                params.put("profile_base64_string", encoded);
                Log.e("encoded","encoded_params: "+params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }

    @Override
    public void onString_is(String response) {
        Log.e("encoded", "encoded_result: " + response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                final_image_url=jsonObject.getString("image_url");
                Log.e("final_image_url", "final_image_url: " + final_image_url);
                if (final_image_url != null) {
                    if(type_is.equalsIgnoreCase("sponsor_restaurant")){
                        // The URL goes to a newly created Sponsor_dialog object, and then this
                        // dialog closes.
                        Sponsor_dialog sponsor_dialog=new Sponsor_dialog();
                        sponsor_dialog.onString_image(final_image_url);
                        getDialog().dismiss();
                    }else if(type_is.equalsIgnoreCase("new_restaurant")){
                        // The new and old restaurant flows both link the uploaded URL to
                        // restaurant_unique_id through the same request.
                        api_new_restaurant();
                    }else if(type_is.equalsIgnoreCase("old_restaurant")){
                        api_new_restaurant();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The upload failed: the spinner stops and send shows again.
            rotateloading.stop();
            send.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Links final_image_url to restaurant_unique_id. It runs only after a successful upload has
     * set the URL.
     */
    public void api_new_restaurant() {
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "addrestaurantimage";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
                params.put("restaurant_id", restaurant_unique_id);
                params.put("restaurantimage", final_image_url);
                Log.e("params", "params: " + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString_two(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }

    @Override
    public void onString_is_two(String response) {
        if (response != null) {
            if(type_is.equalsIgnoreCase("old_restaurant")){
                sessionManager.set_uploadImg_back("back");
                RestaurantDetail restaurantDetail=new RestaurantDetail();
                restaurantDetail.onString_bannerimage(final_image_url);
            }
            Apputil.FBAppEventsLogger(mContext.getApplicationContext(),"Added Image");
            Toast.makeText(mContext, mContext.getResources().getString(R.string.success_photo), Toast.LENGTH_LONG).show();
            getDialog().dismiss();
        } else {
            rotateloading.stop();
            send.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the two-letter prefix for a name search. The reply fills the dropdown in
     * onString_is_three.
     */
    public void api_get_restaurants(String rest_is) {
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "get_restaurant_search";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id",  facebook_user_detail.getUnique_id());
                params.put("rest_name", rest_is);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString_three(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }

    @Override
    public void onString_is_three(String response) {
        // The dropdown list starts empty for each reply, but search_rest_obj keeps entries from
        // earlier replies. If two results share a trimmed name, both appear in the list, but the
        // map holds only the later one.
        restaurant_names.clear();
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    restaurant_names.add(jsonObject.getString("restaurant_name").trim());
                    search_rest_obj.put(jsonObject.getString("restaurant_name").trim(),jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("restaurant_city_array_size", "restaurant_city_array_size: " + restaurant_names.size());
            // A new adapter is set on each reply, so the dropdown shows only the latest results.
            restaurant_name_adapter = new ArrayAdapter(mContext, R.layout.custom_dropdown, restaurant_names);
            search_text.setAdapter(restaurant_name_adapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Clears any crop of the previous image so that send encodes the new photo.
            encoded="";
            String path_new= Environment.getExternalStorageDirectory() + File.separator + current_time_cam_image+".jpg";
            File file = new File( path_new );
            imageUri_final=Uri.fromFile(file);
            Glide.with(mContext).load(imageUri_final).centerCrop().into(imageView);

        }
    }


    /**
     * Reads only the image bounds from the file, without decoding pixels. Both sides must be at
     * least 720: 1280x720 passes and 1080x700 fails. A file that cannot be read reports -1 for its
     * sizes, so it fails too.
     */
    private boolean isLargeEnough(Uri uri){
        boolean my_reslution=true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);
        final int imageWidth = options.outWidth;
        final int imageHeight = options.outHeight;
        Log.e("image_file_url","image_file_url: "+imageWidth+" *** "+imageHeight);
        if(imageWidth<720){
            my_reslution=false;
        }
        if(imageHeight<720){
            my_reslution=false;
        }
        return my_reslution;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Horizontal strip of device images. Binding and tapping a thumbnail both write the dialog's
     * imageUri_final and encoded.
     */
    class HorizontalAdapter_image extends RecyclerView.Adapter<HorizontalAdapter_image.ViewHolder> {
        ArrayList<String> thum_images = new ArrayList<String>();

        public HorizontalAdapter_image(ArrayList<String> image_paths){
            this.thum_images =image_paths;
            Log.e("absolutePathOfImage","absolutePathOfImage_new: "+thum_images.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item_horizontal, viewGroup, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView userimg;
            ViewHolder(View itemView) {
                super(itemView);
                userimg = (ImageView) itemView.findViewById(R.id.userimg);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // An empty path leaves the holder without an image or click listener.
            if(!Apputil.isEmpty(thum_images.get(position))) {
                File file = new File( thum_images.get(position));
                final Uri imageUri = Uri.fromFile(file);
                Glide.with(mContext).load(imageUri).into(holder.userimg);
                if (position == 0 && imageUri_final == null) {
                    // The first binding of position 0 makes that image the current selection, as
                    // long as nothing is selected yet: a rebinding when the list scrolls back keeps
                    // the selection the user made and its crop.
                    encoded="";
                    imageUri_final=imageUri;
                    Glide.with(mContext).load(imageUri_final).centerCrop().into(imageView);
                }
                holder.userimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap discards any crop or encoding of the earlier selection before
                        // switching the preview.
                        encoded="";
                        // Uses the position captured when the holder was bound.
                        File file = new File( thum_images.get(position));
                        imageUri_final=Uri.fromFile(file);
                        Glide.with(mContext).load(imageUri_final).centerCrop().into(imageView);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return thum_images.size();
        }
    }

    /**
     * Inflates one thumbnail per path into thumbnailsContainer, loaded with Picasso. Tapping
     * thumbnail i moves viewPager to page i, so both views must be assigned before this runs.
     */
    private void inflateThumbnails(final ArrayList<String> absolutepath) {
        for (int i = 0; i <absolutepath.size(); i++) {
            View imageLayout =  getActivity().getLayoutInflater().inflate(R.layout.item_image, null);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.img_thumb);
            imageView.setOnClickListener(onChagePageClickListener(i));

            File file = new File( absolutepath.get(i));
            Uri imageUri = Uri.fromFile(file);
            Picasso.with(mContext).load(imageUri).into(imageView);
            thumbnailsContainer.addView(imageLayout);
        }
    }

    /** Create a file Uri for saving an image or video */
    private static Uri getOutputMediaFileUri(){
        // If getOutputMediaFile returns null because the directory could not be made, Uri.fromFile
        // throws.
        return Uri.fromFile(getOutputMediaFile());
    }

    /** Create a File for saving an image or video */
    private static File getOutputMediaFile(){
        // Uses a MyCameraApp folder under the public Pictures directory and creates it on first
        // use.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // The name is IMG_ plus the date and time to the second, so two calls within the same
        // second produce the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    private Uri getCaptureImageOutputUri() {
        // Stays null when the external cache directory is unavailable. Otherwise the name is
        // fixed, so each use overwrites the last file.
        Uri outputFileUri = null;
        File getImage = mContext.getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "pickImageResult.jpeg"));
        }
        return outputFileUri;
    }

    /**
     * Gives each thumbnail its own index, which is captured as final so the listener can move the
     * pager to that page later.
     */
    private View.OnClickListener onChagePageClickListener(final int i) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(i);
            }
        };
    }
}
