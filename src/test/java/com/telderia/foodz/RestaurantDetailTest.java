/*
 * Exercises the restaurant detail screen under Robolectric, along with the screens it leads to.
 * These are favourites and the Bookmark list; the call, directions, booking and menu pages; the
 * partner menu tabs; and the list of friends who recommended. Tests sign in a fixture user or stay
 * a guest, open a detail with openById, and wait for asynchronous loads. They then assert on
 * visible texts, drawable resource ids and started intents. Favourite changes are checked both on
 * the heart and in the server list from favouritesOf, so the two must agree. For refused requests,
 * the tests swap in an expired token, run finishRequests, and check that the loader dialog has
 * been hidden.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telderia.foodz.databinding.FragmentRestaurantBinding;
import com.telderia.foodz.helper.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Restaurant detail, favourites and Bookmark, call/directions/pages, partner menu, who recommended. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDetailTest extends AppTestBase {

    /**
     * Returns the raw JSON reply of the user's bookmark list at offset 0, sent with no token.
     * Callers only look for a restaurant id in it.
     */
    static String favouritesOf(int user) throws Exception {
        return post("get_bookmark_restaurant", "{\"hasura_userid\":" + user + ",\"offset\":0}", null);
    }

    static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, which lets tests compare it
     * with R.drawable constants.
     */
    static int drawableOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens REST001 as a signed-in user and checks the details, the menu preview, the partner
     * layout and the visit count.
     */
    @Test
    public void detailByIdShowsTheRestaurantMenuPreviewAndCountsTheVisit() throws Exception {
        SessionManager session = signInAlice();
        // Resets the news and ticket badges, so the later wait for a badge of 2 measures only what
        // opening the detail does.
        session.news_ticket_badge(0, 0);
        // The regex keeps the digits after "visits": and drops the rest. For example,
        // {"visits":41} becomes "41".
        int visits = Integer.parseInt(post("restaurant_count", "{\"tbl_restaurantsunique_id\":\"REST001\"}", null).replaceAll(".*\"visits\":(\\d+).*", "$1"));
        RestaurantDetail detail = openById("REST001");
        waitFor("the menu preview", () -> detail.findViewById(R.id.menuCard).isShown());
        List<String> texts = texts(detail);
        for (String t : new String[]{"Classic French bistro", "12 Rue de Rivoli, 75004 Paris", "#bistro", "#wine", "15%", "Onion soup", "Card, Cash", "12 people"}) {
            assertTrue(t, texts.contains(t));
        }
        // The carousel's first child is a ViewPager, and its two pages are the restaurant's
        // images.
        assertEquals(2, ((ViewPager) binding(detail).carouselView.getChildAt(0)).getAdapter().getCount());
        // a partner: its discount and booking shown, no Yelp credit
        assertTrue(binding(detail).discount.isShown());
        assertFalse(binding(detail).yelpPowered.isShown());
        // Partners get the active booking icon. Non-partners get the grey icon, as a later test
        // checks.
        assertEquals(R.drawable.book_url, drawableOf(binding(detail).sponser));
        // the map marker carries the name too (toolbar title, name, marker)
        assertEquals(3, texts.stream().filter("Le Petit Bistro"::equals).count());
        waitFor("the profile badges of a push entry", () -> session.get_news_badge() == 2);
        // The count is read through the same endpoint before and after the detail opens.
        assertTrue(post("restaurant_count", "{\"tbl_restaurantsunique_id\":\"REST001\"}", null).contains("\"visits\":" + (visits + 2)));
    }

    /**
     * An unknown restaurant id must hide the loader and leave the + menu inert. A known id with an
     * expired session must hide the loader too.
     */
    @Test
    public void restaurantThatCannotBeFetchedHidesTheLoaderAndItsPlusMenuWaits() {
        signInAlice();
        givePhoneLocation();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetail.class)
                .putExtra("from_push", "from_push").putExtra("restaurant_unique_id", "REST404");
        RestaurantDetail detail = Robolectric.buildActivity(RestaurantDetail.class, i).setup().get();
        finishRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no restaurant loaded, neither + menu item may open a dialog.
        detail.findViewById(R.id.arc_recomm).performClick();
        detail.findViewById(R.id.arc_restaurant).performClick();
        assertNull(detail.getFragmentManager().findFragmentByTag("simple dialog"));

        expireAlicesSession();
        // The same intent is reused with a known id, so only the expired session makes this load
        // fail.
        Robolectric.buildActivity(RestaurantDetail.class, i.putExtra("restaurant_unique_id", "REST001")).setup();
        finishRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A fragment given its restaurant before it is attached must still show the menu once its view
     * is created.
     */
    @Test
    public void menuThatComesBeforeTheDetailIsMadeIsShownWithIt() {
        signInAlice();
        RestaurantDetail detail = openById("REST001");
        waitFor("the menu preview", () -> detail.findViewById(R.id.menuCard).isShown());
        RestaurantDetailFragment early = new RestaurantDetailFragment();
        early.setDetailRestaurant(detail.restaurant);
        // The pending requests finish before the fragment is committed, so the menu data arrives
        // before the view exists.
        finishRequests();
        detail.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, early).commitNow();
        waitFor("the early menu", () -> visibleTexts(early.getView()).contains("Onion soup"));
    }

    /**
     * Favouriting makes the heart red and stores the restaurant. Undoing it from the Bookmark list
     * removes the row and the stored favourite.
     */
    @Test
    public void favouriteAndUndoChangeTheStoredFavouritesTheHeartAndTheBookmarkList() throws Exception {
        signInAlice();
        RestaurantDetail detail = openById("REST005");
        ImageView heart = binding(detail).bookmark;
        assertEquals(R.drawable.ic_hearts, drawableOf(heart));
        heart.performClick();
        waitFor("the red heart", () -> drawableOf(heart) == R.drawable.ic_hearted_red);
        assertTrue(favouritesOf(1).contains("REST005"));

        Bookmark bookmarks = Robolectric.buildActivity(Bookmark.class).setup().get();
        RecyclerView list = bookmarks.findViewById(R.id.recycler_view);
        // Two items are expected: the restaurant just favourited and the one the fixture user
        // already had.
        waitFor("the favourites", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<String> texts = texts(bookmarks);
        // The absence of "Sign in" shows that the list was loaded for the signed-in user.
        assertTrue(texts.toString(), texts.contains("Chez Marcel") && !texts.contains("Sign in"));
        list.getChildAt(0).findViewById(R.id.heart).performClick();
        waitFor("the undone favourite to leave the list", () -> list.getAdapter().getItemCount() == 1);
        assertFalse(favouritesOf(1).contains("REST005"));
        assertTrue(visibleTexts(list.getChildAt(0)).contains("Pizzeria Napoli"));

        // the row that stays opens its detail (from a list row, by the Parcelable)
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        RestaurantDetail row = launch(nextStarted(bookmarks));
        waitFor("the detail", () -> binding(row) != null);
        assertTrue(texts(row).contains("40 Rue Oberkampf, 75011 Paris"));
        // A detail opened from a bookmark row starts with the red heart.
        assertEquals(R.drawable.ic_hearted_red, drawableOf(binding(row).bookmark));
    }

    /**
     * With an expired token, favouriting from the detail and undoing from the Bookmark list are
     * both refused. The loader is hidden and the heart and row stay as they were.
     */
    @Test
    public void aFavouriteTheServerRefusesHidesTheLoaderAndKeepsTheHeartAndTheRow() throws Exception {
        signInBruno();
        post("favorite", "{\"tbl_restaurantsunique_id\":\"REST008\"}", "tok-bruno");
        RestaurantDetail detail = openById("REST005");
        Bookmark bookmarks = Robolectric.buildActivity(Bookmark.class).setup().get();
        RecyclerView list = bookmarks.findViewById(R.id.recycler_view);
        waitFor("the favourite", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The user signs in again with an expired token, so the next requests are refused while
        // the screens stay open.
        signIn(2, "USR002", "100002", "Bruno", "tok-expired");
        binding(detail).bookmark.performClick();
        finishRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.ic_hearts, drawableOf(binding(detail).bookmark));
        list.getChildAt(0).findViewById(R.id.heart).performClick();
        finishRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Undoing a favourite on a detail opened from the Bookmark list must remove that row when the
     * list resumes.
     */
    @Test
    public void undoOnTheDetailOfABookmarkRowRemovesTheRowOnReturn() throws Exception {
        signInBruno();
        post("favorite", "{\"tbl_restaurantsunique_id\":\"REST008\"}", "tok-bruno");
        post("favorite", "{\"tbl_restaurantsunique_id\":\"REST002\"}", "tok-bruno");
        givePhoneLocation();
        ActivityController<Bookmark> bookmarks = Robolectric.buildActivity(Bookmark.class).setup();
        RecyclerView list = bookmarks.get().findViewById(R.id.recycler_view);
        waitFor("the favourites", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        RestaurantDetail detail = launch(nextStarted(bookmarks.get()));
        // The list is paused so that resuming it later sets off its refresh, as when the user
        // returns to it.
        bookmarks.pause();
        waitFor("the detail", () -> binding(detail) != null);
        assertTrue(texts(detail).contains("Ramen Ichiban"));
        binding(detail).bookmark.performClick();
        waitFor("the empty heart", () -> drawableOf(binding(detail).bookmark) == R.drawable.ic_hearts);
        assertFalse(favouritesOf(2).contains("REST002"));
        bookmarks.resume();
        // The Bookmark list refreshes on resume, which drops the undone favourite.
        waitFor("the row to leave", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(visibleTexts(list.getChildAt(0)).contains("Sushi Zen"));
    }

    /**
     * A guest sees no menu preview. Tapping the heart opens the LoginActivity fragment tagged
     * "Sample Fragment" and leaves the heart empty.
     */
    @Test
    public void guestSeesNoMenuPreviewAndTheHeartAsksToSignIn() throws Exception {
        RestaurantDetail detail = openById("REST001");
        finishRequests();
        assertFalse(binding(detail).menuCard.isShown());
        binding(detail).bookmark.performClick();
        waitFor("the sign-in dialog", () -> detail.getFragmentManager().findFragmentByTag("Sample Fragment") instanceof LoginActivity);
        assertEquals(R.drawable.ic_hearts, drawableOf(binding(detail).bookmark));
    }

    /**
     * Call, directions, booking and menu each start the expected intent or web page for REST003.
     */
    @Test
    public void callDirectionsBookingAndMenuPagesOpen() throws Exception {
        signInBruno();
        RestaurantDetail detail = openById("REST003");
        FragmentRestaurantBinding b = binding(detail);
        b.call.performClick();
        // Tapping call first asks for CALL_PHONE with request code 100.
        assertEquals(100, shadowOf(detail).getLastRequestedPermission().requestCode);
        // Clears anything started so far, so the next started intent is the call itself.
        shadowOf(detail).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+33140000003", call.getDataString());

        b.route.performClick();
        Intent route = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The destination address is URL-encoded into daddr: spaces become %20 and the comma
        // becomes %2C.
        assertEquals("http://maps.google.com/maps?daddr=40%20Rue%20Oberkampf%2C%2075011%20Paris", route.getDataString());

        b.sponser.performClick();
        WebLoad booking = launch(nextStarted(detail));
        assertEquals("http://book.example/napoli", shadowOf((WebView) booking.findViewById(R.id.webview)).getLastLoadedUrl());
        // For this restaurant, the menu button opens a web page with type "menu" instead of the
        // partner tab screen.
        b.settings.performClick();
        Intent menu = nextStarted(detail);
        assertEquals("menu", menu.getStringExtra("type"));
        WebLoad page = launch(menu);
        assertEquals("http://napoli.example/menu", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * A denied call permission starts nothing. With the permission granted, a restaurant that has
     * no phone number shows a toast instead of calling.
     */
    @Test
    public void callNeedsThePermissionAndATelephone() throws Exception {
        RestaurantDetail detail = openById("REST009");
        binding(detail).call.performClick();
        shadowOf(detail).clearNextStartedActivities();
        // The result -1 is PackageManager.PERMISSION_DENIED.
        detail.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertNull(shadowOf(detail).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        binding(detail).call.performClick();
        assertEquals("No contact Information", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * The partner menu opens with the restaurant id and shows one tab per category, each listing
     * only its own dishes.
     */
    @Test
    public void partnerMenuShowsOneTabPerCategoryWithItsDishes() throws Exception {
        signInAlice();
        RestaurantDetail detail = openById("REST004");
        binding(detail).settings.performClick();
        Intent next = nextStarted(detail);
        assertEquals("REST004", next.getStringExtra("Unique_id"));
        Menu_tab menu = launch(next);
        TabLayout tabs = menu.findViewById(R.id.tab_layout);
        waitFor("the tabs", () -> tabs.getTabCount() == 2);
        List<String> titles = new ArrayList<>();
        // Tab titles live in each tab's custom view under R.id.title.
        for (int i = 0; i < 2; i++) titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.title)).getText().toString());
        assertTrue(titles.toString(), titles.contains("Bowls") && titles.contains("Drinks"));
        waitFor("the pages", () -> menu.getSupportFragmentManager().getFragments().size() == 2);
        for (android.support.v4.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
            List<String> page = visibleTexts(f.getView());
            // final_menu_name decides which dishes the page must hold. Comparing booleans checks
            // that a page has its own dishes and lacks the other category's.
            boolean bowls = "Bowls".equals(((Menu_starter) f).final_menu_name);
            assertEquals(page.toString(), bowls, page.contains("Buddha bowl") && page.contains("12 ₹"));
            assertEquals(page.toString(), !bowls, page.contains("Green juice"));
        }
    }

    /**
     * After the activity is recreated, each menu page must reload its dishes.
     */
    @Test
    public void partnerMenuPagesKeepTheirDishesWhenTheScreenTurns() {
        signInAlice();
        ActivityController<Menu_tab> turned = Robolectric.buildActivity(Menu_tab.class, new Intent().putExtra("Unique_id", "REST004")).setup();
        waitFor("the pages", () -> turned.get().getSupportFragmentManager().getFragments().size() == 2);
        // recreate replaces the activity, so the new instance is fetched from the controller
        // afterwards.
        turned.recreate();
        Menu_tab menu = turned.get();
        waitFor("the tabs again", () -> ((TabLayout) menu.findViewById(R.id.tab_layout)).getTabCount() == 2);
        for (android.support.v4.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
            boolean bowls = "Bowls".equals(((Menu_starter) f).final_menu_name);
            // Each page is waited for on its own, because pages may refill at different times
            // after the recreation.
            waitFor("the dishes of " + ((Menu_starter) f).final_menu_name, () -> visibleTexts(f.getView()).contains(bowls ? "Buddha bowl" : "Green juice"));
        }
    }

    /**
     * Lists who recommended REST002 with their tags, and shows a recommender's message from the
     * about icon. For REST001, only the heading and the no-data message appear.
     */
    @Test
    public void whoRecommendedListsTheFriendsAndShowsTheirMessage() throws Exception {
        signInAlice();
        RestaurantDetail detail = openById("REST002");
        binding(detail).sponsorText.performClick();
        Friends_activity friends = launch(nextStarted(detail));
        RecyclerView list = friends.findViewById(R.id.contacts_list);
        waitFor("the rows", () -> list.getChildCount() == 1);
        List<String> row = visibleTexts(list.getChildAt(0));
        assertTrue(row.toString(), row.contains("Bruno") && row.contains("#ramen"));
        list.getChildAt(0).findViewById(R.id.about_icon).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(message.getWindow().getDecorView()).contains("Best ramen in town"));
        // nobody has recommended Le Petit Bistro yet
        RestaurantDetail first = openById("REST001");
        binding(first).sponsorText.performClick();
        Friends_activity none = launch(nextStarted(first));
        // Exactly these two texts must be visible, so any stray row or label would fail the test.
        assertEquals(List.of("Recommended by", text(R.string.no_data_found)), visibleTexts(none.getWindow().getDecorView()));
    }

    /**
     * A non-partner shows no menu preview, a grey booking icon and the Yelp credit, and the credit
     * opens a page of type "yelp".
     */
    @Test
    public void anOtherRestaurantShowsNoMenuPreviewAGreyBookingAndItsYelpPage() throws Exception {
        signInAlice();
        RestaurantDetail other = openById("REST002");
        FragmentRestaurantBinding o = binding(other);
        assertFalse(o.menuCard.isShown());
        assertTrue(o.yelpPowered.isShown());
        assertEquals(R.drawable.book_url_grey, drawableOf(o.sponser));
        o.yelpPowered.performClick();
        assertEquals("yelp", nextStarted(other).getStringExtra("type"));
    }

    /**
     * Opening a detail with the "from_maps" source brings up the recommend dialog on its own.
     */
    @Test
    public void detailFromMapsOpensTheRecommendDialog() throws Exception {
        signInBruno();
        RestaurantDetail detail = openById("REST007", "from_maps");
        waitFor("the recommend dialog", () -> detail.getFragmentManager().findFragmentByTag("simple dialog") instanceof Sponsor_dialog);
        assertTrue(texts(detail).contains("Burger Factory"));
    }

    /**
     * A restaurant with no dishes hides the tab bar and shows the no-data message instead.
     */
    @Test
    public void menuWithoutDishesShowsNoMenu() throws Exception {
        signInAlice();
        Menu_tab menu = Robolectric.buildActivity(Menu_tab.class, new Intent().putExtra("Unique_id", "REST002")).setup().get();
        waitFor("the empty menu", () -> !menu.findViewById(R.id.tab_layout).isShown());
        assertTrue(menu.findViewById(R.id.no_menu).isShown());
        assertEquals(text(R.string.no_data_found), ((TextView) menu.findViewById(R.id.no_menu)).getText().toString());
    }
}
