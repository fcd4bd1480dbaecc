/*
 * Drives the app's suggestion, add-restaurant and photo flows end to end under Robolectric against
 * the FoodzServer that AppTestBase starts. Each test checks what the UI shows (toasts, started
 * intents, visible views) and what the server stored. The server's records are read through
 * stored, so most assertions compare a list size or its last element taken before and after an
 * action. Photo tests begin with photo, which writes a square JPEG, lists it as the only gallery
 * image and grants storage access. Because Gallery.photos is static, a test can replace the
 * gallery contents after that call. Sheets are opened by tapping an arc button and then waiting
 * for the dialog fragment under its tag: "simple dialog" on the detail screen and "camera dialog"
 * or "addrest dialog" elsewhere.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import com.telderia.foodz.modal.Restaurant;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FoodzServer;

/** Suggest a restaurant, add a restaurant, photos (Camera_dialog, PageFragment). */
@RunWith(RobolectricTestRunner.class)
public class AddRestaurantPhotoTest extends AppTestBase {

    /** What the stand-in keeps under the key (suggestions, restaurants, uploads). */
    static JsonArray stored(String key) throws Exception {
        // Reflection reaches FoodzServer's private "db" object, which holds one JSON array per
        // collection name. Each call reads the array afresh, so a size taken before an action can
        // be compared with one taken after it.
        Field db = FoodzServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(server)).getAsJsonArray(key);
    }

    /**
     * The text is set directly, without key events. The cast fails if the id names a view that is
     * not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void suggestionWithPickedPlaceIsSentAndKept() throws Exception {
        givePhoneLocation();
        signInAlice();
        Suggest_restaurant screen = Robolectric.buildActivity(Suggest_restaurant.class).setup().get();
        screen.findViewById(R.id.pic_location).performClick();
        // The tap must start the place picker for a result, and its intent is kept so that
        // receiveResult can deliver the answer to that same request.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The result carries the place extras the app reads back: name, address and coordinates.
        Intent picked = new Intent().putExtra(Place.EXTRA_NAME, "Chez Nina").putExtra(Place.EXTRA_ADDRESS, "3 Rue Oberkampf, Paris")
                .putExtra(Place.EXTRA_LATITUDE, 48.864).putExtra(Place.EXTRA_LONGITUDE, 2.37);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        // The address field joins the picked name and address with a "-".
        assertEquals("Chez Nina-3 Rue Oberkampf, Paris", ((EditText) screen.findViewById(R.id.address)).getText().toString());
        // The new suggestion is expected to be appended, so it will sit at index before.
        int before = stored("suggestions").size();
        type(screen, R.id.name, "Chez Nina");
        type(screen, R.id.city, "Paris");
        type(screen, R.id.remark, "Great soup");
        screen.findViewById(R.id.proceed).performClick();
        // The request runs off the main thread, so the test polls isFinishing, which turns true
        // once the screen closes after the server accepts the suggestion.
        waitFor("the suggestion sent", screen::isFinishing);
        assertEquals(screen.getString(R.string.thank_sugges), ShadowToast.getTextOfLatestToast());
        JsonObject kept = stored("suggestions").get(before).getAsJsonObject();
        assertEquals("Chez Nina", kept.get("restaurant_name").getAsString());
        // The location comes from the picked place (48.864, 2.37) and not from the phone's fix
        // (48.8566, 2.3522), which shows that the picker result wins.
        assertEquals("48.864,2.37", kept.get("geo_location").getAsString());
        // User 1 is the hasura id that signInAlice puts into the session.
        assertEquals(1, kept.get("user").getAsInt());
    }

    /** Opens the add-restaurant sheet from the home screen's arc and searches. */
    static View search(Landing_page home, String name, String area) {
        // The home screen's arc button shows the add-restaurant dialog under the tag "addrest
        // dialog".
        home.findViewById(R.id.arc_restaurant).performClick();
        waitFor("the sheet", () -> home.getFragmentManager().findFragmentByTag("addrest dialog") != null);
        View sheet = home.getFragmentManager().findFragmentByTag("addrest dialog").getView();
        ((EditText) sheet.findViewById(R.id.rest_name)).setText(name);
        ((EditText) sheet.findViewById(R.id.rest_area)).setText(area);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // Confirming the sheet runs the place search for the typed name and area.
        sheet.findViewById(R.id.btn_confirm).performClick();
        return sheet;
    }

    @Test
    public void addingAFoundPlaceMakesItARestaurantAndOpensIt() throws Exception {
        givePhoneLocation();
        signInAlice();
        Landing_page home = Robolectric.buildActivity(Landing_page.class).setup().get();
        // The rows come from the sheet's own recycler_view and not from the home list.
        RecyclerView list = search(home, "Boulangerie du Coin", "Paris").findViewById(R.id.recycler_view);
        // 22 bakeries: the first page of 20, then the next page 3 s later
        waitFor("both pages of places", () -> list.isShown() && list.getAdapter().getItemCount() == 22);
        // Tapping the address of the first found place asks the server to add it as a restaurant.
        list.getChildAt(0).findViewById(R.id.click_address).performClick();
        Intent next = nextStarted(home);
        assertEquals(RestaurantDetail.class.getName(), next.getComponent().getClassName());
        // "from_maps" is the from_push value used when a detail screen is opened for a place that
        // was just added.
        assertEquals("from_maps", next.getStringExtra("from_push"));
        JsonArray all = stored("restaurants");
        // The added restaurant is expected to be the last record the server holds.
        JsonObject added = all.get(all.size() - 1).getAsJsonObject();
        // The id in the intent must be the unique_id the server gave the new record, which shows
        // that the app opens the restaurant by the id returned to it.
        assertEquals(next.getStringExtra("restaurant_unique_id"), added.get("unique_id").getAsString());
        assertEquals("ChIJ-boulangerie-201", added.get("place_id").getAsString());
    }

    /** The phone's gallery (MediaStore) holding the photos, the latest last. */
    public static class Gallery extends QueryOnlyProvider {
        /**
         * The field is static because Robolectric creates the provider instance itself. It must be
         * set before the app queries the gallery, and the array order becomes the cursor's row
         * order.
         */
        static String[] photos;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor exposes only two columns: the file path (DATA) and the bucket name.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            // Every row is given the bucket "Camera". An empty array yields an empty cursor, which
            // is how a test models a gallery with no photos.
            for (String photo : photos) c.addRow(new Object[]{photo, "Camera"});
            return c;
        }
    }

    static String photo(int side) throws Exception {
        // The file name depends on side, so two calls of photo(800) overwrite one file, while
        // photo(1000) and photo(800) create two separate files.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + side + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is side by side pixels and is written as JPEG at quality 90. Tests then
            // check the uploaded width against this side.
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Each call resets the gallery to this single file, so a test that wants several photos
        // must assign Gallery.photos after calling photo.
        Gallery.photos = new String[]{file.getPath()};
        // "media" is the MediaStore authority, so the app's gallery queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Both storage permissions are granted so that the photo sheets can read the gallery
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return file.getPath();
    }

    @Test
    public void photoOfTheGalleryIsUploadedAndBecomesTheRestaurantsFirstBanner() throws Exception {
        photo(800);
        signInAlice();
        RestaurantDetail detail = openById("REST002");
        // On the detail screen, the arc's photo button shows Camera_dialog under the tag "simple
        // dialog".
        detail.findViewById(R.id.arc_photo).performClick();
        waitFor("the photo sheet", () -> detail.getFragmentManager().findFragmentByTag("simple dialog") != null);
        View sheet = detail.getFragmentManager().findFragmentByTag("simple dialog").getView();
        // Send uploads the single 800-pixel gallery photo, which is wide enough to pass the
        // 720-pixel limit tested further down.
        sheet.findViewById(R.id.send).performClick();
        // After the upload, the app restarts RestaurantDetail with the updated Restaurant as a
        // parcelable extra.
        Intent again = nextStarted(detail);
        assertEquals(RestaurantDetail.class.getName(), again.getComponent().getClassName());
        String banner = ((Restaurant) again.getParcelableExtra("restaurant")).getBanner_image();
        // The banner is a comma-separated list: the new file served from the server's
        // /files/sponsor_ path comes first, and the restaurant's earlier image follows.
        assertTrue(banner, banner.startsWith(server.url() + "/files/sponsor_") && banner.endsWith(",http://img.example/rest/002a.jpg"));
        // The stored REST002 record must hold exactly the banner the app was handed back.
        for (JsonElement r : stored("restaurants")) {
            if (r.getAsJsonObject().get("unique_id").getAsString().equals("REST002")) {
                assertEquals(banner, r.getAsJsonObject().get("banner_image").getAsString());
            }
        }
    }

    @Test
    public void photoPickedInTheRecommendDialogIsUploadedAndSentWithTheRecommendation() throws Exception {
        photo(800);
        // Storage is denied first, so that tapping add_image has to request the permission instead
        // of opening the gallery at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Sponsor_dialog dialog = recommendDialog("REST006");
        RestaurantDetail detail = (RestaurantDetail) dialog.getActivity();
        RecyclerView friends = friends(dialog);
        // The sheet is only used once the friends list shows its three rows.
        waitFor("the friends", () -> friends.getChildCount() == 3);
        dialog.getView().findViewById(R.id.add_image).performClick();
        // the storage permission is asked for, granted, and the answer reaches the dialog's helper
        assertEquals(100, shadowOf(detail).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests by itself, so the test calls
        // onRequestPermissionsResult directly. The grant results are two zeros, which is
        // PackageManager.PERMISSION_GRANTED for each permission.
        detail.onRequestPermissionsResult(100, shadowOf(detail).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        // The instanceof check both waits for the sheet and confirms that the "simple dialog" tag
        // now holds a Camera_dialog.
        waitFor("the photo sheet", () -> detail.getFragmentManager().findFragmentByTag("simple dialog") instanceof Camera_dialog);
        detail.getFragmentManager().findFragmentByTag("simple dialog").getView().findViewById(R.id.send).performClick();
        // pic_image_layout becoming visible shows that the uploaded photo came back into the
        // recommend dialog.
        waitFor("the photo in the dialog", () -> dialog.getView().findViewById(R.id.pic_image_layout).isShown());
        // Tapping the first friend's image selects that friend as the recipient.
        friends.getChildAt(0).findViewById(R.id.userimg_rel).performClick();
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        waitFor("the confirmation", () -> text(R.string.success_recom).equals(toast()));
        JsonArray recs = stored("recommendations");
        JsonObject sent = recs.get(recs.size() - 1).getAsJsonObject();
        assertEquals("REST006", sent.get("restaurant").getAsString());
        // The recommendation's image is the uploaded file's URL on the server.
        assertTrue(sent.get("image").getAsString().startsWith(server.url() + "/files/sponsor_"));
    }

    @Test
    public void photoFromTheHomeScreenGoesToTheRestaurantChosenInItsSearch() throws Exception {
        photo(800);
        // started stamps the current time and the location into the session before the home screen
        // is built.
        started(signInAlice());
        Landing_page home = home();
        home.findViewById(R.id.arc_photo).performClick();
        // From the home screen the photo sheet uses the tag "camera dialog", in the
        // restaurant-search mode.
        waitFor("the photo sheet", () -> home.getFragmentManager().findFragmentByTag("camera dialog") != null);
        View sheet = home.getFragmentManager().findFragmentByTag("camera dialog").getView();
        sheet.findViewById(R.id.send).performClick();
        // Sending before any restaurant has been chosen only shows the type_rest_name toast.
        assertEquals(home.getString(R.string.type_rest_name), ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView search = sheet.findViewById(R.id.search_text);
        // Two letters are enough to make the app fetch name suggestions from the server.
        search.setText("Gr");
        waitFor("the suggestions", () -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        assertEquals("Green Leaf", search.getAdapter().getItem(0));
        // pick fires the item-click listener as a real tap would, which sets rest_id.
        pick(search, "Green Leaf");
        assertEquals("Green Leaf", ((TextView) sheet.findViewById(R.id.rest_id)).getText().toString());
        sheet.findViewById(R.id.send).performClick();
        waitFor("the photo attached", () -> home.getString(R.string.success_photo).equals(ShadowToast.getTextOfLatestToast()));
        JsonArray uploads = stored("uploads");
        JsonObject attached = uploads.get(uploads.size() - 1).getAsJsonObject();
        // The picked name maps to REST004 in the server's data, so the upload is attached to that
        // restaurant.
        assertEquals("REST004", attached.get("restaurant").getAsString());
        assertTrue(attached.get("image_url").getAsString().startsWith(server.url() + "/files/sponsor_"));
    }

    @Test
    public void croppedPhotoIsSentAsTheCrop() throws Exception {
        photo(800);
        signInAlice();
        RestaurantDetail detail = openById("REST005");
        detail.findViewById(R.id.arc_photo).performClick();
        waitFor("the photo sheet", () -> detail.getFragmentManager().findFragmentByTag("simple dialog") != null);
        Camera_dialog camera = (Camera_dialog) detail.getFragmentManager().findFragmentByTag("simple dialog");
        // The crop icon swaps the preview for the CropImageView.
        camera.getView().findViewById(R.id.crop_icon).performClick();
        CropImageView cropper = camera.getView().findViewById(R.id.CropImageView);
        // A non-null crop means the image has loaded into the cropper. The crop requested at 500
        // by 500 is also the size checked at the end of the test.
        waitFor("the image in the cropper", () -> cropper.getCroppedImage(500, 500) != null);
        camera.getView().findViewById(R.id.done).performClick();
        // encoded is filled off the main thread once the crop is done, and send must wait for it.
        waitFor("the crop encoded", () -> !camera.encoded.isEmpty());
        camera.getView().findViewById(R.id.send).performClick();
        // The first entry of the banner list is the file that was just uploaded.
        String banner = ((Restaurant) nextStarted(detail).getParcelableExtra("restaurant")).getBanner_image().split(",")[0];
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, so outWidth is filled without decoding
        // the pixels.
        size.inJustDecodeBounds = true;
        try (InputStream in = new URL(banner).openStream()) {
            BitmapFactory.decodeStream(in, null, size);
        }
        // A width of 500 instead of 800 proves that the crop, and not the original photo, was
        // sent.
        assertEquals(500, size.outWidth);
    }

    /** Alice opens the restaurant's photo sheet. */
    static Camera_dialog photoSheet(String restaurantId) {
        // The sheet is opened with a fresh session for user 1, so a test that needs an expired
        // session must expire it after this call.
        signInAlice();
        RestaurantDetail detail = openById(restaurantId);
        detail.findViewById(R.id.arc_photo).performClick();
        waitFor("the photo sheet", () -> detail.getFragmentManager().findFragmentByTag("simple dialog") != null);
        return (Camera_dialog) detail.getFragmentManager().findFragmentByTag("simple dialog");
    }

    static int uploadedWidth(RestaurantDetail detail) throws Exception {
        // nextStarted removes the intent from the queue, so this can be called only once for each
        // restart of the detail screen.
        String banner = ((Restaurant) nextStarted(detail).getParcelableExtra("restaurant")).getBanner_image().split(",")[0];
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (InputStream in = new URL(banner).openStream()) {
            BitmapFactory.decodeStream(in, null, size);
        }
        return size.outWidth;
    }

    @Test
    public void thumbnailPickedStaysPickedWhenTheListScrollsBackToTheFirst() throws Exception {
        // older is the 1000-pixel file, so a width of 1000 at the end identifies it.
        String older = photo(1000);
        // photo(800) runs inside the array initializer first and sets Gallery.photos to its own
        // file alone. The assignment then replaces that with both paths.
        Gallery.photos = new String[]{older, photo(800)};
        Camera_dialog camera = photoSheet("REST005");
        // The sheet's view is measured and laid out so that the RecyclerView creates holders for
        // its rows.
        RecyclerView thumbs = layout(camera.getView()).findViewById(R.id.hori_listview);
        waitFor("both thumbnails", () -> thumbs.findViewHolderForAdapterPosition(1) != null);
        thumbs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userimg).performClick();
        // the first thumbnail comes back into view
        thumbs.getAdapter().bindViewHolder(thumbs.findViewHolderForAdapterPosition(0), 0);
        camera.getView().findViewById(R.id.send).performClick();
        assertEquals(1000, uploadedWidth((RestaurantDetail) camera.getActivity()));
    }

    @Test
    public void photoSheetWithNothingToSendOrAPhotoGoneSendsNothingAndStaysUsable() throws Exception {
        photo(800);
        // An empty gallery leaves nothing selected to send.
        Gallery.photos = new String[0];
        Camera_dialog camera = photoSheet("REST003");
        int uploads = stored("uploads").size();
        camera.getView().findViewById(R.id.send).performClick();
        // With nothing to send, the sheet shows the same bad_resolution toast as for a photo that
        // is too small.
        assertEquals(text(R.string.bad_resolution), toast());

        // the picked photo is removed from the phone while it is being sent
        File photo = new File(photo(800));
        Camera_dialog again = photoSheet("REST003");
        View send = again.getView().findViewById(R.id.send);
        send.performClick();
        // delete returning true confirms the file still existed when the send began.
        assertTrue(photo.delete());
        // The send button showing again means the sheet recovered from the failed read and can be
        // used again.
        waitFor("send shown again", send::isShown);
        // Any queued request is let to finish before counting, so a late upload would change the
        // count.
        finishRequests();
        // Neither attempt added an upload.
        assertEquals(uploads, stored("uploads").size());
    }

    @Test
    public void photoAndAddRestaurantSheetsComeBackWhenTheScreenIsRecreated() throws Exception {
        photo(800);
        signInAlice();
        // A bare AppCompatActivity hosts the sheets, so only the dialogs' own state restoration is
        // exercised.
        ActivityController<AppCompatActivity> host =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        // "new_restaurant" is the mode that shows the restaurant search, and rest_id_layout is
        // checked for it after the recreate.
        new Camera_dialog(host.get(), "new_restaurant", "", "").show(host.get().getFragmentManager(), "camera dialog");
        new Add_restaurant_dialog(host.get()).show(host.get().getFragmentManager(), "addrest dialog");
        // The pending show transactions are executed so that both fragments exist before the
        // recreate. Otherwise there would be nothing for the fragment manager to save.
        host.get().getFragmentManager().executePendingTransactions();
        // recreate destroys the activity and builds a new one, which restores the saved fragments
        // on the new host.
        host.recreate();
        waitFor("the sheets again", () -> host.get().getFragmentManager().findFragmentByTag("addrest dialog").getView() != null
                && host.get().getFragmentManager().findFragmentByTag("camera dialog").getView() != null);
        // the photo sheet keeps its mode: the restaurant search of a new restaurant
        assertTrue(host.get().getFragmentManager().findFragmentByTag("camera dialog").getView().findViewById(R.id.rest_id_layout).isShown());
    }

    @Test
    public void photoBelow720PixelsIsRefused() throws Exception {
        // A 600-pixel photo falls below the 720-pixel width the app accepts.
        photo(600);
        signInAlice();
        RestaurantDetail detail = openById("REST003");
        int uploads = stored("uploads").size();
        detail.findViewById(R.id.arc_photo).performClick();
        waitFor("the photo sheet", () -> detail.getFragmentManager().findFragmentByTag("simple dialog") != null);
        detail.getFragmentManager().findFragmentByTag("simple dialog").getView().findViewById(R.id.send).performClick();
        assertEquals(detail.getString(R.string.bad_resolution), ShadowToast.getTextOfLatestToast());
        // Queued requests are drained so that any upload would have reached the server before the
        // count is compared.
        finishRequests();
        assertEquals(uploads, stored("uploads").size());
    }

    @Test
    public void pageFragmentShowsTheImageFileAndCropsIt() throws Exception {
        String path = photo(800);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // PageFragment is built from a file path alone, here the 800-pixel photo.
        PageFragment page = PageFragment.getInstance(path);
        // commitNow adds the fragment synchronously, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View v = page.getView();
        assertTrue(v.findViewById(R.id.image).isShown());
        v.findViewById(R.id.crop_icon).performClick();
        assertTrue(v.findViewById(R.id.CropImageView).isShown());
        waitFor("the image in the cropper", () -> ((CropImageView) v.findViewById(R.id.CropImageView)).getCroppedImage(500, 500) != null);
        ImageView image = v.findViewById(R.id.image);
        // The original drawable is kept so the test can detect when the crop replaces it.
        Drawable photo = image.getDrawable();
        v.findViewById(R.id.done).performClick();
        // page.cropped holds the cropped bitmap at the 500-pixel width the cropper was asked for.
        assertEquals(500, page.cropped.getWidth());
        assertTrue(v.findViewById(R.id.image).isShown());
        waitFor("the crop shown", () -> image.getDrawable() != null && image.getDrawable() != photo);
    }

    @Test
    public void suggestionPlaceAndPhotoTheServerRefusesStopTheirSpinners() throws Exception {
        givePhoneLocation();
        // The expired token makes the server answer 401 to every request in this test.
        expireAlicesSession();
        Suggest_restaurant screen = Robolectric.buildActivity(Suggest_restaurant.class).setup().get();
        type(screen, R.id.name, "Chez Nina");
        type(screen, R.id.city, "Paris");
        screen.findViewById(R.id.proceed).performClick();
        finishRequests();
        // The latest dialog is the app's progress dialog, and it must have been dismissed after
        // the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused suggestion leaves the form open.
        assertFalse(screen.isFinishing());

        Landing_page home = Robolectric.buildActivity(Landing_page.class).setup().get();
        RecyclerView list = search(home, "Green Leaf", "Paris").findViewById(R.id.recycler_view);
        waitFor("the places found", () -> list.isShown() && list.getChildCount() == 2);
        // The second row is used because the first row is the place already on Foodz, which is
        // refused for a different reason.
        list.getChildAt(1).findViewById(R.id.click_address).performClick();
        finishRequests();
        // The sheet's loading spinner must stop after the server refuses the add.
        assertFalse(((Add_restaurant_dialog) home.getFragmentManager().findFragmentByTag("addrest dialog")).rotateloading.isShown());

        photo(800);
        // photoSheet signs in again, so the session is expired afterwards, once the sheet is
        // already open.
        Camera_dialog camera = photoSheet("REST005");
        expireAlicesSession();
        View send = camera.getView().findViewById(R.id.send);
        send.performClick();
        // Send reappears after the refused upload, which shows the sheet has reset.
        waitFor("send shown again", send::isShown);
    }

    @Test
    public void suggestionWithoutNameOrCityIsNotSent() throws Exception {
        signInAlice();
        Suggest_restaurant screen = Robolectric.buildActivity(Suggest_restaurant.class).setup().get();
        int before = stored("suggestions").size();
        type(screen, R.id.city, "Paris");
        screen.findViewById(R.id.proceed).performClick();
        // With no name entered, lay_name shows the error_restaurant_name message and nothing is
        // sent.
        assertEquals(screen.getString(R.string.error_restaurant_name), ((TextInputLayout) screen.findViewById(R.id.lay_name)).getError());
        type(screen, R.id.name, "Chez Nina");
        type(screen, R.id.city, "");
        screen.findViewById(R.id.proceed).performClick();
        // Once a name is given, the name error is cleared and the city is checked next.
        assertEquals(null, ((TextInputLayout) screen.findViewById(R.id.lay_name)).getError());
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.lay_city)).getError());
        finishRequests();
        assertFalse(screen.isFinishing());
        // Neither attempt stored a suggestion.
        assertEquals(before, stored("suggestions").size());
    }

    @Test
    public void placeAlreadyOnFoodzIsRefusedAndNoMatchOpensTheSuggestionForm() throws Exception {
        givePhoneLocation();
        signInAlice();
        Landing_page home = Robolectric.buildActivity(Landing_page.class).setup().get();
        RecyclerView list = search(home, "Green Leaf", "Paris").findViewById(R.id.recycler_view);
        waitFor("the places found", () -> list.isShown() && list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.click_address).performClick(); // Green Leaf, REST004
        // The refusal toast names the place that is already known.
        waitFor("the refusal", () -> "Green Leaf is already on Foodz".equals(ShadowToast.getTextOfLatestToast()));
        // A refused place starts no screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        home.getFragmentManager().findFragmentByTag("addrest dialog").getView().findViewById(R.id.rel_id).performClick();
        // A name and area that match no place make the app start Suggest_restaurant instead of
        // listing results.
        search(home, "Chez Personne", "Saint Malo");
        Intent form = nextStarted(home);
        assertEquals(Suggest_restaurant.class.getName(), form.getComponent().getClassName());
        // the form keeps the name and the place as typed
        assertEquals("Chez Personne", form.getStringExtra("rest_name_str"));
        assertEquals("Saint Malo", form.getStringExtra("rest_name_area"));
    }
}
