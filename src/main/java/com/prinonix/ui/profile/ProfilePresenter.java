/*
 * Connects the profile view to ProfileAsync. Actions from the view go out through ProfileAsync,
 * and ProfileAsync's callbacks come back here and become view updates. The constructor creates
 * ProfileAsync with this presenter, so the two objects refer to each other for as long as the
 * presenter lives.
 */
package com.prinonix.ui.profile;

import android.util.Log;

import com.prinonix.util.PrefKey;

import java.util.HashMap;

import okhttp3.MultipartBody;

class ProfilePresenter implements IProfilePresenterView {

    private IProfileView profileView;

    ProfileAsync profileAsync;

    /**
     * The Profile passed in is kept only as an IProfileView.
     */
    ProfilePresenter(Profile profile) {
        this.profileView = profile;
        profileAsync=new ProfileAsync(this);
    }


    @Override
    public void onSignoutSuccess(String message) {

        profileView.updateUI(message);
    }

    @Override
    public void editProfile(HashMap<String, String> param, MultipartBody.Part fileData, Boolean remember) {
        profileAsync.callEditProfileService(param,fileData,remember);
        Log.e("editProfile: ","Call service" );
    }

    @Override
    public void editedSuccessfully(String json, String message) {
        // The new login JSON is saved before the view refreshes, so the preference already holds
        // the edited data when updateEditProfile runs.
        profileView.savePref(PrefKey.loginData, json);
        profileView.updateEditProfile();
        profileView.doToast(message);
    }

    @Override
    public void onFailure(String error) {
        profileView.doToast(error);
    }

    @Override
    public void signOut() {
        profileAsync.callSignOutService();

    }
    public void editProfilewithoutPic(HashMap<String, String> param, Boolean remember){
        profileAsync.callEditProfileWithoutPicService(param,remember);
    }
}
