package com.prinonix.ui.profile;

import java.util.HashMap;

import okhttp3.MultipartBody;

/**
 * Calls from the Profile screen into its presenter, and from ProfileAsync back to it.
 */
interface IProfilePresenterView {

    void onSignoutSuccess(String message);

    void editProfile(HashMap<String, String> param, MultipartBody.Part fileData, Boolean remember);

    void editedSuccessfully(String json, String message);

    void onFailure(String error);

    void signOut();
}
