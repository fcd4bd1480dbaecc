/*
 * Drives the recommend, sponsor and advice flows under Robolectric and checks each one twice: once
 * in the UI and once in the server state, which is read back through post(). A typical test opens
 * a screen or dialog and uses waitFor until the asynchronous loads have landed. It then acts
 * through performClick and asserts on toasts, visible texts, log lines or a follow-up server
 * query. For refused requests, the tests expire the session and call finishRequests before
 * checking that buttons and dialogs are usable again. The static helpers at the end return only
 * after their screen has settled, so callers can read rows or ticket cards straight away.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.telderia.foodz.databinding.NewcouponlayoutBinding;
import com.telderia.foodz.databinding.RestaurantRowItemBinding;
import com.telderia.foodz.modal.Facebook_friends;
import com.telderia.foodz.modal.Restaurant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Recommend to friends, sponsor one friend, advice, recommendation lists, coupons. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends AppTestBase {

    /**
     * Picks one friend from a list that merges phone contacts with Facebook friends, sends with a
     * message, and checks three results: the toast, the Facebook post and the server list of the
     * friend (user 2).
     */
    @Test
    public void recommendToAFriendReachesTheirListAndPostsOnFacebook() throws Exception {
        // The contacts provider is registered under ContactsContract.AUTHORITY and the permission
        // is granted before the dialog opens, so the dialog reads the fixture contacts without
        // prompting.
        Robolectric.buildContentProvider(SocialSettingsTest.PhoneContacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Sponsor_dialog dialog = recommendDialog("REST001");
        RecyclerView friends = friends(dialog);
        // Contacts and Facebook friends arrive separately, so waiting for at least seven items
        // makes sure both sources have been merged before the names are read.
        waitFor("the friends", () -> friends.getAdapter() != null && friends.getAdapter().getItemCount() >= 7);
        // the phone's contacts and the Facebook friends, each once
        List<String> names = new ArrayList<>();
        // The names come from the dialog's own list rather than from the rows, so entries that are
        // scrolled off screen still count.
        for (Facebook_friends f : dialog.facebook_fri_array) names.add(f.getFb_friend_name());
        // The list is sorted so that the display order does not matter. Seven distinct names show
        // that no friend appears twice, while two contacts with close names both stay.
        assertEquals(List.of("Ann Lee", "Ann Lee (work)", "Bob", "Bruno Petit", "Chloe Bernard", "David Moreau", "Zoe Martin"),
                names.stream().sorted().collect(Collectors.toList()));
        // Bruno uses the app: his row carries the app icon
        friends.scrollToPosition(names.indexOf("Bruno Petit"));
        // scrollToPosition only asks for a layout pass, and the view holder exists only after that
        // pass runs, so the test waits for it.
        waitFor("Bruno's row", () -> friends.findViewHolderForAdapterPosition(names.indexOf("Bruno Petit")) != null);
        View bruno = friends.findViewHolderForAdapterPosition(names.indexOf("Bruno Petit")).itemView;
        assertTrue(visibleTexts(bruno).contains("Bruno Petit"));
        assertTrue(bruno.findViewById(R.id.isappusericon).isShown());
        // Tapping the image area is what picks the friend. The later send depends on this
        // selection.
        bruno.findViewById(R.id.userimg_rel).performClick();
        ((EditText) dialog.getView().findViewById(R.id.message)).setText("Try the onion soup");
        ((CompoundButton) dialog.getView().findViewById(R.id.notify_me)).setChecked(true);
        // the restaurant's Facebook place, found through the Graph place search, goes with the post
        waitFor("the Facebook place", () -> dialog.restaurantplaceid.equals("fb_ChIJ-petit-bistro-001"));
        // The send happens only after the place id has been resolved, so the request can carry it.
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        waitFor("the confirmation", () -> text(R.string.success_recom).equals(toast()));
        // The Facebook response is checked through the "response_feed" log tag. The test expects a
        // created post id that starts with "100001_".
        waitFor("the Facebook post", () -> ShadowLog.getLogsForTag("response_feed").stream().anyMatch(l -> l.msg.contains("\"id\":\"100001_")));
        // The query runs with no token for user 2 at offset 0, and the recommended restaurant must
        // be in the reply.
        assertTrue(post("get_recommendedtome", "{\"hasura_userid\":2,\"offset\":0}", null).contains("\"unique_id\":\"REST001\""));
    }

    /**
     * A sponsor record is created straight on the server with the sender's token. When the dialog
     * loads its friends, one of them is then already recommended for REST004.
     */
    @Test
    public void friendAlreadyRecommendedIsMarkedAndCannotBePicked() throws Exception {
        // Alice recommended Green Leaf to Bruno before
        post("create_sponsor", "{\"hasura_userid\":1,\"tbl_restaurantsunique_id\":\"REST004\",\"sponsored_user_facebook_id\":\"100002\","
                + "\"sponsor_name\":\"Bruno Petit\",\"tbl_master_share_typeunique_id\":\"SHARE002\"}", "tok-alice");
        Sponsor_dialog dialog = recommendDialog("REST004");
        RecyclerView friends = friends(dialog);
        // No contacts provider is set up here, so the three rows are the Facebook friends only.
        // Row 0 must show the "already" tick.
        waitFor("the friends marked", () -> friends.getChildCount() == 3 && friends.getChildAt(0).findViewById(R.id.userimg_tick_already).isShown());
        friends.getChildAt(0).findViewById(R.id.userimg_rel).performClick();
        // A friend who was already recommended must not get the pick tick when tapped.
        assertFalse(friends.getChildAt(0).findViewById(R.id.userimg_tick).isShown());
        // Nobody could be picked, so confirming must stop with the choose-one-friend toast instead
        // of sending.
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(text(R.string.choose_one_fri), toast());
        // a second place search in the same run still finds this restaurant's place
        waitFor("the Facebook place", () -> dialog.restaurantplaceid.equals("fb_ChIJ-green-leaf-004"));
    }

    /**
     * Picks row 0, then picks row 1 and unpicks it. The request must name only row 0, both as the
     * single participant and as the sponsored friend.
     */
    @Test
    public void friendUnpickedLastIsNotSentAsTheOneRecommendedTo() throws Exception {
        Sponsor_dialog dialog = recommendDialog("REST006");
        RecyclerView friends = friends(dialog);
        waitFor("the friends", () -> friends.getChildCount() == 3);
        friends.getChildAt(0).findViewById(R.id.userimg_rel).performClick();
        friends.getChildAt(1).findViewById(R.id.userimg_rel).performClick();
        friends.getChildAt(1).findViewById(R.id.userimg_rel).performClick();
        // The log is cleared so that the first "params_spon" entry belongs to this send.
        ShadowLog.clear();
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        waitFor("the confirmation", () -> text(R.string.success_recom).equals(toast()));
        String log = ShadowLog.getLogsForTag("params_spon").get(0).msg;
        // The log message starts with a prefix before the JSON, so the text is parsed from the
        // first '{'.
        JSONObject sent = new JSONObject(log.substring(log.indexOf('{')));
        JSONArray participants = sent.getJSONArray("participants");
        assertEquals(1, participants.length());
        // The sponsored id and name must match the one remaining participant, not the friend who
        // was tapped last.
        assertEquals(participants.getJSONObject(0).getString("Fb_id"), sent.getString("sponsored_user_facebook_id"));
        assertEquals(participants.getJSONObject(0).getString("Fb_name"), sent.getString("sponsor_name"));
    }

    /**
     * The contacts permission is granted while the storage permission request is still open. The
     * contacts must then be read into the list once, not once per permission result.
     */
    @Test
    public void contactsAllowedWhileThePhotoPermissionIsAskedAreListedOnce() {
        Robolectric.buildContentProvider(SocialSettingsTest.PhoneContacts.class).create(ContactsContract.AUTHORITY);
        // Every permission starts out denied, so the first list holds only Facebook friends.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Sponsor_dialog dialog = recommendDialog("REST001");
        RecyclerView friends = friends(dialog);
        waitFor("the Facebook friends", () -> friends.getChildCount() == 3);
        // the photo's storage permission is asked for while the contacts question is still open
        dialog.getView().findViewById(R.id.add_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // This simulates the contacts permission result with request code 10001. Grant value 0 is
        // PackageManager.PERMISSION_GRANTED.
        dialog.onRequestPermissionsResult(10001, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        waitFor("the contacts", () -> friends.getAdapter().getItemCount() >= 7);
        // A second of wall-clock time goes by so that any duplicate contacts read can land.
        // Without this wait, the count of seven could pass too early.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("a second reading, if any", () -> System.currentTimeMillis() > settled);
        assertEquals(7, friends.getAdapter().getItemCount());
    }

    /**
     * Opens the dialog with no restaurant, the way the home screen's recommend button does. A
     * friend can be picked only after a restaurant has been chosen through the autocomplete
     * search.
     */
    @Test
    public void recommendFromHomeChoosesTheRestaurantByAutocomplete() {
        signInAlice();
        AccessToken.setCurrentAccessToken(new AccessToken("fb:100001"));
        // as Landing_page's recommend button makes it (the home screen itself is tested elsewhere)
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The "landing_page" source, empty strings and empty list mean the dialog starts with no
        // restaurant chosen.
        Sponsor_dialog dialog = new Sponsor_dialog(home, "landing_page", "", "", new ArrayList<>(), "", "", false, 999, 999);
        dialog.show(home.getFragmentManager(), "sponsor dialog");
        // getView is null until the dialog fragment has created its view, so the check comes
        // before the friends are read.
        waitFor("the friends", () -> dialog.getView() != null && friends(dialog).getChildCount() == 3);
        // no restaurant yet: a friend cannot be picked
        friends(dialog).getChildAt(1).findViewById(R.id.userimg_rel).performClick();
        assertEquals(text(R.string.type_rest_name), toast());
        // The search icon reveals the autocomplete field that the next lines type into.
        dialog.getView().findViewById(R.id.search_icon).performClick();
        AutoCompleteTextView search = dialog.getView().findViewById(R.id.search_text);
        search.setText("pi");
        // Suggestions load asynchronously after the two letters are typed, so the test waits for a
        // non-empty adapter before reading item 0.
        waitFor("the suggestions", () -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        assertEquals("Pizzeria Napoli", search.getAdapter().getItem(0));
        pick(search, "Pizzeria Napoli");
        // Choosing a restaurant loads its tags. Their arrival shows that the choice has been
        // applied.
        waitFor("the restaurant's tags", () -> dialog.mTagContainerLayout.getTags().contains("#pizza"));
        // The friends list is shown again after the choice, and it must be visible before a row
        // can be tapped.
        waitFor("the friends again", () -> friends(dialog).isShown() && friends(dialog).getChildCount() == 3);
        friends(dialog).getChildAt(1).findViewById(R.id.userimg_rel).performClick();
        waitFor("Chloe ticked", () -> friends(dialog).getChildAt(1).findViewById(R.id.userimg_tick).isShown());
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        waitFor("the confirmation", () -> text(R.string.success_recom).equals(toast()));
    }

    /**
     * Sponsors one friend from the detail screen's sponsor button and checks the summary screen.
     * It also checks that the server issued a dine-in ticket.
     */
    @Test
    public void sponsorOneFriendForDinnerShowsWhatWasSent() throws Exception {
        RestaurantDetail detail = detail("REST004");
        binding(detail).sponsor.performClick();
        // launch builds the activity named by the intent that the detail screen started.
        Sponsor sponsor = launch(nextStarted(detail));
        ListView friends = sponsor.findViewById(R.id.friends_list);
        waitFor("the friends", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 3);
        // Bruno has recommended to Alice before, so he comes first; then by name
        View chloe = friends.getAdapter().getView(1, null, friends);
        assertEquals("Chloe Bernard", ((TextView) chloe.findViewById(R.id.username)).getText().toString());
        chloe.findViewById(R.id.checkbox).performClick();
        sponsor.findViewById(R.id.how_many_txt).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        sponsor.findViewById(R.id.btn_confirm).performClick();
        Share_with_friends shared = launch(nextStarted(sponsor));
        List<String> texts = visibleTexts(shared.getWindow().getDecorView());
        // The message text is included in the assertion so that a failure shows every text on the
        // screen.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Recommended to Chloe Bernard.") && t.contains("Reference: SPN")));
        // the partner restaurant gave Alice a ticket for three diners
        assertTrue(post("get_coupon_list", "{\"hasura_userid\":1}", null).contains("\"no_of_dinein\":\"3\""));
    }

    /**
     * With an expired session, the recommend send is refused. The send button must return to its
     * enabled "send" state, and the sponsor screen must still load its friends.
     */
    @Test
    public void recommendAndSponsorTheServerRefusesStillListTheFriendsAndGiveTheButtonBack() throws Exception {
        RestaurantDetail detail = detail("REST006");
        expireAlicesSession();
        Sponsor_dialog dialog = recommendDialog(detail);
        RecyclerView friends = friends(dialog);
        waitFor("the friends", () -> friends.getChildCount() == 3);
        friends.getChildAt(0).findViewById(R.id.userimg_rel).performClick();
        TextView send = dialog.getView().findViewById(R.id.btn_confirm);
        send.performClick();
        // Lets the refused request finish before the button state is checked.
        finishRequests();
        assertTrue(send.isEnabled());
        assertEquals(text(R.string.send), send.getText().toString());
        // The dialog is dismissed so that the sponsor button on the detail screen can be used
        // next.
        dialog.dismiss();

        binding(detail).sponsor.performClick();
        Sponsor sponsor = launch(nextStarted(detail));
        ListView sponsorFriends = sponsor.findViewById(R.id.friends_list);
        waitFor("the friends to sponsor", () -> sponsorFriends.getAdapter() != null && sponsorFriends.getAdapter().getCount() == 3);
    }

    /**
     * The support form's send button has the id "logout". An empty message and a two-letter
     * message are refused with different toasts, and a longer one is sent.
     */
    @Test
    public void adviceIsSentFromTheSupportForm() throws Exception {
        RestaurantDetail detail = detail("REST004");
        binding(detail).support.performClick();
        Support support = launch(nextStarted(detail));
        EditText message = support.findViewById(R.id.message);
        support.findViewById(R.id.logout).performClick();
        assertEquals(text(R.string.share_how_fb_msg), toast());
        message.setText("ok");
        support.findViewById(R.id.logout).performClick();
        assertEquals(text(R.string.share_how_fb_msg_length), toast());
        message.setText("Add a vegan ramen");
        support.findViewById(R.id.logout).performClick();
        // A successful send leads to the home screen. The toast is built from the restaurant name
        // and two strings.
        assertEquals(Landing_page.class.getName(), nextStarted(support).getComponent().getClassName());
        assertEquals("Green Leaf " + text(R.string.post_support_thank) + " Green Leaf " + text(R.string.post_support_avail_tic), toast());
        // the partner's ticket for advice names no friend
        assertEquals(1, tickets().values().stream().filter(card -> card.headingNameFriends.getVisibility() == View.GONE).count());
    }

    /**
     * A short message is refused through the field's error, not a toast. A longer one sends the
     * advice, thanks the user and closes the dialog.
     */
    @Test
    public void adviceDialogRefusesAShortMessageAndSendsALongerOne() {
        RestaurantDetail detail = detail("REST002");
        Advice_dialog advice = adviceDialog(detail);
        EditText message = advice.getView().findViewById(R.id.message);
        message.setText("no");
        advice.getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(text(R.string.share_how_fb_msg_length), message.getError().toString());
        message.setText("More seats at lunch please");
        advice.getView().findViewById(R.id.btn_confirm).performClick();
        waitFor("the thanks", () -> text(R.string.success_advice).equals(toast()));
        // A null dialog counts as closed, because the fragment may already have let go of it.
        assertFalse(advice.getDialog() != null && advice.getDialog().isShowing());
    }

    /**
     * When advice is refused, the dialog stays open with its send button restored. The support
     * form also stays in place, with no loader showing and no next screen.
     */
    @Test
    public void adviceTheServerRefusesLeavesTheDialogAndTheSupportFormUsable() throws Exception {
        RestaurantDetail detail = detail("REST002");
        Advice_dialog advice = adviceDialog(detail);
        ((EditText) advice.getView().findViewById(R.id.message)).setText("More seats at lunch please");
        // The session expires after the message is typed, so only the send is refused.
        expireAlicesSession();
        TextView send = advice.getView().findViewById(R.id.btn_confirm);
        send.performClick();
        finishRequests();
        assertTrue(advice.getDialog().isShowing());
        assertTrue(send.isEnabled());
        assertEquals(text(R.string.send), send.getText().toString());
        advice.dismiss();

        binding(detail).support.performClick();
        Support support = launch(nextStarted(detail));
        ((EditText) support.findViewById(R.id.message)).setText("Add a vegan ramen");
        support.findViewById(R.id.logout).performClick();
        finishRequests();
        // The latest dialog is the loader, and it must be hidden once the refused request has
        // finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(support).getNextStartedActivity());
    }

    /**
     * A bonus of "12.5" is sent as its whole part, 12. Picking list position 4 sends 5 diners, and
     * the coupon for this advice has an empty sponsor name.
     */
    @Test
    public void adviceSendsTheDinersAndADecimalBonusAsItsWholePart() throws Exception {
        RestaurantDetail detail = detail("REST004");
        // The first ticket setup of the first food discount is changed in memory before the dialog
        // reads it.
        detail.restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).setBonus_value("12.5");
        assertEquals(12, adviceDialog(detail).bonus);
        binding(detail).support.performClick();
        Support support = launch(nextStarted(detail));
        support.findViewById(R.id.how_many_txt).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        ((EditText) support.findViewById(R.id.message)).setText("A table for five on Friday");
        support.findViewById(R.id.logout).performClick();
        assertEquals(Landing_page.class.getName(), nextStarted(support).getComponent().getClassName());
        assertTrue(post("get_coupon_list", "{\"hasura_userid\":1}", null).contains("\"percentage_discount\":\"12\",\"sponsor_name\":\"\",\"no_of_dinein\":\"5\""));
    }

    /**
     * Opening the recommend dialog from a home row must work even when that row's bonus is a
     * decimal.
     */
    @Test
    public void recommendFromAHomeRowWithADecimalBonusOpensTheDialog() {
        signInAlice();
        Landing_page home = home();
        int row = 0;
        while (home.final_restaurant_array.get(row).getFood_discount() == null || home.final_restaurant_array.get(row).getFood_discount().isEmpty()) row++;
        home.final_restaurant_array.get(row).getFood_discount().get(0).getRetaurant_tickets_setup().get(0).setBonus_value("12.5");
        home.mListView.scrollToPosition(row);
        // row changes inside the loop, so a final copy is made for the lambda to capture.
        int shown = row;
        waitFor("the row", () -> home.mListView.findViewHolderForAdapterPosition(shown) != null);
        RestaurantRowItemBinding binding = DataBindingUtil.getBinding(home.mListView.findViewHolderForAdapterPosition(row).itemView);
        binding.sponsor.performClick();
        // The dialog is found by its fragment tag "simple dialog".
        waitFor("the recommend dialog", () -> home.getFragmentManager().findFragmentByTag("simple dialog") instanceof Sponsor_dialog);
    }

    /**
     * Cancelling the dialog before the server replies must still end in the thanks toast.
     */
    @Test
    public void adviceDialogClosedBeforeTheReplyStillThanks() {
        RestaurantDetail detail = detail("REST002");
        Advice_dialog advice = adviceDialog(detail);
        ((EditText) advice.getView().findViewById(R.id.message)).setText("Open earlier on Sundays");
        advice.getView().findViewById(R.id.btn_confirm).performClick();
        // a tap outside the sheet, before the reply
        advice.getDialog().cancel();
        // Runs the queued main-thread work so that the cancel has detached the fragment before
        // isAdded is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(advice.isAdded());
        waitFor("the thanks", () -> text(R.string.success_advice).equals(toast()));
    }

    /** Taps advice in the restaurant's + menu and waits for the dialog's view. */
    static Advice_dialog adviceDialog(RestaurantDetail detail) {
        // arc_restaurant is the + menu item that opens the advice dialog.
        return plusMenuDialog(detail, R.id.arc_restaurant);
    }

    /** Opens the recommendation list of the type and waits until it is shown or found empty. */
    static Recommendation recommendationScreen(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Recommendation.class).putExtra("type_is", type);
        Recommendation screen = Robolectric.buildActivity(Recommendation.class, i).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TextView none = screen.findViewById(R.id.no_menu);
        // && binds tighter than ||, so the wait ends either when the empty message shows with text
        // or when the list has an adapter.
        waitFor("the list", () -> none.isShown() && none.getText().length() > 0 || list.getAdapter() != null);
        return screen;
    }

    /**
     * Returns a single-element list holding the empty message when nothing is found. Otherwise it
     * returns the restaurant names in adapter order.
     */
    static List<String> recommendations(String type) {
        Recommendation screen = recommendationScreen(type);
        TextView none = screen.findViewById(R.id.no_menu);
        if (none.isShown()) return List.of(none.getText().toString());
        List<String> names = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Names are read from the fragment's data list rather than from views, so rows that are
        // off screen are included too.
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) names.add(rows(screen).get(k).getRestaurant_name());
        return names;
    }

    /**
     * Reads the list held by the RestaurantFragment in fragment_frame. The cast fails if another
     * kind of fragment sits there.
     */
    static List<Restaurant> rows(AppCompatActivity screen) {
        return ((RestaurantFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_frame)).final_restaurantRecom_array;
    }

    @Test
    public void recommendationListsShowWhatFriendsSentMeAndWhatISent() {
        signInAlice();
        assertEquals(List.of("Sushi Zen", "Ramen Ichiban"), recommendations("RecommendedtoMe"));
        // The sent-by-me list is only checked for membership, because it may hold more entries.
        assertTrue(recommendations("RecommendedbyMe").contains("Chez Marcel"));
    }

    /**
     * Opening the recommendation list over the Bookmark screen must not replace the data of its
     * fragment. The bookmark ids are compared before and after.
     */
    @Test
    public void aRecommendationListOpenedOverTheBookmarksLeavesTheirRows() {
        signInAlice();
        Bookmark bookmarks = Robolectric.buildActivity(Bookmark.class).setup().get();
        waitFor("the favourites", () -> ((RecyclerView) bookmarks.findViewById(R.id.recycler_view)).getAdapter() != null);
        String favourites = HomeTest.ids(rows(bookmarks));
        assertEquals(List.of("Sushi Zen", "Ramen Ichiban"), recommendations("RecommendedtoMe"));
        assertEquals(favourites, HomeTest.ids(rows(bookmarks)));
    }

    /**
     * User 3 has no recommendations, so the list is just the no-data message.
     */
    @Test
    public void recommendationListIsEmptyForSomeoneWithoutAny() {
        signIn(3, "USR003", "100003", "Chloe", "");
        assertEquals(List.of(text(R.string.no_data_found)), recommendations("RecommendedtoMe"));
    }

    @Test
    public void aRecommendationRowWithoutBookingCallsOnceThePhonePermissionIsGranted() {
        started(signInAlice());
        Recommendation screen = recommendationScreen("RecommendedtoMe");
        // Row 1 has no booking link, so tapping it leads to a phone call once the CALL_PHONE
        // permission is granted.
        callAfterGrant(screen, layout((RecyclerView) screen.findViewById(R.id.recycler_view)), 1, "tel:+33140000002"); // Ramen Ichiban
    }

    /** The signed-in user's tickets as CouponActivity binds them, by code. */
    static Map<String, NewcouponlayoutBinding> tickets() {
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor("the coupons", () -> list.getAdapter() != null);
        Map<String, NewcouponlayoutBinding> cards = new HashMap<>();
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            // Each position is bound to a fresh holder of view type 0, because the RecyclerView
            // lays out only the visible rows.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, k);
            NewcouponlayoutBinding card = ((CouponActivity.CouponAdapter.ViewHolder) holder).binding;
            // Pending data bindings are run now so that the text views hold their values before
            // they are read.
            card.executePendingBindings();
            // Cards are keyed by their displayed coupon code, so two coupons with the same code
            // would keep only the last.
            cards.put(card.couponRandomNumber.getText().toString(), card);
        }
        return cards;
    }

    @Test
    public void ticketsListShowsCouponsWithDiscountCodeQrAndTimeLeft() {
        signInAlice();
        Map<String, NewcouponlayoutBinding> cards = tickets();
        // each coupon keeps its restaurant's banner
        for (NewcouponlayoutBinding card : cards.values()) assertFalse(card.getViewModal().getBanner_image().isEmpty());
        NewcouponlayoutBinding open = cards.get("FZ-A1B2C3"), expired = cards.get("FZ-D4E5F6");
        // Alice earned the ticket by recommending Le Petit Bistro to Bruno
        assertEquals("You recommended Bruno Petit", open.headingNameFriends.getText().toString());
        assertEquals("Dine-in for 2 people", open.headingDine.getText().toString());
        assertEquals("-15%", open.couponPer.getText().toString());
        // The time left may read 70 or 71 hours, depending on when the fixture's validity is
        // compared with the current time.
        assertTrue(open.couponValidName.getText().toString(), open.couponValidName.getText().toString().matches("7[01]H \\d+M"));
        // A drawable on the QR image shows that the code image was generated.
        assertNotNull(open.imgQrCodeImage.getDrawable());
        assertEquals("Expired", expired.couponValidName.getText().toString());
        // a coupon without a discount shows the prize instead of "-0%"
        assertEquals(View.GONE, expired.couponPer.getVisibility());
    }
}
