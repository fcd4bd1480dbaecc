/*
 * Robolectric tests that drive the home screen (Landing_page) and MainActivity against the local
 * FoodzServer, checking quick-filter cards, paging, pull-to-refresh, the magic wand, the drawer,
 * the version check and calls from rows. Each test first hands a SessionManager to started,
 * usually the one from signInAlice, then builds a screen and blocks in waitFor until the
 * asynchronous replies have been applied. ids turns a restaurant list into one id string so a
 * whole list is compared in a single assertion. card drives one quick-filter card through the
 * screen's own adapter, and everyDrawerRowCanBeReached checks the drawer layout on both screens.
 * Requests follow the url in the foodz.server system property, so a test that points it at another
 * server must restore it afterwards.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.Restaurant;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FoodzServer;

/** Home feed, magic wand, drawer menu, version check, MainActivity tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    /**
     * Appends each unique id followed by a space, keeping list order, then trims the trailing
     * space: [REST002, REST008] gives "REST002 REST008", and an empty list gives "".
     */
    static String ids(List<Restaurant> list) {
        StringBuilder b = new StringBuilder();
        for (Restaurant r : list) b.append(r.getUnique_id()).append(' ');
        return b.toString().trim();
    }

    /** Taps quick-filter card i (bound by the screen's own adapter) and waits for its list. */
    static String card(Landing_page home, int i) {
        // A holder of view type 0 is created and bound straight from the adapter, so the click
        // runs the listener the screen's adapter installs, even when card i is not laid out on
        // screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> cards = home.hori_listview.getAdapter();
        RecyclerView.ViewHolder holder = cards.createViewHolder(home.hori_listview, 0);
        cards.bindViewHolder(holder, i);
        holder.itemView.findViewById(R.id.hori_card_view).performClick();
        // A card ends either with a filled list or with the empty-state text, so the wait accepts
        // either one.
        waitFor("card " + i, () -> home.mListView.isShown() || home.no_menu.isShown());
        // Returning the ids or the no_menu text as a single string lets one assertEquals cover
        // both outcomes.
        return home.mListView.isShown() ? ids(home.final_restaurant_array) : home.no_menu.getText().toString();
    }

    /**
     * Opens the drawer, opens its Feedback group and scrolls to the end: every menu row is laid
     * out and the group's last row shows.
     */
    static void everyDrawerRowCanBeReached(Activity screen, ListView menu, ExpandableListView groups) {
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Rows are only laid out once the drawer is open, so the wait is for the first child to
        // appear.
        waitFor("the drawer", () -> menu.getChildCount() > 0);
        // A child count equal to the adapter count means every menu row was laid out and none was
        // left out for lack of room.
        assertEquals(menu.getAdapter().getCount(), menu.getChildCount());
        // Clicking flat position 0 expands the first group; the expected three children are its
        // header plus the two rows that drawerItemsOpenTheirScreens opens at positions 1 and 2.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        waitFor("the group's rows", () -> groups.getChildCount() == 3);
        // The drawer's ScrollView is taken to be the expandable list's grandparent. Scrolling to
        // content height minus viewport height reaches the bottom: with 1800 px of content in a
        // 1200 px viewport, this is scrollTo(0, 600).
        ScrollView drawer = (ScrollView) groups.getParent().getParent();
        drawer.scrollTo(0, drawer.getChildAt(0).getHeight() - drawer.getHeight());
        // The condition is already true, so the wait only lets the scroll be applied before
        // visibility is measured.
        waitFor("the scroll", () -> true);
        TextView last = groups.getChildAt(2).findViewById(R.id.expand_label);
        Rect shown = new Rect();
        // More than half of the last row must be visible on screen, so a row mostly cut off at the
        // drawer's bottom edge fails.
        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() > last.getHeight() / 2);
        assertEquals(screen.getString(R.string.menu_Suggest_restaurant), last.getText().toString());
    }

    @Test
    public void quickFilterCardsShowTheirOwnListsAndARowOpensTheRestaurant() {
        started(signInAlice());
        // The contacts permission is granted before the screen is built, so the screen starts with
        // the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Landing_page home = home();
        // on the phone's screen the cards and the first rows show, and no sign-in for Alice
        assertTrue(home.hori_listview.getHeight() > 0 && home.mListView.getHeight() > 0 && home.mListView.getChildCount() > 0);
        assertFalse(home.sign_in_button.isShown());
        assertEquals(20, home.mListView.getAdapter().getItemCount());
        // Only the leading ids are checked, which fixes the order without listing all twenty rows.
        assertTrue(ids(home.final_restaurant_array).startsWith("REST001 REST005 REST007 REST002"));
        // Each card replaces final_restaurant_array with its own list. Card 1 gives the same two
        // ids that the friends tab shows in MainActivity.
        assertEquals("REST002 REST008", card(home, 1));
        assertEquals("REST001 REST003 REST005 REST008", card(home, 2));
        assertEquals("REST001 REST005 REST002 REST007", card(home, 3));
        assertEquals("REST004 REST001 REST003 REST007", card(home, 4));
        assertNull(ShadowDialog.getLatestDialog()); // the version check's "[]" goes on
        // The row is tapped after card 4, so adapter position 0 holds REST004, the id the detail
        // intent must carry.
        layout(home.mListView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        Intent detail = nextStarted(home);
        assertEquals(RestaurantDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("REST004", ((Restaurant) detail.getParcelableExtra("restaurant")).getUnique_id());
    }

    @Test
    public void scrollingPagesByTwentyUntilAShortPageAndPullingRefreshesFromTheFirst() {
        // The server pages by twenty. At offset 0 it returns 20 rows with more to follow, and at
        // offset 20 it returns 3 rows and no more.
        started(signInAlice());
        Landing_page home = home();
        layout(home.mListView).scrollBy(0, 100000);
        // Scrolling far past the end loads the next page, so 20 + 3 = 23 rows. The short page sets
        // no_content.
        waitFor("the second page", () -> home.mListView.getAdapter().getItemCount() == 23);
        assertTrue(home.no_content);
        // A second fling past the end must not request a further page. is_offset stays at 1, one
        // page past the first.
        layout(home.mListView).scrollBy(0, 100000);
        waitFor("the list to settle", () -> home.loading_pager);
        assertEquals(1, home.is_offset);
        // A pull from the top reloads from offset 0, so the count drops back to exactly 20 and
        // no_content is cleared.
        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitFor("the first page again", () -> home.mListView.getAdapter().getItemCount() == 20);
        assertFalse(home.no_content);
    }

    @Test
    public void scrollingRightAfterAPullKeepsTheListWhole() {
        started(signInAlice());
        Landing_page home = home();
        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // The scroll comes before the refreshed first page arrives. An exact count of 20 shows
        // that the page was neither lost nor loaded twice.
        home.mListView.scrollBy(0, 500);
        waitFor("the first page again", () -> home.mListView.getAdapter().getItemCount() == 20);
    }

    @Test
    public void comingBackAfterFiveMinutesReplacesTheHomeScreen() {
        // The stored time is set six minutes back, 6 × 60000 = 360000 ms, which is past the
        // five-minute limit in the test name.
        started(signInAlice()).set_millisecond(System.currentTimeMillis() - 6 * 60000);
        Landing_page home = Robolectric.buildActivity(Landing_page.class).setup().get();
        assertEquals(Landing_page.class.getName(), nextStarted(home).getComponent().getClassName());
        // The screen starts a fresh Landing_page and finishes itself rather than showing stale
        // content.
        assertTrue(home.isFinishing());
    }

    @Test
    public void friendsCardAndMagicWandAskAGuestToSignIn() {
        // A bare SessionManager has never signed in, so the screen runs as a guest.
        started(new SessionManager());
        Landing_page home = home();
        home.img_magic_van.performClick();
        // The login fragment is added through a transaction, which has to be executed before
        // findFragmentByTag can return it.
        home.getFragmentManager().executePendingTransactions();
        LoginActivity login = (LoginActivity) home.getFragmentManager().findFragmentByTag("Sample Fragment");
        assertEquals("magic_wand", login.getArguments().getString("key_login"));
        assertEquals(home.getString(R.string.sign_in_empty), card(home, 1));
        assertTrue(home.sign_in_button.isShown());
        home.sign_in_button.performClick();
        assertEquals(PhonenumberActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // a pull there sends nothing and ends at once
        home.mSwipeRefreshLayout.setRefreshing(true);
        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        assertFalse(home.mSwipeRefreshLayout.isRefreshing());
        assertEquals("", home.SwipyRefresh);
    }

    @Test
    public void magicWandSendsTheStoredTastesAndTheListFollows() {
        // The stored tags are what the wand sends to the server. Two restaurants match
        // "#bistro,#wine".
        started(signInAlice()).save_user_tags("#bistro,#wine");
        Landing_page home = home();
        home.img_magic_van.performClick();
        // Waiting for the wand icon to show again marks the end of its request.
        waitFor("the wand's list", () -> home.img_magic_van.isShown());
        assertEquals("REST001 REST005", ids(home.final_restaurant_array));
        assertEquals(R.drawable.magic_red, shadowOf(home.img_magic_van.getDrawable()).getCreatedFromResId());
        // A second tap switches the wand off, and the full first page of 20 returns with the grey
        // icon.
        home.img_magic_van.performClick();
        waitFor("the full list", () -> home.img_magic_van.isShown());
        assertEquals(20, home.mListView.getAdapter().getItemCount());
        assertEquals(R.drawable.magic_grey, shadowOf(home.img_magic_van.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void magicWandWithoutStoredTastesStaysOff() {
        started(signInAlice());
        Landing_page home = home();
        home.img_magic_van.performClick();
        assertEquals(home.getString(R.string.no_magic_band), ShadowToast.getTextOfLatestToast());
        // With no stored tags the wand only shows a toast and never turns on.
        assertFalse(home.magic);
    }

    @Test
    public void tastesThatMatchNothingShowTheEmptyStates() {
        // The single tag "#nothing" matches no restaurant, so the wand's list comes back empty.
        started(signInAlice()).save_user_tags("#nothing");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Landing_page home = home();
        home.img_magic_van.performClick();
        waitFor("the empty list", () -> home.img_magic_van.isShown());
        assertEquals(home.getString(R.string.no_data_found), home.no_menu.getText().toString());
        assertFalse(home.mListView.isShown());
        // The friends card then ends with the invite text in fb_text instead of a list.
        card(home, 1);
        waitFor("the invite text", () -> home.fb_text.getText().toString().equals(home.getString(R.string.menu_InviteFriends)));
        assertFalse(home.mListView.isShown());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        // Seeds a news badge of 2 and a ticket badge of 1, which the News and My tickets rows must
        // show.
        started(signInAlice()).news_ticket_badge(2, 1);
        Landing_page home = home();
        Map<String, String> opens = new HashMap<>();
        ListView menu = home.listView;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row is built by the adapter with no recycled view, so rows that are not on
            // screen are checked too.
            View row = menu.getAdapter().getView(i, null, menu);
            String label = ((TextView) row.findViewById(R.id.menu_name)).getText().toString();
            if (row.findViewById(R.id.badge_is).getVisibility() == View.VISIBLE) {
                opens.put(label + " badge", ((TextView) row.findViewById(R.id.my_batch)).getText().toString());
            }
            row.findViewById(R.id.rel_id).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // A row that starts nothing has shown an AlertDialog instead; choosing its first item
            // must then start the screen.
            if (next == null) {
                AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
                invite.getListView().performItemClick(null, 0, 0);
                next = shadowOf(home).getNextStartedActivity();
            }
            // Explicit intents are recorded as short class name plus the type_is extra, for
            // example ".Recommendation RecommendedtoMe". Intents with no component, such as the
            // store link, are recorded by URI scheme only.
            opens.put(label, next.getComponent() != null ? next.getComponent().getShortClassName() + " " + next.getStringExtra("type_is")
                    : next.getData().getScheme());
        }
        assertEquals("2", opens.get("News badge"));
        assertEquals("1", opens.get("My tickets badge"));
        assertEquals(".MainActivity null", opens.get("Home"));
        assertEquals(".Bookmark null", opens.get("Bookmarks"));
        assertEquals(".Recommendation RecommendedtoMe", opens.get("Recommended to me"));
        assertEquals(".Recommendation RecommendedbyMe", opens.get("Recommended by me"));
        assertEquals(".CouponActivity null", opens.get("My tickets"));
        assertEquals(".News null", opens.get("News"));
        assertEquals(".Invite_activity_new null", opens.get("Invite friends"));
        assertEquals(".Settings null", opens.get("Settings"));
        assertEquals(".Settings_group null", opens.get("About and help"));
        assertEquals("market", opens.get("Rate us"));
        assertEquals(".WebLoad null", opens.get("Blog"));
        // Opening News and My tickets resets their stored badges to 0.
        assertEquals(0, new SessionManager().get_news_badge());
        assertEquals(0, new SessionManager().get_ticket_badge());
        everyDrawerRowCanBeReached(home, home.listView, home.expand_menu);
        home.findViewById(R.id.header).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.expand_menu.expandGroup(0);
        // With group 0 expanded, flat positions 1 and 2 are its two child rows, Feedback and
        // Suggest_restaurant.
        home.expand_menu.performItemClick(home.expand_menu, 1, 0);
        assertEquals(Feedback.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.expand_menu.performItemClick(home.expand_menu, 2, 0);
        assertEquals(Suggest_restaurant.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateAndCancelGoesOn() {
        started(signInAlice());
        // Setting the installed versionCode to 0 makes every version the server lists newer than
        // the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        Landing_page home = home();
        waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(offer.getWindow().getDecorView()).contains("A new version of Foodz is available."));
        assertFalse(shadowOf(offer).isCancelable());
        // The offer cannot be dismissed by back or an outside touch. Cancel is the only way out,
        // and the screen stays open.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the offer to close", () -> !offer.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aHighPriorityReleaseBlocksUntilTheUpdate() throws Exception {
        // The base data is copied, not edited, so other tests keep the normal server.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Gson's JsonParser reads leniently, so the unquoted keys and single-quoted strings are
        // accepted.
        data.getAsJsonArray("versions").add(new JsonParser().parse(
                "{platform:'Android',version_code:2,priority:'High',message:'Please update Foodz to go on.'}"));
        Path file = Files.createTempFile("foodz", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        FoodzServer newer = FoodzServer.start(file, 0);
        // From here on the app's requests go to the server holding the high-priority release.
        System.setProperty("foodz.server", newer.url());
        try {
            started(signInAlice());
            Landing_page home = home();
            waitFor("the required update", () -> ShadowDialog.getLatestDialog() != null);
            AlertDialog required = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(visibleTexts(required.getWindow().getDecorView()).contains("Please update Foodz to go on."));
            assertFalse(shadowOf(required).isCancelable());
            // A high-priority release hides the cancel button, so updating is the only choice.
            assertFalse(required.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
            required.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Update opens the store page and finishes the home screen.
            assertEquals("market://details?id=com.telderia.foodz", nextStarted(home).getDataString());
            assertTrue(home.isFinishing());
        } finally {
            // Restores the shared server url, stops the extra server and removes its file, even
            // when an assertion fails, so later tests are unaffected.
            System.setProperty("foodz.server", server.url());
            newer.stop();
            Files.delete(file);
        }
    }

    @Test
    public void mainActivityTabsShowTrendingAndFriendsPicksAndFollowTheWand() {
        started(signInAlice()).save_user_tags("#bistro,#wine");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the tabs", () -> main.view_page.getAdapter() != null);
        layout(main.view_page);
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        // Fragment 0 is the trending tab and fragment 1 the friends tab, in the order the pager
        // adds them.
        RestaurantFragment_tab trending = (RestaurantFragment_tab) pages.get(0), friends = (RestaurantFragment_tab) pages.get(1);
        assertEquals(20, trending.mListView.getAdapter().getItemCount());
        // final_restaurantPeople_array is static on RestaurantFragment_tab, so it is read from the
        // class rather than from the fragment.
        assertEquals("REST002 REST008", ids(RestaurantFragment_tab.final_restaurantPeople_array));
        assertEquals(2, friends.mListView.getAdapter().getItemCount());
        PagerAdapter before = main.view_page.getAdapter();
        main.img_magic_van.performClick();
        // The wand installs a new pager adapter. Waiting for a different instance, and for the
        // icon to return, marks the new tabs as ready.
        waitFor("the wand's tabs", () -> main.view_page.getAdapter() != before && main.img_magic_van.isShown());
        assertEquals("REST001 REST005", ids(main.final_restaurantTrend_array_tab));
        // Under the wand the friends list is empty, so ids gives "".
        assertEquals("", ids(main.final_restaurantPeople_array_tab));
        everyDrawerRowCanBeReached(main, main.listView, main.expand_menu);
    }

    /**
     * Builds a MainActivity and waits until its pager has an adapter and has been laid out, so
     * both tab fragments exist.
     */
    static MainActivity mainTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the tabs", () -> main.view_page.getAdapter() != null);
        layout(main.view_page);
        return main;
    }

    @Test
    public void theWandOnAMainScreenUnderAnotherReplacesItsOwnLists() {
        started(signInAlice()).save_user_tags("#bistro,#wine");
        MainActivity main = mainTabs();
        // A second MainActivity is stacked over the first, and the wand is then used on the one
        // underneath.
        MainActivity other = mainTabs();
        PagerAdapter before = main.view_page.getAdapter();
        main.img_magic_van.performClick();
        waitFor("the wand's tabs", () -> main.view_page.getAdapter() != before && main.img_magic_van.isShown());
        assertEquals("REST001 REST005", ids(main.final_restaurantTrend_array_tab));
        assertEquals("", ids(main.final_restaurantPeople_array_tab));
        // The wand on the first screen leaves the other screen's full trending page of 20
        // unchanged.
        assertEquals(20, other.final_restaurantTrend_array_tab.size());
    }

    @Test
    public void aTabScrolledAndPulledWithoutNetworkPagesOnFromWhereItWas() {
        started(signInAlice());
        MainActivity main = mainTabs();
        RestaurantFragment_tab trending = (RestaurantFragment_tab) main.getSupportFragmentManager().getFragments().get(0);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline steps.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // While offline, both the scroll to the end and the pull fail to reach the server.
        layout(trending.mListView).scrollBy(0, 100000);
        trending.onRefresh(SwipyRefreshLayoutDirection.TOP);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Scrolling back and down again after reconnecting must still fetch the second page, so
        // the failed attempts must not leave paging stuck.
        trending.mListView.scrollBy(0, -500);
        trending.mListView.scrollBy(0, 100000);
        waitFor("the second page", () -> trending.mListView.getAdapter().getItemCount() == 23);
    }

    @Test
    public void listsTheServerRefusesStopTheirLoadersAndThePageIsAskedAgain() {
        started(signInAlice());
        Landing_page home = home();
        // With the session expired, the server refuses the next requests.
        expireAlicesSession();
        layout(home.mListView).scrollBy(0, 100000);
        finishRequests();
        // After the refused page request, loading_pager is true, the same value the settled list
        // reached in the paging test.
        assertTrue(home.loading_pager);
        MainActivity main = mainTabs();
        // A MainActivity built while the session is refused must not leave its loader spinning.
        assertFalse(main.rotateloading.isShown());

        // Signing in again lets paging resume from where it stopped and reach 23 rows.
        signInAlice();
        home.mListView.scrollBy(0, -500);
        home.mListView.scrollBy(0, 100000);
        waitFor("the second page", () -> home.mListView.getAdapter().getItemCount() == 23);
        // The session expires again, this time with tags stored, so the refused pull and the wand
        // both meet a refusal.
        expireAlicesSession().save_user_tags("#bistro");
        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        finishRequests();
        // A refused pull hides the loader and leaves SwipyRefresh at "".
        assertFalse(home.rotateloading.isShown());
        assertEquals("", home.SwipyRefresh);
        home.img_magic_van.performClick();
        waitFor("the wand back", () -> home.img_magic_van.isShown());
    }

    @Test
    public void aHomeRowWithoutBookingCallsOnceThePhonePermissionIsGranted() {
        started(signInAlice());
        Landing_page home = home();
        // Position 2 on the home list is a row that has no booking, so tapping it places a call
        // once the phone permission is granted.
        callAfterGrant(home, layout(home.mListView), 2, "tel:+33140000007"); // Burger Factory
    }

    @Test
    public void aMainActivityTabRowWithoutBookingCallsOnceThePhonePermissionIsGranted() {
        started(signInAlice());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the tabs", () -> main.view_page.getAdapter() != null);
        layout(main.view_page);
        // Fragment 1 is the friends tab. Its row at position 0 has no booking.
        RestaurantFragment_tab friends = (RestaurantFragment_tab) main.getSupportFragmentManager().getFragments().get(1);
        callAfterGrant(main, layout(friends.mListView), 0, "tel:+33140000002"); // Ramen Ichiban
    }
}
