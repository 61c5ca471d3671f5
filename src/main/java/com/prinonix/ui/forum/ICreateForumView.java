/*
 * Create-forum screen with a hook to refresh after creation.
 */
package com.prinonix.ui.forum;

import com.prinonix.ui.base.iBaseView;

public interface ICreateForumView extends iBaseView {
    void updateUI();
}
