/*
 * Shows one image file as a pager page and lets the user crop it in place. The fragment gets a
 * file path through getInstance's arguments and loads it with Glide into imageView. It then
 * switches between a view mode (imageView plus crop button) and a crop mode (CropImageView plus
 * done button). The crop button loads the file into the crop view. Done takes a 500 by 500 crop,
 * encodes it as PNG and shows it in imageView in place of the original. The crop result is held
 * only in the cropped field.
 */
package com.telderia.foodz;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.telderia.foodz.callbacks.Updateable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class PageFragment extends Fragment implements Updateable {
    private String imageResource;
    private CropImageView mCropImageView;
    CircleImageView crop_button;
    Uri imageUri;
    ImageView imageView;
    Bitmap cropped= null;
    private Bitmap bitmap;

    /**
     * Stores the path under "image_source", where onCreate reads it back. The fragment must be
     * created through this method, because onCreate reads getArguments() without a null check.
     */
    public static PageFragment getInstance(String resourceID) {
        PageFragment f = new PageFragment();
        Bundle args = new Bundle();
        args.putString("image_source", resourceID);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageResource = getArguments().getString("image_source");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page, container, false);
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         imageView = (ImageView) view.findViewById(R.id.image);

        // Turns the path into a file Uri. The same Uri feeds the first Glide load and is captured
        // by the crop listener for loading the crop view.
        File f = new File(imageResource);
        final Uri imageUri = Uri.fromFile(f);


        Log.e("loaded_mage_pager", imageUri.toString());
        mCropImageView = (CropImageView)view.findViewById(R.id.CropImageView);
        crop_button = (CircleImageView)view.findViewById(R.id.crop_icon);
        final CircleImageView done = (CircleImageView)view.findViewById(R.id.done);



         done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setVisibility(View.VISIBLE);
                crop_button.setVisibility(View.VISIBLE);
                done.setVisibility(View.GONE);
                mCropImageView.setVisibility(View.GONE);
                 // Requests the crop at 500 by 500 pixels. The visibility swap above has already
                 // returned to view mode, whether or not a crop is produced.
                 cropped = mCropImageView.getCroppedImage(500, 500);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // no bitmap is available when nothing has been loaded into the crop view yet
                if (cropped != null) {
                // PNG at quality 100 is lossless, so the bytes Glide decodes match the crop
                // exactly.
                cropped.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                // the crop replaces the image shown
                Glide.with(PageFragment.this).load(bytes.toByteArray()).asBitmap().centerCrop().into(imageView);
                }
                if (cropped!=null)
                Log.e("myUri", "myUri r"+cropped);

            }

        });



        crop_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setVisibility(View.GONE);
                crop_button.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
                mCropImageView.setVisibility(View.VISIBLE);
                Log.e("loaded_mage_pager_crop", imageUri.toString());

                // The crop view is reloaded from the file each time crop mode opens, so a later
                // crop starts from the original image, not from the previous crop.
                mCropImageView.setImageUriAsync(imageUri);
                mCropImageView.setCropRect(new Rect(100,200,100,200));


            }
        });


        // View mode starts on the original file, center-cropped to fill imageView.
        Glide.with(this).load(imageUri)
                .centerCrop()
                .into(imageView);

}

    /**
     * Required by Updateable; this screen does nothing on update.
     */
    @Override
    public void update(ArrayList<String> imageurl) {

    }
}
