package com.prinonix.ui.forum;

/**
 * Callback for a created forum. The message parameter carries the server's message text.
 */
public interface ICreateForumPresenterView {
    void onSuccess(String message);
}
