/*
 * Keeps login data, the user profile, settings and UI flags in one private SharedPreferences file
 * named "foodz". Both constructors open that same file, so every SessionManager instance sees the
 * same stored values. Each setter writes through the one shared editor and calls commit(), which
 * saves synchronously before returning. Getters read keys back with defaults, mostly "", 0, false
 * or true. The login methods set KEY_login, which isLoggedIn reads, and clear_app_cache removes
 * every key at once.
 */
package com.telderia.foodz.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telderia.foodz.MyApplication;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.User_setting;

import org.json.JSONArray;

public class SessionManager {

    // Shared Preferences file name and keys
    private static final String PREF_NAME = "foodz";
    /**
     * These public fields hold preference key names, not values. Changing a string makes data
     * already stored under the old key unreachable.
     */
    public String KEY_login = "KEY_login";
    public String HASURA_ACCESS_TOKEN = "HASURA_ACCESS_TOKEN";
    public String HASURA_ID = "HASURA_ID";
    public String HASURA_AUTH_TOKEN = "HASURA_AUTH_TOKEN";
    public String NEW_USER ="NEW_USER";
    public String IS_FIRST_TIME ="IS_FIRST_TIME";

    public String user_id = "user_id";
    public String unique_id = "unique_id";
    public String first_name = "first_name";
    public String last_name = "last_name";
    public String middle_name = "middle_name";
    public String personal_description = "personal_description";
    public String nickname = "nickname";
    public String company_name = "company_name";
    public String profile_picture = "profile_picture";
    public String facebook_profile = "facebook_profile";
    public String facebook_access_token = "facebook_access_token";
    public String email = "email";
    public String alt_email = "alt_email";
    public String telephone = "telephone";
    public String alt_telephone = "alt_telephone";
    public String country_code = "country_code";
    public String mobile_no = "mobile_no";
    public String address = "address";
    public String city = "city";
    public String state = "state";
    public String country = "country";
    public String pincode = "pincode";
    public String tbl_master_profile_statusunique_id = "tbl_master_profile_statusunique_id";
    //user setting
    public String isEnable_notification = "isEnable_notification";
    public String isEnable_suggestions = "isEnable_suggestions";
    /**
     * The key strings differ from the field names; get_user_tags and get_user_cusine repeat those
     * literal strings instead of reading the fields.
     */
    public String user_cuisines_csv = "getUser_cuisines_csv";
    public String users_hash_tag_csv = "getUsers_hash_tag_csv";
    public String users_cuisine = "getUsers_cuisine";

    /**
     * Package-private keys for the badge counters, written by news_ticket_badge and by the profile
     * save.
     */
    String news_badge = "news_badge";
    String ticket_badge = "ticket_badge";
    // Shared Preferences reference
    SharedPreferences pref;
    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;
    String share_on_fb = "share_on_fb";
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Takes its context from MyApplication.getAppContext(), so it must not run before that returns
     * a usable context.
     */
    public SessionManager() {
        pref = MyApplication.getAppContext().getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is kept for the instance's lifetime; every setter puts its values and then
        // commits through it.
        editor = pref.edit();
    }

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Removes every key in "foodz", not only the cache. Afterwards isLoggedIn is false,
     * getisFirsttime is true again and the location getters return "0.0".
     */
    public void clear_app_cache() {
        editor.clear();
        editor.commit();
    }

