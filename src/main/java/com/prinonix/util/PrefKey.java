package com.prinonix.util;

/**
 * Keys of the values kept in the default SharedPreferences, plus the intent extra that tells the
 * sign-up screen to upgrade an account, and the cluster item types of the map.
 */
public class PrefKey {

    /**
     * The signed-in user's AuthResp JSON, as CommonMethods.storeUserData keeps it.
     */
    public static final String userResp = "userResp";
    /**
     * The same JSON, saved only when "remember" is on.
     */
    public static final String loginData = "loginData";
    public static final String isRemember = "isRemember";
    public static final String userName = "userName";
    public static final String becomeAgent = "becomeAgent";

    public static final String EnableSavedHome = "EnableSavedHome";
    public static final String EnableSavedSearch = "EnableSavedSearch";
    public static final String EnableSavedAppUpdates = "EnableSavedAppUpdates";

    /**
     * The device position as decimal text.
     */
    public static final String currentLat = "currentLat";
    public static final String currentLong = "currentLong";
    public static final String setHomeLat = "setHomeLat";
    public static final String setHomeLong = "setHomeLong";

    /**
     * "classic" or "satellite".
     */
    public static final String mapType = "mapType";
    public static final String chatServiceTime = "chatServiceTime";
    /**
     * FilterSearchReq JSON of the last filter search.
     */
    public static final String FILTER_DATA = "FILTER_DATA";
    public static final String PROFILE_IMAGE_URI = "PROFILE_IMAGE_URI";
    public static final String PROFILE_IMAGE_PATH = "PROFILE_IMAGE_PATH";
    /**
     * InitiateChat reads this key as the literal "FCM_TOKEN".
     */
    public static final String FCM_TOKEN = "FCM_TOKEN";

    /**
     * Cluster item types: PropertyBean reports PROPERTY, an agent any other value.
     */
    public static final int PROPERTY = 1;
    public static final int AGENT = 2;
}
