package com.prinonix.ui.profile;

import com.prinonix.ui.base.iBaseView;

/**
 * What ProfilePresenter asks of the Profile screen, besides the iBaseView helpers.
 */
public interface IProfileView extends iBaseView {

    /**
     * Called after a successful sign-out, with the server message.
     */
    void updateUI(String message);

    /**
     * Called after a successful save, to put the fields back to read-only.
     */
    void updateEditProfile();
}