    // checking for login
    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_login, false);
    }

    /**
     * Defaults to true, so it reports a first run until setisFirsttime has stored false.
     */
    public boolean getisFirsttime() {
        return pref.getBoolean(IS_FIRST_TIME, true);
    }

    public void setisFirsttime() {
         editor.putBoolean(IS_FIRST_TIME, false);
        editor.commit();
    }


    /**
     * Marks the user logged in and stores the access token, id, auth token and new-user flag in a
     * single commit.
     */
    public void create_Facebooklogin_hasuradetail(Facebook_hasura_detail facebook_hasuradetail) {
        editor.putBoolean(KEY_login, true);
        editor.putString(HASURA_ACCESS_TOKEN, facebook_hasuradetail.getAccess_token());
        editor.putInt(HASURA_ID, facebook_hasuradetail.getHasura_id());
        editor.putString(HASURA_AUTH_TOKEN, facebook_hasuradetail.getAuth_token());
        editor.putString(NEW_USER, facebook_hasuradetail.getNew_user());
        editor.commit();
    }

    /**
     * Stores no access token, so HASURA_ACCESS_TOKEN keeps any earlier value. The new-user flag is
     * fixed to "0".
     */
    public void create_mobilelogin_hasuradetail(String authtoken, Integer hasuravalue) {
        editor.putBoolean(KEY_login, true);
        editor.putInt(HASURA_ID, hasuravalue);
        editor.putString(HASURA_AUTH_TOKEN, authtoken);
        editor.putString(NEW_USER, "0");
        editor.commit();
    }

    /**
     * Builds a fresh object from storage; keys that were never written come back as "" or 0.
     */
    public Facebook_hasura_detail get_Facebooklogin_hasuradetail() {
        Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
        facebook_hasuradetail.setAccess_token(pref.getString(HASURA_ACCESS_TOKEN, ""));
        facebook_hasuradetail.setHasura_id(pref.getInt(HASURA_ID, 0));
        facebook_hasuradetail.setAuth_token(pref.getString(HASURA_AUTH_TOKEN, ""));
        facebook_hasuradetail.setNew_user(pref.getString(NEW_USER, ""));
        return facebook_hasuradetail;
    }

    //user more detail
    public void create_Facebooklogin_userdetail(Facebook_user_detail facebook_userdetail) {
        editor.putInt(HASURA_ID, facebook_userdetail.getHasura_userid());
        editor.putInt(user_id, facebook_userdetail.getId());
        editor.putString(unique_id, facebook_userdetail.getUnique_id());
        editor.putString(first_name, facebook_userdetail.getFirst_name());
        editor.putString(last_name, facebook_userdetail.getLast_name());
        editor.putString(profile_picture, facebook_userdetail.getProfile_picture());
        editor.putString(personal_description, facebook_userdetail.getPersonal_description());
        editor.putString(facebook_access_token, facebook_userdetail.getFacebook_access_token());
        editor.putString(email, facebook_userdetail.getEmail());
        editor.putString(alt_email, facebook_userdetail.getAlt_email());
        editor.putString(nickname, facebook_userdetail.getNickname());
        editor.putString(company_name, facebook_userdetail.getCompany_name());
        editor.putString(middle_name, facebook_userdetail.getMiddle_name());
        editor.putString(telephone, facebook_userdetail.getTelephone());
        editor.putString(alt_telephone, facebook_userdetail.getAlt_telephone());
        editor.putString(country_code, facebook_userdetail.getCountry_code());
        editor.putString(mobile_no, facebook_userdetail.getMobile_no());
        editor.putString(address, facebook_userdetail.getAddress());
        editor.putString(city, facebook_userdetail.getCity());
        editor.putString(state, facebook_userdetail.getState());
        editor.putString(country, facebook_userdetail.getCountry_code());
        editor.putString(pincode, facebook_userdetail.getPincode());
        editor.putString(tbl_master_profile_statusunique_id, facebook_userdetail.getTbl_master_profile_statusunique_id());
        editor.putInt(news_badge, facebook_userdetail.getNews_badge());
        editor.putInt(ticket_badge, facebook_userdetail.getTicket_badge());
        // Only the first settings entry is stored. With an empty list, the previously stored
        // settings and share flag are left unchanged.
        if (facebook_userdetail.getUser_setting().size() > 0) {
            editor.putBoolean(isEnable_notification, facebook_userdetail.getUser_setting().get(0).isEnable_notification());
            editor.putBoolean(isEnable_suggestions, facebook_userdetail.getUser_setting().get(0).isEnable_suggestions());
            editor.putString(users_hash_tag_csv, facebook_userdetail.getUser_setting().get(0).getUsers_hash_tag_csv());
            editor.putString(users_cuisine, facebook_userdetail.getUser_setting().get(0).getCuisine());
            editor.putBoolean(share_on_fb, facebook_userdetail.getUser_setting().get(0).isShare_on_fb());
        }
        editor.commit();
    }

    /**
     * Returns only a subset of what create_Facebooklogin_userdetail writes; the phone, address and
     * badge fields are stored but not read back here. facebook_profile comes from
     * set_facebook_profile.
     */
    public Facebook_user_detail get_Facebooklogin_userdetail() {
        Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
        facebook_user_detail.setId(pref.getInt(user_id, 0));

        facebook_user_detail.setHasura_userid(pref.getInt(HASURA_ID, 0));


        facebook_user_detail.setUnique_id(pref.getString(unique_id, ""));
        facebook_user_detail.setFirst_name(pref.getString(first_name, ""));
        facebook_user_detail.setCountry_code(pref.getString(country_code, ""));
        facebook_user_detail.setLast_name(pref.getString(last_name, ""));
        facebook_user_detail.setProfile_picture(pref.getString(profile_picture, ""));
        facebook_user_detail.setFacebook_profile(pref.getString(facebook_profile, ""));
        facebook_user_detail.setPersonal_description(pref.getString(personal_description, ""));
        facebook_user_detail.setEmail(pref.getString(email, ""));
        facebook_user_detail.setNickname(pref.getString(nickname, ""));
        return facebook_user_detail;
    }

    /**
     * Both flags default to true, so a user whose settings were never saved is treated as having
     * notifications and suggestions on.
     */
    public User_setting get_User_setting() {
        User_setting user_setting = new User_setting();
        user_setting.setEnable_notification(pref.getBoolean(isEnable_notification, true));
        user_setting.setEnable_suggestions(pref.getBoolean(isEnable_suggestions, true));
        user_setting.setUsers_hash_tag_csv(pref.getString(users_hash_tag_csv, ""));
        user_setting.setCuisine(pref.getString(users_cuisine, ""));

        return user_setting;
    }

    /**
     * Overwrites both flags together; there is no way here to change one without the other.
     */
    public void save_settings(boolean api_notify_me, boolean api_sugges_me) {
        editor.putBoolean(isEnable_notification, api_notify_me);
        editor.putBoolean(isEnable_suggestions, api_sugges_me);
        editor.commit();
    }

    public void save_user_profile_picture(String profile_pic) {
        editor.putString(profile_picture, profile_pic);
        editor.commit();
    }

    /**
     * Updates only the first name and the description; the other profile keys keep their values.
     */
    public void save_user_details_from_edit(String first_name_, String personal_description_) {
        editor.putString(first_name, first_name_);
        editor.putString(personal_description, personal_description_);
        editor.commit();
    }

    public void save_user_tags(String tags) {
        editor.putString(users_hash_tag_csv, tags);
        editor.commit();
    }

    /**
     * Stores both counts in one commit, so readers see either both old values or both new ones.
     */
    public void news_ticket_badge(int news_count, int ticket_count) {
        Log.e("badgeupdate", news_count + "  " + ticket_count);
        editor.putInt(news_badge, news_count);
        editor.putInt(ticket_badge, ticket_count);
        editor.commit();
    }

    /**
     * Returns 0 when no count has been stored, and likewise after clear_app_cache.
     */
    public int get_news_badge() {
        return pref.getInt(news_badge, 0);
    }

    public int get_ticket_badge() {
        return pref.getInt(ticket_badge, 0);
    }


    /**
     * The literal key matches the value of the users_hash_tag_csv field, so this reads what
     * save_user_tags writes. Both must change together.
     */
    public String get_user_tags() {
        return pref.getString("getUsers_hash_tag_csv", "");
    }

    public void save_user_cusine(String user_cusine) {
        editor.putString(users_cuisine, user_cusine);
        editor.commit();
    }

    /**
     * The literal key matches the value of the users_cuisine field used by save_user_cusine.
     */
    public String get_user_cusine() {
        return pref.getString("getUsers_cuisine", "");
    }

    public void set_facebook_profile(String facebookProfile) {
        editor.putString(facebook_profile, facebookProfile);
        editor.commit();
    }

    public String get_facebook_profile() {
        return pref.getString(facebook_profile, "");
    }


    public String get_hasura_auth_token() {
        return pref.getString(HASURA_AUTH_TOKEN, "");
    }

    public void set_one_time_master_trendvalues(String one_time_master_trendvalues) {
        editor.putString("one_time_master_trendvalues", one_time_master_trendvalues);
        editor.commit();
    }

    public String get_one_time_master_trendvalues() {
        return pref.getString("one_time_master_trendvalues", "");
    }

    public void set_bookmark_back(String bookmark_back) {
        editor.putString("bookmark_back", bookmark_back);
        editor.commit();
    }

    public String get_bookmark_back() {
        return pref.getString("bookmark_back", "");
    }

    /**
     * Parser.parserestaurantlist compares this value, ignoring case, with "bookmark_refresh" to
     * decide whether list items are wrapped in "restaurant_fav".
     */
    public void set_bookmark_refresh(String bookmark_refresh) {
        editor.putString("bookmark_refresh", bookmark_refresh);
        editor.commit();
    }

    public String get_bookmark_refresh() {
        return pref.getString("bookmark_refresh", "");
    }

    /**
     * Saves the array as its JSON text; the getter returns that text, or "" when unset, and
     * callers must parse it again.
     */
    public void setFacebook_friends_name_id(JSONArray name_id) {
        editor.putString("Facebook_friends_name_id", name_id.toString());
        editor.commit();
    }

    public String getFacebook_friends_name_id() {
        return pref.getString("Facebook_friends_name_id", "");
    }


    /**
     * The setter and getter use the same literal key, so the two stay paired only while those
     * literals match.
     */
    public void setUser_mobilenumber_list(JSONArray mobile_numbers) {
        editor.putString("User_nmobilenumber_list", mobile_numbers.toString());
        editor.commit();
    }

    public String getUser_mobilenumber_list() {
        return pref.getString("User_nmobilenumber_list", "");
    }


    public void set_navpage(String navpage) {
        editor.putString("navpage", navpage);
        editor.commit();
    }

    public String get_navpage() {
        return pref.getString("navpage", "");
    }

    /**
     * Coordinates are kept as strings. The getters default to "0.0", so parsing an unset value
     * gives 0.0 rather than failing on "".
     */
    public void set_latitude(String latitude) {
        editor.putString("latitude_is", latitude);
        editor.commit();
    }

    public String get_latitude() {
        return pref.getString("latitude_is", "0.0");
    }

    public void set_longitude(String longitude) {
        editor.putString("longitude_is", longitude);
        editor.commit();
    }

    public String get_longitude() {
        return pref.getString("longitude_is", "0.0");
    }

    public void set_tab_name(String tabName) {
        editor.putString("tab_name", tabName);
        editor.commit();
    }

    public String get_tab_name() {
        return pref.getString("tab_name", "");
    }

    public void set_tab_position(String tabPosition) {
        editor.putString("tab_position", tabPosition);
        editor.commit();
    }

    public String get_tab_position() {
        return pref.getString("tab_position", "");
    }

    /**
     * Defaults to false until a caller records that the call was made.
     */
    public void setFacebook_api_hit(boolean facebook_api_hit) {
        editor.putBoolean("Facebook_api_hit", facebook_api_hit);
        editor.commit();
    }

    public boolean getFacebook_api_hit() {
        return pref.getBoolean("Facebook_api_hit", false);
    }

    public void setDeviceToken(String deviceToken) {
        editor.putString("DeviceToken", deviceToken);
        editor.commit();
    }


    public void setDeviceId(String deviceId) {
        editor.putString("DeviceId", deviceId);
        editor.commit();
    }

    public String getDeviceToken() {
        return pref.getString("DeviceToken", "");
    }

    public String getDeviceId() {
        return pref.getString("DeviceId", "");
    }

    public void set_navbar_status(String navbarStatus) {
        editor.putString("navbar_status", navbarStatus);
        editor.commit();
    }

    public String get_navbar_status() {
        return pref.getString("navbar_status", "");
    }


    public void set_clearapp(String clearapp) {
        editor.putString("clearapp", clearapp);
        editor.commit();
    }

    public String get_clearapp() {
        return pref.getString("clearapp", "");
    }


    public void set_bookmark_resume(String bookmarkResume) {
        editor.putString("bookmark_resume", bookmarkResume);
        editor.commit();
    }

    public String get_bookmark_resume() {
        return pref.getString("bookmark_resume", "");
    }

    /**
     * Uses the same share_on_fb key that create_Facebooklogin_userdetail fills from the first user
     * setting, so either call can overwrite the other.
     */
    public void set_share_on_fb(boolean shareOnFb) {
        editor.putBoolean(share_on_fb, shareOnFb);
        editor.commit();
    }

    public boolean get_share_on_fb() {
        return pref.getBoolean(share_on_fb, false);
    }


    public void set_uploadImg_back(String uploadImgBack) {
        editor.putString("uploadImg_back", uploadImgBack);
        editor.commit();
    }

    public String get_uploadImg_back() {
        return pref.getString("uploadImg_back", "");
    }

    public void set_tab_name_new(String tabNameNew) {
        editor.putString("tab_name_new", tabNameNew);
        editor.commit();
    }

    public String get_tab_name_new() {
        return pref.getString("tab_name_new", "");
    }

    public void set_fb_invite(String fbInvite) {
        editor.putString("fb_invite", fbInvite);
        editor.commit();
    }

    public String get_fb_invite() {
        return pref.getString("fb_invite", "");
    }

    /**
     * Stored as a primitive long; get_millisecond boxes it into a Long and returns 0 when nothing
     * was saved.
     */
    public void set_millisecond(long millisecond) {
        editor.putLong("millisecond", millisecond);
        editor.commit();
    }

    public Long get_millisecond() {
        return pref.getLong("millisecond", 0L);
    }
}
