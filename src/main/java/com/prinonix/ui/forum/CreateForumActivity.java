/*
 * Lets the signed-in user create a forum topic from a title and a description. It sends a
 * createForum request through CreateForumPresenter and closes when updateUI is called. Two text
 * watchers keep the submit button enabled and styled only while both fields are non-empty. The
 * click handler checks the same condition again before sending.
 */
package com.prinonix.ui.forum;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinonix.R;
import com.prinonix.model.request.CreateForumReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;

public class CreateForumActivity extends BaseActivity implements View.OnClickListener,
        ICreateForumView {

    private EditText etTitle, etDescription;
    private Button btnSubmit;
    private CreateForumPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_forum);
        ImageView imgBack = findViewById(R.id.imgBack_create_forum);
        etTitle = findViewById(R.id.et_create_forum_title);
        etDescription = findViewById(R.id.et_create_forum_description);
        btnSubmit = findViewById(R.id.btn_submit_forum);
        presenter = new CreateForumPresenter(this);
        imgBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        manageText();
    }

    /**
     * Each watcher checks its own new text and the other field's current text. The button turns on
     * only once both fields are filled, and turns off as soon as either is cleared.
     */
    private void manageText() {
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the background and the enabled flag together keeps the button's look in
                // step with whether it accepts clicks.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etDescription.getText().toString())) {
                    btnSubmit.setBackgroundResource(R.drawable.background_btn);
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.background_btn_disable);
                    btnSubmit.setEnabled(false);
                }
            }
        });

        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the title watcher with the two fields' roles swapped.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etTitle.getText().toString())) {
                    btnSubmit.setBackgroundResource(R.drawable.background_btn);
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.background_btn_disable);
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack_create_forum:
                finish();
                break;
            case R.id.btn_submit_forum:
                // Offline taps only show a toast. The request is built before validation but is
                // sent only when both fields are non-empty.
                if (ConnectionDetector.isConnectingToInternet(this)) {
                    AuthResp authResp = CommonMethods.getUser_resp();
                    CreateForumReq req = new CreateForumReq();
                    req.methodName = "createForum";
                    req.user_id = String.valueOf(authResp.getData().getId());
                    req.title = etTitle.getText().toString();
                    req.description = etDescription.getText().toString();
                    // Repeats the watchers' check because the button's starting enabled state
                    // comes from the layout, and the watchers run only after a text change.
                    if (!TextUtils.isEmpty(etTitle.getText().toString()) && !TextUtils.isEmpty(etDescription.getText().toString())) {

                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the title field's window token before the
                        // request goes out.
                        inputManager.hideSoftInputFromWindow(etTitle.getWindowToken(), 0);
                        presenter.createForum(req);
                    } else {
                        doToast("Enter Title and Description");
                    }
                } else {
                    doToast(getString(R.string.no_internet));
                }
        }
    }

    @Override
    public void updateUI() {
        finish();
    }
}
