/*
 * Checks on a button tap that the confirmation matches the new password and that the new password
 * passes validatePass. It then sends a changePassword request with the account id and the old and
 * new passwords. A progress dialog covers the request and is dismissed in both callbacks before
 * any message. The activity finishes after a successful change or when the back image is tapped.
 */
package com.prinonix.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.prinonix.R;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.ChangePasswordReq;
import com.prinonix.model.response.SaveAppointmentResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXValidateEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the signed-in user's password, opened from the Profile screen. The new password gets
 * the same checks as on sign-up; the server checks the old one.
 */
public class ChangePassword extends BaseActivity {

    /**
     * Kept as fields because the click listener reads them at tap time.
     */
    private INXValidateEditText etOldPassword, etNewPassword, etConfirmPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        INXButton btnChangePassword = findViewById(R.id.btn_change_password);
        ImageView imgBack = findViewById(R.id.imgBack_changePassword);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without sending anything.
                finish();
            }
        });

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match check runs first, so "abc" against "abd" gives the must-match toast
                // even when "abc" would also fail validatePass.
                if (!etConfirmPassword.getText().toString().equals(etNewPassword.getText().toString())) {
                    doToast(getString(R.string.password_must_match));
                    return;
                }
                if (!validatePass(etNewPassword.getText().toString())) {
                    doToast(getString(R.string.password_length_toast));
                    return;
                }
                // Built only once both local checks have passed.
                ChangePasswordReq req = new ChangePasswordReq();
                req.methodName = "changePassword";
                // The account id goes into user_id for a user and into agent_id for an agent.
                String id = String.valueOf(CommonMethods.getUser_resp().getData().getId());
                if (CommonMethods.getUser_resp().getData().getIs_agent().equals("1")) {
                    req.agent_id = id;
                } else {
                    req.user_id = id;
                }
                req.old_password = etOldPassword.getText().toString();
                req.new_password = etNewPassword.getText().toString();
                showProgressDialog();
                ServiceGenerator.createService().changePasswordService(req).enqueue(new Callback<SaveAppointmentResp>() {
                    @Override
                    public void onResponse(Call<SaveAppointmentResp> call, Response<SaveAppointmentResp> response) {
                        dismissProgressDialog();
                        // Only HTTP 200 reads the body. Any other code gets the generic toast.
                        if (response.code() == 200) {
                            // The server's message is shown either way; the screen closes only
                            // once the password has changed.
                            doToast(response.body().getMessage());
                            // Any status other than 1 leaves the screen open with the fields
                            // filled, so the user can correct and retry.
                            if (response.body().getStatus() == 1) {
                                finish();
                            }
                        } else {
                            doToast("Something went wrong");
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveAppointmentResp> call, Throwable t) {
                        dismissProgressDialog();
                        // The empty-string prefix turns a null message into the text "null".
                        doToast("" + t.getMessage());
                    }
                });
            }
        });
    }
}
