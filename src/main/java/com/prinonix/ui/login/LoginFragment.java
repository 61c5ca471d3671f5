/*
 * Login screen that hides the action bar and wires the form to a LoginPresenter, and that expects
 * its host to be a HomeActivity. The sign-in click checks that both fields are filled, shows a
 * progress dialog, hides the keyboard and hands the credentials and remember flag to the
 * presenter. The presenter later calls back into updateUI or the base view methods. On success
 * updateUI starts chat setup, turns on three EnableSaved preferences, refreshes the host's login
 * state and leaves the screen with a back press. Other links open the forgot-password and sign-up
 * screens.
 */
package com.prinonix.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonix.R;
import com.prinonix.model.response.AuthResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.chat.InitiateChat;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.signup.SignUpActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXTextView;
import com.prinonix.widget.INXValidateEditText;

public class LoginFragment extends BaseFragment implements ILoginView {
    private static final String TAG = "LoginFragment";
    private INXValidateEditText etName;
    private INXValidateEditText etPassword;
    private SwitchCompat switchRemember;
    /**
     * Created in onCreate and again in onCreateView, so each new view gets a fresh presenter bound
     * to this fragment.
     */
    LoginPresenter presenter;
    private ImageView imgShowDrawer;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment LoginFragment.
     */

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login, container, false);
        presenter = new LoginPresenter(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        bindViews(view);
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void bindViews(View view) {
        etName = view.findViewById(R.id.et_login_name);
        // The emoji filter replaces any other filters already on the name field.
        etName.setFilters(new InputFilter[]{CommonMethods.EMOJI_FILTER});
        etPassword = view.findViewById(R.id.et_login_password);
        // Sets the password variation in code so the text is masked whatever the layout declares.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        imgShowDrawer = view.findViewById(R.id.img_show_drawer);

        imgShowDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).openDrawer();
            }
        });

        switchRemember = view.findViewById(R.id.switch_remember);
        TextView tvSignUp = view.findViewById(R.id.tv_sign_up);
        INXButton btnSignIn = view.findViewById(R.id.btn_login_signin);
        INXTextView tvForgotPwd = view.findViewById(R.id.tv_forgot_password);
        tvForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
            }
        });
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter is set in onCreate, so this guard only skips clicks if that has
                // not happened.
                if (presenter != null) {
                    // Both fields filled goes to the presenter; exactly one empty gets a
                    // field-specific toast; both empty fall through to the last branch.
                    if (!TextUtils.isEmpty(etName.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())) {
                        showProgressDialog();
                        // Hides the keyboard through the name field's window token before the
                        // network call starts.
                        InputMethodManager inputManager = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                        // The progress dialog shown above is dismissed later by updateUI,
                        // loginFailure or invalidCredentials.
                        presenter.callLoginService(etName.getText().toString(), etPassword.getText().toString(), switchRemember.isChecked());
                    } else if (TextUtils.isEmpty(etName.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())) {
                        doToast(getString(R.string.toast_enter_username));
                    } else if (TextUtils.isEmpty(etPassword.getText().toString()) && !TextUtils.isEmpty(etName.getText().toString())) {
                        doToast(getString(R.string.toast_enter_password));
                    } else {
                        doToast(getString(R.string.toast_enter_credentials));
                    }
                }

            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes becomeAgent as the string "0" to the sign-up screen.
                startActivity(new Intent(getActivity(), SignUpActivity.class).putExtra(PrefKey.becomeAgent, "0"));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(this);
    }

    @Override
    public void updateUI(boolean status, AuthResp authResp) {
        // On failure only the dialog is dismissed; the presenter passes status false only for a
        // null response.
        if (status) {
            // Chat setup gets the activity and the auth response at once; the instance itself is
            // not kept.
            new InitiateChat(getActivity(), authResp);
            savePref(PrefKey.EnableSavedHome, true);
            savePref(PrefKey.EnableSavedSearch, true);
            savePref(PrefKey.EnableSavedAppUpdates, true);
            Log.e(TAG, "updateUI: "+
                    loadBoolPref(PrefKey.EnableSavedAppUpdates)+" searches "+
                    loadBoolPref(PrefKey.EnableSavedSearch)+
                    loadBoolPref(PrefKey.EnableSavedHome));
            ((HomeActivity) getActivity()).setLoginValues();
            // Runs after setLoginValues, so the host already holds the new login state when this
            // screen is popped.
            getActivity().onBackPressed();
        }
        // Runs on both paths, after the back press on success.
        dismissProgressDialog();
    }
}
