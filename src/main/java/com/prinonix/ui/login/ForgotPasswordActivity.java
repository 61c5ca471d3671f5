/*
 * Screen that takes an email address and asks the server, through Retrofit, to start a password
 * reset. A click on the button checks connectivity, then that the field is non-empty, then that it
 * passes validateMail, and shows a toast for the first check that fails. Only when all three pass
 * is a progress dialog shown and the request enqueued. The callback dismisses the dialog on every
 * outcome and closes the screen only on HTTP 200.
 */
package com.prinonix.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.prinonix.R;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.ForgotPasswordReq;
import com.prinonix.model.response.ForgotPasswordResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXValidateEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {

    private INXValidateEditText etEmail;
    private INXButton btnForgotPassword;
    private ImageView imgBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        etEmail = findViewById(R.id.et_forgot_password_email);
        btnForgotPassword = findViewById(R.id.btn_forgot_password);
        imgBack = findViewById(R.id.imgBack_forgetPassword);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionDetector.isConnectingToInternet(ForgotPasswordActivity.this)) {
                    Log.e("onClick: ", " " + etEmail.getText().toString());
                    // An empty field is reported separately, so validateMail only sees non-empty
                    // text.
                    if (!etEmail.getText().toString().equals("")) {
                        if (validateMail(etEmail.getText().toString())) {
                            showProgressDialog();
                            ForgotPasswordReq forgotPasswordReq = new ForgotPasswordReq();
                            // The request names its server method in the body as well as carrying
                            // the address.
                            forgotPasswordReq.methodName = "forgotPassword";
                            forgotPasswordReq.email = etEmail.getText().toString();
                            ServiceGenerator.createService().forgotPasswordService(forgotPasswordReq).enqueue(new Callback<ForgotPasswordResp>() {
                                @Override
                                public void onResponse(Call<ForgotPasswordResp> call, Response<ForgotPasswordResp> response) {
                                    // Only an exact 200 counts: its body message is toasted and
                                    // the screen finishes, while any other code shows a generic
                                    // toast and keeps the user here.
                                    if (response.code() == 200) {
                                        dismissProgressDialog();
                                        doToast(response.body().getMessage());
                                        finish();
                                    } else {
                                        dismissProgressDialog();
                                        doToast("Something went wrong");
                                    }
                                }

                                @Override
                                public void onFailure(Call<ForgotPasswordResp> call, Throwable t) {
                                    dismissProgressDialog();
                                }
                            });
                        } else {
                            doToast("Please Enter valid Email Id");
                        }
                    } else {
                        doToast("Enter your Email");
                    }
                } else {
                    doToast(getString(R.string.no_internet));
                }
            }

        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item acts like the back button, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
