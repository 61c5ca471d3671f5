package com.prinonix.ui.forum;

/**
 * Callback for a created forum. The header parameter carries the server's message text.
 */
public interface ICreateForumPresenterView {
    void onSuccess(String header);
}
