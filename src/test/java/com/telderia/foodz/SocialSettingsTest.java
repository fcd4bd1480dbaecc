/*
 * Drives the news, invite, profile, settings, help and about, and feedback screens under
 * Robolectric, and checks what each one shows, stores in the session and starts next. Each test
 * signs a user in or leaves the app signed out, builds the activity and waits with waitFor for its
 * asynchronous loads. It then clicks views and inspects the next started Intent, the
 * SessionManager values, the toast and the latest dialog. The invite tests register PhoneContacts
 * under the contacts authority and grant READ_CONTACTS before building the screen, so the contacts
 * tab finds the rows when it loads. The row, count and tab helpers let tests poll lists and reach
 * the pager's fragments.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.NewsModal;
import com.telderia.foodz.modal.Restaurant;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** News, invite friends, profile, settings, help and about, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SocialSettingsTest extends AppTestBase {

    /** The phone's contacts as the contacts provider gives them, sorted by name: the people, or their numbers. */
    public static class PhoneContacts extends QueryOnlyProvider {
        /**
         * The rows are already in name order, as the provider would sort them. Ann's two numbers
         * differ only in formatting, and Bob's has three digits, so the contacts tab shows two
         * rows: 33612345678 for Ann and 0699887766 for Zoe.
         */
        static final String[][] PEOPLE = {{"Ann Lee", "+33 6 12-34-56-78"}, {"Ann Lee (work)", "+33612345678"}, {"Bob", "123"},
                {"Zoe Martin", "06 99 88 77 66"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the Contacts URI gets the two-column people layout; every other URI, the
            // phone-number URI included, gets the number rows.
            boolean people = uri.equals(ContactsContract.Contacts.CONTENT_URI);
            // The projection, selection, arguments and sort order are ignored, so every query
            // returns all four contacts in this order.
            MatrixCursor c = new MatrixCursor(people ? new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}
                    : new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI});
            for (int i = 0; i < PEOPLE.length; i++) {
                // IDs are row positions plus one, and the same ID ties a person to their number
                // row; the thumbnail URI is always null.
                c.addRow(people ? new Object[]{i + 1, PEOPLE[i][0]} : new Object[]{i + 1, PEOPLE[i][0], PEOPLE[i][1], null});
            }
            return c;
        }
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Polls until laying the list out yields a holder for the position, because RecyclerView
        // only has holders for rows it has laid out.
        waitFor("row " + position, () -> layout(list).findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    static int count(RecyclerView list) {
        // Returns zero while no adapter is set, so waitFor can poll a list whose data has not
        // arrived without a null pointer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static <T> T tab(Invite_activity_new invite, Class<T> type) {
        // Returns the first attached fragment of the wanted type; a missing tab fails the test
        // with an AssertionError that names the type.
        for (Object f : invite.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    // ---------------------------------------------------------------- news

    @Test
    public void newsListsTheNewsAndARowOpensItsRestaurant() {
        SessionManager session = signInAlice();
        // With news set to 2 and tickets to 5 beforehand, the checks below show that opening the
        // screen clears only the news badge to 0 while the ticket badge keeps 5.
        session.news_ticket_badge(2, 5);
        News news = Robolectric.buildActivity(News.class).setup().get();
        RecyclerView list = news.findViewById(R.id.contacts_list);
        waitFor("the news", () -> count(list) == 3);
        assertEquals(0, session.get_news_badge());
        assertEquals(5, session.get_ticket_badge());
        // latest first: the jazz brunch of Chez Marcel (REST005)
        View first = row(list, 0).itemView;
        assertTrue(visibleTexts(first).toString(), visibleTexts(first).contains("Jazz brunch every Sunday from 11am."));
        // The row's click target must start RestaurantDetail with the row's Restaurant parcelled
        // under the "restaurant" extra.
        first.findViewById(R.id.event_realtive_id).performClick();
        Intent detail = nextStarted(news);
        assertEquals(RestaurantDetail.class.getName(), detail.getComponent().getClassName());
        Restaurant restaurant = detail.getParcelableExtra("restaurant");
        assertEquals("REST005", restaurant.getUnique_id());
    }

    @Test
    public void aNewsRowWithoutPictureOrTextKeepsNothingOfTheRowBefore() {
        signInAlice();
        News news = Robolectric.buildActivity(News.class).setup().get();
        RecyclerView list = news.findViewById(R.id.contacts_list);
        waitFor("the news", () -> count(list) == 3);
        News.News_activity_adapter adapter = (News.News_activity_adapter) list.getAdapter();
        // Puts an item whose restaurant object is empty, with no picture and no text, at position
        // 1.
        adapter.is_newsModals.set(1, new Gson().fromJson("{news_restaurant:{}}", NewsModal.class));
        News.News_activity_adapter.ViewHolder holder = (News.News_activity_adapter.ViewHolder) row(list, 0);
        // Binding item 1 directly into the holder that just showed row 0 checks that the adapter
        // clears the old image and texts instead of leaving them from the reused row.
        adapter.bindViewHolder(holder, 1);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.function_img)).getDrawable());
        assertEquals(List.of(), visibleTexts(holder.itemView));
    }

    @Test
    public void tappingANewsRowWhoseRestaurantIsGoneHidesTheLoader() {
        signInAlice();
        News news = Robolectric.buildActivity(News.class).setup().get();
        RecyclerView list = news.findViewById(R.id.contacts_list);
        waitFor("the news", () -> count(list) == 3);
        ((News.News_activity_adapter) list.getAdapter()).is_newsModals.set(0,
                new Gson().fromJson("{news_restaurant:{restaurant_name:'Gone'},tbl_restaurantsunique_id:'REST999'}", NewsModal.class));
        // REST999 names a restaurant that the lookup does not find; the tap shows a loading dialog
        // that must be dismissed, and no screen may start.
        row(list, 0).itemView.findViewById(R.id.event_realtive_id).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor("the loader to go", () -> !loader.isShowing());
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void newsReadMoreOpensTheLinkWithASchemeAndIsHiddenWithoutOne() {
        signInAlice();
        News news = Robolectric.buildActivity(News.class).setup().get();
        RecyclerView list = news.findViewById(R.id.contacts_list);
        waitFor("the news", () -> count(list) == 3);
        View second = row(list, 1).itemView;
        // Row 1's link carries the https scheme, so read_more opens it with ACTION_VIEW; row 2's
        // link has none, so its read_more is never shown.
        second.findViewById(R.id.read_more).performClick();
        Intent link = nextStarted(news);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://petitbistro.example/autumn", link.getDataString());
        assertFalse(row(list, 2).itemView.findViewById(R.id.read_more).isShown());
    }

    @Test
    public void newsOpenedFromAPushRefreshesTheBadgesFromTheProfile() {
        SessionManager session = signInAlice();
        session.news_ticket_badge(4, 5);
        // The from_push extra makes the screen reload the profile: the ticket badge goes from the
        // stored 5 to the profile's 1, and the news badge ends at 0 instead of the stored 4.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), News.class).putExtra("from_push", "from_push");
        Robolectric.buildActivity(News.class, push).setup();
        waitFor("the profile's ticket badge", () -> session.get_ticket_badge() == 1);
        assertEquals(0, session.get_news_badge());
    }

    // ---------------------------------------------------------------- invite

    @Test
    public void inviteFriendsSendsAnSmsToAContactAndPostsToAFacebookFriend() {
        signInAlice();
        // The Facebook tab loads friends only while a current access token is set.
        AccessToken.setCurrentAccessToken(new AccessToken("fb:100001"));
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        // The grant comes before the screen is built, so the contacts tab may read the provider
        // when it loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Invite_activity_new invite = Robolectric.buildActivity(Invite_activity_new.class).setup().get();
        ViewPager pager = invite.findViewById(R.id.pager);
        // Two tabs: contacts on page 0, Facebook friends on page 1.
        assertEquals(2, pager.getAdapter().getCount());

        Invite_Contact_friends contacts = tab(invite, Invite_Contact_friends.class);
        RecyclerView people = contacts.getView().findViewById(R.id.contacts_list);
        // one row a number: the work copy of Ann's number and Bob's short number are left out
        waitFor("the contacts", () -> count(people) == 2);
        assertTrue(visibleTexts(row(people, 0).itemView).contains("33612345678"));
        // Row 1 is Zoe, so her number is sent without spaces, as smsto:0699887766, with the invite
        // text as the SMS body.
        row(people, 1).itemView.findViewById(R.id.invite_click).performClick();
        Intent sms = nextStarted(invite);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0699887766", sms.getDataString());
        assertEquals(text(R.string.invite_app), sms.getStringExtra("sms_body"));

        // Moving to page 1 brings the Facebook tab forward before it is looked up.
        pager.setCurrentItem(1);
        Invite_Facebook_friends facebook = tab(invite, Invite_Facebook_friends.class);
        RecyclerView friends = facebook.getView().findViewById(R.id.contacts_list);
        // Alice's Facebook friends: Bruno, Chloe and David, sorted by name
        waitFor("the Facebook friends", () -> count(friends) == 3);
        assertTrue(visibleTexts(row(friends, 1).itemView).contains("Chloe Bernard"));
        // Inviting Chloe posts to Facebook; the invi_send toast is the only sign of success that
        // the test waits for.
        row(friends, 1).itemView.findViewById(R.id.click_fun_invite).performClick();
        waitFor("the invitation", () -> text(R.string.invi_send).equals(toast()));
    }

    /** Alice, signed in with Facebook, opens the invite screen on its Facebook tab. */
    static ActivityController<Invite_activity_new> facebookInvite() {
        signInAlice();
        AccessToken.setCurrentAccessToken(new AccessToken("fb:100001"));
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // setup() runs the lifecycle up to resume, and returning the controller lets a caller
        // drive pause, stop and destroy later, as the test that leaves the screen does.
        ActivityController<Invite_activity_new> screen = Robolectric.buildActivity(Invite_activity_new.class).setup();
        ((ViewPager) screen.get().findViewById(R.id.pager)).setCurrentItem(1);
        return screen;
    }

    @Test
    public void facebookFriendsShowOnceWhenTheTabComesBackAndTheInvitationIsForThem() throws Exception {
        Invite_activity_new invite = facebookInvite().get();
        Invite_Facebook_friends facebook = tab(invite, Invite_Facebook_friends.class);
        waitFor("the Facebook friends", () -> count(facebook.getView().findViewById(R.id.contacts_list)) == 3);
        // the tab's view is made again, as when it comes back from the back stack
        invite.getSupportFragmentManager().beginTransaction().detach(facebook).commitNow();
        invite.getSupportFragmentManager().beginTransaction().attach(facebook).commitNow();
        RecyclerView friends = facebook.getView().findViewById(R.id.contacts_list);
        // Waiting until the loader has closed as well makes sure the reload has finished; a count
        // of 3 rather than 6 shows the friends replace the earlier list instead of being added to
        // it.
        waitFor("the Facebook friends again", () -> count(friends) > 0 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, count(friends));
        row(friends, 0).itemView.findViewById(R.id.click_fun_invite).performClick();
        waitFor("the invitation", () -> text(R.string.invi_send).equals(toast()));
        JsonArray posts = AddRestaurantPhotoTest.stored("posts");
        // The last stored post must carry a privacy field that is a JSON string holding the value
        // ALL_FRIENDS.
        assertEquals("{\"value\":\"ALL_FRIENDS\"}", posts.get(posts.size() - 1).getAsJsonObject().get("privacy").getAsString());
    }

    @Test
    public void invitationThatFailsOrAnswersAfterTheScreenIsLeftClosesTheLoader() {
        ActivityController<Invite_activity_new> screen = facebookInvite();
        RecyclerView friends = tab(screen.get(), Invite_Facebook_friends.class).getView().findViewById(R.id.contacts_list);
        waitFor("the Facebook friends", () -> count(friends) == 3);
        // the Facebook session has ended: the post is refused
        AccessToken.setCurrentAccessToken(new AccessToken("fb:expired"));
        // The refused post must still close the loader that the tap opened.
        row(friends, 0).itemView.findViewById(R.id.click_fun_invite).performClick();
        waitFor("the loader closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // the post goes out, and Alice leaves before its answer
        AccessToken.setCurrentAccessToken(new AccessToken("fb:100001"));
        row(friends, 1).itemView.findViewById(R.id.click_fun_invite).performClick();
        // The screen is destroyed while the post is pending; its answer must still raise the toast
        // and must not leave the loader showing.
        screen.pause().stop().destroy();
        waitFor("the invitation", () -> text(R.string.invi_send).equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactSearchMatchesNamesAcrossSpacesAndShowsNoMatch() {
        // No one is signed in here: the contacts tab loads from the phone alone.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Invite_activity_new invite = Robolectric.buildActivity(Invite_activity_new.class).setup().get();
        Invite_Contact_friends contacts = tab(invite, Invite_Contact_friends.class);
        RecyclerView people = contacts.getView().findViewById(R.id.contacts_list);
        waitFor("the contacts", () -> count(people) == 2);
        android.widget.SearchView search = contacts.getView().findViewById(R.id.searchView);
        // "nle" matches only "Ann Lee", which can match only with spaces and case ignored
        // ("annlee"); the list updates as soon as the query changes.
        search.setQuery("nle", false);
        assertEquals(1, count(people));
        // With no match, the list is hidden and no_match_found shows the no_data_found text.
        search.setQuery("xyz", false);
        TextView none = contacts.getView().findViewById(R.id.no_match_found);
        assertTrue(none.isShown());
        assertEquals(text(R.string.no_data_found), none.getText().toString());
        assertFalse(people.isShown());
        // Clearing the query brings both rows back.
        search.setQuery("", false);
        assertEquals(2, count(people));
    }

    // ---------------------------------------------------------------- profile

    @Test
    public void profileShowsTheSignedInUserFromTheSession() {
        SessionManager session = signInAlice();
        Facebook_user_detail user = session.get_Facebooklogin_userdetail();
        user.setLast_name("Martin");
        user.setEmail("alice@mail.example");
        user.setPersonal_description("Bistro hunter");
        // The changed details are saved back before the screen is built, so the profile must read
        // them from the session, with first and last name joined by a space.
        session.create_Facebooklogin_userdetail(user);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertTrue(visibleTexts(profile.getWindow().getDecorView()).containsAll(
                java.util.List.of("Alice Martin", "alice@mail.example", "Bistro hunter")));
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void settingsShowTheStoredSwitchesAndATapIsSaved() {
        SessionManager session = signInAlice();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        SwitchCompat notify = settings.findViewById(R.id.notify_me);
        SwitchCompat suggest = settings.findViewById(R.id.sugges_me);
        // Alice's stored settings: both on (the switches start off)
        waitFor("the stored settings", () -> notify.isChecked() && suggest.isChecked());
        // The tap flips the switch at once, and the save turns notifications off while suggestions
        // stay on.
        notify.performClick();
        assertFalse(notify.isChecked());
        waitFor("the setting saved", () -> !session.get_User_setting().isEnable_notification());
        assertTrue(session.get_User_setting().isEnable_suggestions());

        // A fresh screen loads from the server, so the saved value must have reached it:
        // suggestions on, notifications off.
        Settings again = Robolectric.buildActivity(Settings.class).setup().get();
        SwitchCompat notify2 = again.findViewById(R.id.notify_me);
        SwitchCompat suggest2 = again.findViewById(R.id.sugges_me);
        waitFor("the settings from the server", () -> suggest2.isChecked());
        assertFalse(notify2.isChecked());
    }

    @Test
    public void settingsOfAProfileTheServerDoesNotHaveHideTheLoading() {
        // USR009 is a profile the server does not have; once every request has finished, the
        // loading dialog must be gone.
        signIn(9, "USR009", "100009", "Zoe", "");
        Robolectric.buildActivity(Settings.class).setup();
        finishRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- help and about

    @Test
    public void helpOpensAboutWithItsTextAndTheTour() throws Exception {
        signInAlice();
        Settings_group help = Robolectric.buildActivity(Settings_group.class).setup().get();
        // Apptour starts the tour directly, while aboutus starts About with page_is set to
        // "aboutus", the value that picks the page.
        help.findViewById(R.id.Apptour).performClick();
        assertEquals(AppTourActivity.class.getName(), nextStarted(help).getComponent().getClassName());
        help.findViewById(R.id.aboutus).performClick();
        Intent next = nextStarted(help);
        assertEquals("aboutus", next.getStringExtra("page_is"));
        About about = launch(next);
        WebView web = about.findViewById(R.id.webview);
        // The page text goes into the WebView through loadDataWithBaseURL, which the shadow
        // records; polling it covers the asynchronous load.
        waitFor("the about text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Foodz shows the restaurants your friends love."));
        assertEquals("Version 1.0v", ((android.widget.TextView) about.findViewById(R.id.version_level)).getText().toString());
        about.findViewById(R.id.email_us).performClick();
        // email_us starts an Intent that wraps the mail Intent under EXTRA_INTENT, so the address
        // is read from the inner Intent.
        Intent mail = nextStarted(about).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aboutShowsTheFrenchTextOnAFrenchDeviceAndEachPageItsOwn() throws Exception {
        // No one is signed in; the help screen and its pages work without a user.
        Settings_group help = Robolectric.buildActivity(Settings_group.class).setup().get();
        help.findViewById(R.id.termsandcondition).performClick();
        About terms = launch(nextStarted(help));
        WebView web = terms.findViewById(R.id.webview);
        waitFor("the terms", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Use Foodz kindly"));

        Locale before = Locale.getDefault();
        // The default locale is French only around the FAQ and is restored in finally, so a
        // failure cannot leave later tests running in French.
        Locale.setDefault(Locale.FRANCE);
        try {
            // The FAQ is opened after the locale change, so its text must come out in French,
            // while the terms above came out in English.
            help.findViewById(R.id.faq).performClick();
            About faq = launch(nextStarted(help));
            WebView frWeb = faq.findViewById(R.id.webview);
            waitFor("the FAQ", () -> shadowOf(frWeb).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(frWeb).getLastLoadDataWithBaseURL().data.contains("Comment recommander un restaurant"));
        } finally {
            Locale.setDefault(before);
        }
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void feedbackSendsTheSubjectAndDescription() {
        signInAlice();
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.subject_text)).setText("Great app");
        ((EditText) feedback.findViewById(R.id.description_text)).setText("I found a new bistro thanks to my friends.");
        // A filled subject and description are sent; the thank_feedback toast follows and the
        // screen finishes.
        feedback.findViewById(R.id.submitbtn).performClick();
        waitFor("the thanks", () -> text(R.string.thank_feedback).equals(toast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackRefusesAnEmptySubjectAndATooLongDescription() {
        signInAlice();
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        TextInputLayout subject = feedback.findViewById(R.id.subject);
        TextInputLayout description = feedback.findViewById(R.id.description);
        ((EditText) feedback.findViewById(R.id.description_text)).setText("x".repeat(271));
        feedback.findViewById(R.id.submitbtn).performClick();
        assertEquals(text(R.string.error_restaurant_sub), String.valueOf(subject.getError()));
        assertEquals(text(R.string.error_restaurant_error_250), String.valueOf(description.getError()));
        ((EditText) feedback.findViewById(R.id.subject_text)).setText("Hello");
        ((EditText) feedback.findViewById(R.id.description_text)).setText("");
        // With the subject filled, its error clears, and the now empty description gets the plain
        // error instead of the length one.
        feedback.findViewById(R.id.submitbtn).performClick();
        assertNull(subject.getError());
        assertEquals(text(R.string.error_restaurant_error), String.valueOf(description.getError()));
        // After every request has finished, an empty toast and an open screen show that nothing
        // was sent.
        finishRequests();
        assertEquals("", toast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void settingsAboutAndFeedbackTheServerRefusesHideTheLoaderAndStay() {
        // With Alice's session expired, the server refuses every request; each screen must close
        // its loader, and the feedback screen must stay open.
        expireAlicesSession();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        finishRequests();
        settings.findViewById(R.id.notify_me).performClick();
        finishRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent aboutUs = new Intent(RuntimeEnvironment.getApplication(), About.class).putExtra("page_is", "aboutus");
        Robolectric.buildActivity(About.class, aboutUs).setup();
        finishRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.subject_text)).setText("Great app");
        ((EditText) feedback.findViewById(R.id.description_text)).setText("I found a new bistro thanks to my friends.");
        feedback.findViewById(R.id.submitbtn).performClick();
        finishRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
    }
}
