/*
 * Drives the search list, its filter screen, the map in the home screen's drawer and the two
 * standalone map screens through Robolectric, and checks which restaurants or markers each chip,
 * pick or filter result leaves behind. The static helpers do the UI work: find walks the view tree
 * for an exact text, tap climbs to a clickable ancestor, cross touches a chip's right end, and
 * tapMarker finds a marker by its "lat,lng" text and returns the card it opens. found waits for
 * the loading dialog to close and then reads the static result list that Search_list shares across
 * instances. Each test signs in first, and every check on results comes only after waitFor and an
 * idled main looper have let the posted replies run.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.telderia.foodz.modal.Restaurant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import co.lujun.androidtagview.TagContainerLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Search, filter, map in the drawer, map screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchMapTest extends AppTestBase {

    /** Taps the cross at the right end of a chip. */
    static void cross(TagContainerLayout chips, int i) {
        // The touch goes to the chip's last pixel column at half height, where the cross is drawn;
        // for a 120×40 chip that is (119, 20).
        View chip = chips.getChildAt(i);
        float x = chip.getWidth() - 1, y = chip.getHeight() / 2f;
        // A DOWN followed by an UP at the same point is what the chip takes as a tap; a lone DOWN
        // would not remove it.
        chip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Removal may be posted, so this waits until the child at index i is another view, or
        // until no chips are left at all when the crossed chip was the last one.
        waitFor("the chip to go", () -> chips.getChildCount() == 0 || chips.getChildAt(i) != chip);
    }

    /** The restaurants found, once the search's loader has gone. */
    static List<String> found(Search_list search) {
        // Results are read only once the latest dialog, the search's loader, has stopped showing,
        // because the list is filled while it is up.
        waitFor("the results", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A further 100 ms of clock lets the work posted after the loader closes run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> names = new ArrayList<>();
        // final_restaurantSearch_array is static, so the names reflect the most recent search
        // whichever Search_list instance ran it.
        for (Restaurant r : Search_list.final_restaurantSearch_array) names.add(r.getRestaurant_name());
        return names;
    }

    /** Lets the clock run and draws the screen, so that the drawer slides in (it moves while drawn). */
    static void settle(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the whole window, drawer included, is drawn
        // into it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms give one second of clock, with a draw after each step because the
        // drawer only advances while it is drawn.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    /** Taps the text shown under root. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError(text + " not in " + visibleTexts(root));
        while (!v.isClickable()) v = (View) v.getParent(); // as a touch, which goes up to a view that takes it
        v.performClick();
    }

    /**
     * Depth-first and pre-order: a TextView whose whole text matches is returned before its
     * siblings are searched, so the first match in tree order wins, and null means no match
     * anywhere.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups, so leaves have no children searched.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view of the screen's map, where each marker is a tappable placeholder. */
    static View mapView(AppCompatActivity screen) {
        // The map fragment sits in the support fragment manager under R.id.map, and its markers
        // appear in its view as views whose text is "lat,lng".
        return screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** Waits for the map's marker at the restaurant's place, taps it and returns the card it opens. */
    static Mapview_dialog tapMarker(Activity screen, String latLng) {
        View map = mapView((AppCompatActivity) screen);
        // Markers are added only after the restaurants' reply arrives, so the tap waits for the
        // marker's text to appear first.
        waitFor("marker " + latLng, () -> find(map, latLng) != null);
        tap(map, latLng);
        // The card is a platform fragment tagged "maps dialog" in getFragmentManager, not in the
        // support manager that holds the map.
        waitFor("the card", () -> screen.getFragmentManager().findFragmentByTag("maps dialog") != null);
        return (Mapview_dialog) screen.getFragmentManager().findFragmentByTag("maps dialog");
    }

    static String restaurantOf(Intent intent) {
        // The started screen receives the restaurant as the Parcelable extra "restaurant"; only
        // its name is compared.
        return ((Restaurant) intent.getParcelableExtra("restaurant")).getRestaurant_name();
    }

    @Test
    public void searchSuggestsNamesAndHashtagsAndARowOpensTheRestaurant() {
        signInAlice();
        // setup() runs create, start and resume, so the search box and chip layout exist when the
        // test types.
        Search_list search = Robolectric.buildActivity(Search_list.class).setup().get();
        AutoCompleteTextView box = search.findViewById(R.id.search_text);
        box.setText("#");
        // Typing "#" brings up hashtag suggestions, and picking one adds a chip and runs a search
        // on that tag.
        pick(box, "#noodles");
        assertEquals(List.of("Ramen Ichiban", "Pho Saigon"), found(search));
        box.setText("Pi");
        // A name pick adds a second chip, and the two filters together match nothing, which shows
        // the no-data message.
        pick(box, "Pizzeria Napoli, Paris");
        assertEquals(List.of("#noodles", "Pizzeria Napoli, Paris"), search.mTagContainerLayout.getTags());
        assertTrue(found(search).isEmpty());
        assertTrue(search.no_menu.isShown());
        assertEquals(text(R.string.no_data_found), search.no_menu.getText().toString());
        // Crossing chip 1 (the name) drops only its filter, so the results match the hashtag chip
        // alone again.
        cross(search.mTagContainerLayout, 1); // the restaurant's filter goes with its chip
        assertEquals(List.of("Ramen Ichiban", "Pho Saigon"), found(search));
        tap(search.findViewById(R.id.recycler_view), "Ramen Ichiban");
        assertEquals("Ramen Ichiban", restaurantOf(nextStarted(search)));
    }

    @Test
    public void filterSendsItsChoicesBackAndTheSearchAppliesThem() throws Exception {
        signInAlice();
        Search_list search = Robolectric.buildActivity(Search_list.class).setup().get();
        // The filter is opened only once the cuisine list holds an entry, since the assertions
        // below depend on picking from it.
        waitFor("the cuisines", () -> search.restaurant_cuisine.contains("Japanese"));
        search.findViewById(R.id.img_filter).performClick();
        // The search starts the filter for a result; the same intent is reused to build the filter
        // and later to hand back its result.
        Intent open = shadowOf(search).getNextStartedActivityForResult().intent;
        Filter filter = Robolectric.buildActivity(Filter.class, open).setup().get();
        AutoCompleteTextView cuisine = filter.findViewById(R.id.cusine_tag);
        cuisine.setText("Ja");
        pick(cuisine, "Japanese");
        filter.findViewById(R.id.img4).performClick();
        filter.findViewById(R.id.proceed).performClick();
        // The filter returns result code 369, and the same code goes to receiveResult below so
        // that the search accepts the reply.
        assertEquals(369, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("Japanese", result.getStringExtra("final_cusine_tag"));
        shadowOf(search).receiveResult(open, 369, result);
        // Japanese and trend level 4 or more
        assertEquals(List.of("Ramen Ichiban"), found(search));
    }

    /** Opens the map from the home screen's map icon and waits for its markers. */
    static Maps_fragment drawerMap(Landing_page home) {
        home.findViewById(R.id.map_icon).performClick();
        settle(home);
        View map = mapView(home);
        // One known marker's text serves as the sign that the drawer map has drawn its reply.
        waitFor("the markers", () -> find(map, "48.844,2.35") != null);
        // The drawer's content sits in R.id.tabcontent of the home screen's support manager.
        return (Maps_fragment) home.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
    }

    @Test
    public void drawerMapShowsTheCardsMarkersAndARestaurantCard() throws Exception {
        givePhoneLocation();
        signInAlice();
        Landing_page home = Robolectric.buildActivity(Landing_page.class).setup().get();
        Maps_fragment drawerMap = drawerMap(home);
        View map = mapView(home);
        drawerMap.search_text.setText("#");
        pick(drawerMap.search_text, "#sushi");
        // Equality with a one-item list proves that no other marker text is still shown, not
        // merely that this one is.
        waitFor("the #sushi marker alone", () -> visibleTexts(map).equals(List.of("48.856,2.306")));
        Mapview_dialog card = tapMarker(home, "48.856,2.306");
        assertEquals("Sushi Zen", ((TextView) card.getView().findViewById(R.id.hotel_name)).getText().toString());
        card.getView().findViewById(R.id.btn_viewdetail).performClick();
        assertEquals("Sushi Zen", restaurantOf(nextStarted(home)));
        // crossing out the last tag brings every marker back
        cross(drawerMap.mTagContainerLayout, 0);
        waitFor("all the markers", () -> visibleTexts(map).contains("48.844,2.35") && visibleTexts(map).contains("48.856,2.306"));
    }

    @Test
    public void mapScreensShowTheCardsMarkers() throws Exception {
        givePhoneLocation();
        signInAlice();
        // The map screens read the int extra "my_position_is"; with 3 here and 4 for Maps_new
        // below, each screen shows a different restaurant's marker.
        Intent trend = new Intent(RuntimeEnvironment.getApplication(), Maps.class).putExtra("my_position_is", 3);
        Maps maps = Robolectric.buildActivity(Maps.class, trend).setup().get();
        Mapview_dialog card = tapMarker(maps, "48.866,2.336");
        assertEquals("Ramen Ichiban", ((TextView) card.getView().findViewById(R.id.hotel_name)).getText().toString());
        Intent deals = new Intent(RuntimeEnvironment.getApplication(), Maps_new.class).putExtra("my_position_is", 4);
        Maps_new mapsNew = Robolectric.buildActivity(Maps_new.class, deals).setup().get();
        card = tapMarker(mapsNew, "48.844,2.35");
        assertEquals("Green Leaf", ((TextView) card.getView().findViewById(R.id.hotel_name)).getText().toString());
    }

    @Test
    public void aSecondNamePickKeepsTheResultsAndCrossingATypedTagDropsAllItsFilters() {
        signInAlice();
        Search_list search = Robolectric.buildActivity(Search_list.class).setup().get();
        AutoCompleteTextView box = search.findViewById(R.id.search_text);
        box.setText("Pi");
        pick(box, "Pizzeria Napoli, Paris");
        assertEquals(List.of("Pizzeria Napoli"), found(search));
        box.setText("Ra");
        // While one name chip exists, a second name pick is refused: neither the chips nor the
        // results change.
        pick(box, "Ramen Ichiban, Paris"); // one picked name at a time: this one is not taken
        assertEquals(List.of("Pizzeria Napoli, Paris"), search.mTagContainerLayout.getTags());
        assertEquals(List.of("Pizzeria Napoli"), found(search));
        box.setText("Sushi");
        // A typed word sent with the search action adds its own chip (index 1) and narrows the
        // name result to nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(found(search).isEmpty());
        // Crossing that typed chip drops every filter it brought, so the earlier name result comes
        // back.
        cross(search.mTagContainerLayout, 1);
        assertEquals(List.of("Pizzeria Napoli"), found(search));
    }

    @Test
    public void theFilterReplacesAPickedNameAndCrossingItsNameAndCityTagDropsThem() {
        signInAlice();
        Search_list search = Robolectric.buildActivity(Search_list.class).setup().get();
        AutoCompleteTextView box = search.findViewById(R.id.search_text);
        box.setText("Pi");
        pick(box, "Pizzeria Napoli, Paris");
        assertEquals(List.of("Pizzeria Napoli"), found(search));
        search.findViewById(R.id.img_filter).performClick();
        Intent open = shadowOf(search).getNextStartedActivityForResult().intent;
        Filter filter = Robolectric.buildActivity(Filter.class, open).setup().get();
        AutoCompleteTextView hashtag = filter.findViewById(R.id.hash_tag);
        // The hashtag is typed in two steps and ends in a space; the chip list below shows it
        // arriving as #noodles.
        hashtag.setText("n");
        hashtag.append("oodles ");
        ((TextView) filter.findViewById(R.id.res_name)).setText("Ramen Ichiban");
        ((TextView) filter.findViewById(R.id.city_search)).setText("Paris");
        filter.findViewById(R.id.proceed).performClick();
        shadowOf(search).receiveResult(open, 369, shadowOf(filter).getResultIntent());
        // The filter's name and city come back as one chip, joined by a comma with no space, and
        // it replaces the name picked before.
        assertEquals(List.of("#noodles", "Ramen Ichiban,Paris"), search.mTagContainerLayout.getTags());
        assertEquals(List.of("Ramen Ichiban"), found(search));
        // Crossing the name-and-city chip drops both filters, leaving the hashtag's results.
        cross(search.mTagContainerLayout, 1);
        assertEquals(List.of("Ramen Ichiban", "Pho Saigon"), found(search));
        box.setText("Ph");
        // With no name chip left, a new name pick is taken again.
        pick(box, "Pho Saigon, Paris");
        assertEquals(List.of("Pho Saigon"), found(search));
    }

    /**
     * A one-marker reply for onGetRestaurants_trend, in lenient JSON whose keys are spelled as the
     * screens read them.
     */
    static final String RAMEN_MARKER = "[{geo_latitude:'48.866',geo_longtitude:'2.336',trend_score:'4',restaurant_uniqueid:'REST002'}]";

    @Test
    public void mapsDrawAReplyThatComesBeforeTheMapIsReady() throws Exception {
        givePhoneLocation();
        signInAlice();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Maps.class).putExtra("my_position_is", 3);
        // Only create() is run, so the reply below arrives before the map is ready; the marker
        // found afterwards shows the reply was kept and drawn once the map came up.
        Maps maps = Robolectric.buildActivity(Maps.class, open).create().get();
        maps.onGetRestaurants_trend(RAMEN_MARKER);
        Mapview_dialog card = tapMarker(maps, "48.866,2.336");
        assertEquals("Ramen Ichiban", ((TextView) card.getView().findViewById(R.id.hotel_name)).getText().toString());
        // the drawer's map, opened with no search of its own: a failed reply, then a reply
        Landing_page home = Robolectric.buildActivity(Landing_page.class).setup().get();
        Maps_fragment drawerMap = new Maps_fragment();
        Bundle args = new Bundle();
        args.putInt("my_position_is", 5);
        drawerMap.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, drawerMap).commitNow();
        // A null reply comes first; the reply after it must still produce its marker.
        drawerMap.onGetRestaurants_trend(null);
        drawerMap.onGetRestaurants_trend(RAMEN_MARKER);
        waitFor("the marker", () -> find(drawerMap.getView(), "48.866,2.336") != null);
    }

    @Test
    public void mapScreenCrossingTheLastTagBringsBackEveryMarkerAndAGoneRestaurantLeavesNoLoader() throws Exception {
        givePhoneLocation();
        signInAlice();
        // Opened without the "my_position_is" extra.
        Maps maps = Robolectric.buildActivity(Maps.class).setup().get();
        View map = mapView(maps);
        waitFor("the markers", () -> find(map, "48.844,2.35") != null);
        maps.search_text.setText("#");
        pick(maps.search_text, "#sushi");
        waitFor("the #sushi marker alone", () -> visibleTexts(map).equals(List.of("48.856,2.306")));
        cross(maps.mTagContainerLayout, 0);
        waitFor("all the markers", () -> visibleTexts(map).contains("48.844,2.35"));
        // An unknown id stands for a marker whose restaurant no longer exists; the loader it opens
        // must still close.
        maps.api_restaurants_single("REST999"); // a marker whose restaurant has since gone
        waitFor("the loader to go", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerMapTakesANamePickAfterATabSwitchAndAGoneRestaurantLeavesNoLoader() throws Exception {
        givePhoneLocation();
        signInAlice();
        Landing_page home = Robolectric.buildActivity(Landing_page.class).setup().get();
        Maps_fragment drawerMap = drawerMap(home);
        View map = mapView(home);
        drawerMap.search_text.setText("Pi");
        pick(drawerMap.search_text, "Pizzeria Napoli, Paris");
        // Switching tabs clears the chips, which is why the next name pick is accepted even though
        // a name was picked before.
        tap(drawerMap.hori_listview, text(R.string.quick_fooders));
        assertTrue(drawerMap.mTagContainerLayout.getTags().isEmpty());
        drawerMap.search_text.setText("Su");
        pick(drawerMap.search_text, "Sushi Zen, Paris");
        assertEquals(List.of("Sushi Zen, Paris"), drawerMap.mTagContainerLayout.getTags());
        waitFor("the Sushi Zen marker alone", () -> visibleTexts(map).equals(List.of("48.856,2.306")));
        drawerMap.api_restaurants_single("REST999");
        waitFor("the loader to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        // With the session expired, the single-restaurant request must end without leaving a
        // dialog showing once every request has finished.
        expireAlicesSession();
        drawerMap.api_restaurants_single("REST002");
        finishRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mapCardShowsADollarCostAndComesBackAfterARotation() {
        givePhoneLocation();
        signInAlice();
        ActivityController<Maps> screen = Robolectric.buildActivity(Maps.class).setup();
        Restaurant diner = new Restaurant();
        diner.setRestaurant_name("Liberty Diner");
        diner.setAvg_cost("$25");
        new Mapview_dialog(screen.get(), diner).show(screen.get().getFragmentManager(), "maps dialog");
        // The show transaction has to commit before recreate; otherwise there would be no card to
        // restore.
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the card is looked up again by its tag, which proves the platform
        // fragment manager restored it with its restaurant's name and cost.
        screen.recreate();
        Mapview_dialog card = (Mapview_dialog) screen.get().getFragmentManager().findFragmentByTag("maps dialog");
        assertEquals("Liberty Diner", ((TextView) card.getView().findViewById(R.id.hotel_name)).getText().toString());
        assertEquals("$25", ((TextView) card.getView().findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void aFriendChipFindsWhatTheFriendRecommendedAndCrossingTheLastChipEmptiesTheList() throws Exception {
        // The signed-in user's contacts get one friend who does not use the app, and picking that
        // friend's "@" chip lists the restaurants the friend recommended.
        signInAlice().setUser_mobilenumber_list(new JSONArray(
                "[{friends_facebook_id:'+33622222222',friend_name:'Bruno Petit',is_app_user:false}]"));
        Search_list search = Robolectric.buildActivity(Search_list.class).setup().get();
        AutoCompleteTextView box = search.findViewById(R.id.search_text);
        box.setText("@");
        pick(box, "@Bruno Petit");
        assertEquals(List.of("Ramen Ichiban", "Sushi Zen"), found(search));
        // Unlike on the map, crossing the last chip here empties the list: the no-data view shows
        // and the list hides.
        cross(search.mTagContainerLayout, 0);
        assertTrue(search.no_menu.isShown());
        assertFalse(search.mListView.isShown());
    }

    @Test
    public void aTypedSearchAfterScrollingStartsAgainAtTheFirstPage() {
        signInAlice();
        Search_list search = Robolectric.buildActivity(Search_list.class).setup().get();
        AutoCompleteTextView box = search.findViewById(R.id.search_text);
        box.setText("Paris");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A first page holds 20 results; scrolling far down loads the next page, bringing the
        // shared list to 23.
        assertEquals(20, found(search).size());
        search.mListView.scrollBy(0, 100000);
        waitFor("the second page", () -> Search_list.final_restaurantSearch_array.size() == 23);
        box.setText("Sushi");
        // A new typed search after paging gives a single result, so it starts again at the first
        // page rather than adding to the 23.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("Sushi Zen"), found(search));
    }

    @Test
    public void filterReopensWithItsChoicesAndItsDistanceRangeLimitsTheSearch() throws Exception {
        signInAlice();
        Search_list search = Robolectric.buildActivity(Search_list.class).setup().get();
        // These fields stand in for earlier filter choices, which the filter is opened with.
        search.final_trend_ratio = "2";
        search.final_low_distance = "0";
        search.final_high_distance = "1";
        search.findViewById(R.id.img_filter).performClick();
        Intent open = shadowOf(search).getNextStartedActivityForResult().intent;
        Filter filter = Robolectric.buildActivity(Filter.class, open).setup().get();
        AutoCompleteTextView hashtag = filter.findViewById(R.id.hash_tag);
        hashtag.setText("b");
        hashtag.append("istro ");
        // Since trend level 2 is already chosen, tapping img2 again clears it, and the result
        // carries an empty trend ratio.
        filter.findViewById(R.id.img2).performClick(); // the chosen level again: no level
        filter.findViewById(R.id.proceed).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("#bistro", result.getStringExtra("final_hash_tag"));
        assertEquals("", result.getStringExtra("final_trend_ratio"));
        assertEquals("1", result.getStringExtra("final_high_distance"));
        shadowOf(search).receiveResult(open, 369, result);
        // of the two #bistro places only Le Petit Bistro is within 1 km
        assertEquals(List.of("Le Petit Bistro"), found(search));
    }
}
