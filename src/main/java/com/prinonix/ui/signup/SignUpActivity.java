/*
 * Collects sign-up details, checks them, and builds a SignUpReq that SignUpPresenter sends, either
 * for a new account or for an agent upgrade. The intent extra PrefKey.becomeAgent picks the path.
 * "0" leads to signUp and any other value to signUpForAgent. A value of "1" also locks the agent
 * switch on and fills in the username and email from the stored user. The presenter reports back
 * through updateUI. On success that method logs out of the Applozic chat, starts a new chat
 * session, turns the saved-item settings on and opens HomeActivity.
 */
package com.prinonix.ui.signup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applozic.mobicomkit.api.account.user.UserLogoutTask;
import com.prinonix.R;
import com.prinonix.model.request.SignUpReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.ui.chat.InitiateChat;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXValidateEditText;

/**
 * sign up user
 */
public class SignUpActivity extends BaseActivity implements ISignUpView,AdapterView.OnItemClickListener {
    private static final String TAG = "SignUpActivity";

    private INXValidateEditText etUsername,etEmail,etPassword,etConfirmPassword,etCompanyName,etPhoneNumber,etLicencenumber;
    private INXButton btnSignUp;
    private ImageView imgBack;

    private AutoCompleteTextView autoCompleteTextView_location;

    /**
     * When checked, shows the agent-only rows: company, phone, licence and location. In signUp it
     * also decides whether those fields are sent.
     */
    SwitchCompat switchBeAnAgent;

    /**
     * handles UI
     */

    LinearLayout llIsAgent;
    LinearLayout llCompanyName;
    LinearLayout llLicenceNumber;
    LinearLayout llPhoneNumber;
    LinearLayout llSignupLocation;

    private SignUpPresenter presenter;

    /**
     * Copied from the intent at the end of bindViews. "0" means a normal sign-up, and anything
     * else sends a becomeAgent request.
     */
    private String becomeAgent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The presenter is created before bindViews because the sign-up click handler and
        // signUpForAgent call it.
        presenter = new SignUpPresenter(this);


        bindViews();

    }


    @Override
    public void onDestroy() {

        // detachView clears the presenter's view reference, so a reply that arrives after the
        // screen closes is ignored there.
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
    }


    /**
     * bind views
     */

    private void bindViews() {
        llCompanyName = findViewById(R.id.ll_signUp_company_name);
        llLicenceNumber = findViewById(R.id.ll_signUp_licence_number);
        llPhoneNumber = findViewById(R.id.ll_signUp_phone_number);
        llSignupLocation = findViewById(R.id.ll_signup_location);
        switchBeAnAgent = findViewById(R.id.switch_is_agent);
        llIsAgent = findViewById(R.id.ll_switch);

        // The switch row is always shown here, whichever path the extra selects.
        llIsAgent.setVisibility(View.VISIBLE);
        etUsername = findViewById(R.id.et_signup_username);
        // setFilters replaces the whole filter array, so the emoji filter is the only one left on
        // this field.
        etUsername.setFilters(new InputFilter[]{CommonMethods.EMOJI_FILTER});
        etPassword = findViewById(R.id.et_signup_password);
        // Masks the typed characters.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etConfirmPassword = findViewById(R.id.et_signup_confirm_password);
        etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        imgBack = findViewById(R.id.imgBack_signUp);
        etLicencenumber = findViewById(R.id.et_signup_licence);
        etLicencenumber.setFilters(new InputFilter[]{CommonMethods.EMOJI_FILTER});
        etEmail = findViewById(R.id.et_signup_email);
        etCompanyName = findViewById(R.id.et_signup_company_name);
        etCompanyName.setFilters(new InputFilter[]{CommonMethods.EMOJI_FILTER});
        etPhoneNumber = findViewById(R.id.et_signup_phone_number);
        btnSignUp = findViewById(R.id.btn_signup);

        /*show or hide the agent fields with the switch*/

        switchBeAnAgent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking uses GONE rather than INVISIBLE, so the hidden rows take no space in
                // the layout.
                if (isChecked) {
                    llCompanyName.setVisibility(View.VISIBLE);
                    llPhoneNumber.setVisibility(View.VISIBLE);
                    llLicenceNumber.setVisibility(View.VISIBLE);
                    llSignupLocation.setVisibility(View.VISIBLE);

                } else {
                    llCompanyName.setVisibility(View.GONE);
                    llPhoneNumber.setVisibility(View.GONE);
                    llLicenceNumber.setVisibility(View.GONE);
                    llSignupLocation.setVisibility(View.GONE);

                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and each returns after its toast, so the user sees only
                // the first failure. For example, mismatched passwords are reported even when the
                // email is invalid.
                if(!etConfirmPassword.getText().toString().equals(etPassword.getText().toString())){
                    doToast(getString(R.string.password_must_match));
                    return;
                }
                // Fires only when both fields are blank. If only one is blank, this check passes
                // and the password and email checks that follow decide.
                if (TextUtils.isEmpty(etEmail.getText().toString()) && TextUtils.isEmpty(etUsername.getText().toString())) {
                    doToast("Email and Username field should not be empty.");
                    return;
                }
                if (!validatePass(etPassword.getText().toString())) {
                    doToast(getString(R.string.password_length_toast));
                    return;
                }
                if (!validateMail(etEmail.getText().toString())) {
                    doToast(getString(R.string.toast_valid_email));
                    return;

                } else {
                    // Reached only after every check passes. For example, an extra of "1" gives a
                    // becomeAgent request, while "0" gives a signup request shaped by the switch.
                    if (becomeAgent.equals("0")) {
                        signUp();
                    } else {
                        Log.e(TAG, "onClick: Become Agent");
                        signUpForAgent();
                    }
                }

            }
        });
        /*for autocomplete textview*/
        autoCompleteTextView_location = findViewById(R.id.autoCompleteTextView_signup_location);
        // The places adapter fills suggestions using the search_list_item layout, and a tapped
        // suggestion is written back into the field by onItemClick.
        autoCompleteTextView_location.setAdapter(new CommonMethods.GooglePlacesAutocompleteAdapter(this, R.layout.search_list_item));
        autoCompleteTextView_location.setOnItemClickListener(this);
        autoCompleteTextView_location.clearFocus();

        // Loads the font from the app's assets folder on every bindViews call.
        autoCompleteTextView_location.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OPTIMA.TTF"));

        // Read after the switch listener is attached, so setChecked(true) below fires the listener
        // and shows the agent rows.
        becomeAgent=getIntent().getStringExtra(PrefKey.becomeAgent);
        if(becomeAgent.equals("1")){
            switchBeAnAgent.setChecked(true);
            // Disabled so a user already upgrading to agent cannot switch the agent fields off.
            switchBeAnAgent.setEnabled(false);
            // Prefilling happens only when a stored user response exists; otherwise the fields
            // stay empty.
            if(CommonMethods.getUser_resp()!=null){
            etUsername.setText(CommonMethods.getUser_resp().getData().getUser_name().toString());
            etEmail.setText(CommonMethods.getUser_resp().getData().getEmail().toString());
            }
        }
    }

    /*sign up for agent*/
    private void signUpForAgent() {

        // Builds an upgrade request using the method name "becomeAgent". The user id comes from
        // the stored user response, or is an empty string when there is none.
        SignUpReq req=new SignUpReq();
        req.methodName= "becomeAgent";
        if(CommonMethods.getUser_resp()!=null){
            req.user_id= String.valueOf(CommonMethods.getUser_resp().getData().getId());
        }
        else{
            req.user_id="";
        }
        req.company_name= etCompanyName.getText().toString();
        req.name= etUsername.getText().toString();
        req.email= etEmail.getText().toString();
        req.lic_number=etLicencenumber.getText().toString();
        req.password= etPassword.getText().toString();
        req.phone= etPhoneNumber.getText().toString();
        // If reading the stored coordinates throws, the exception is printed and the request keeps
        // its default latitude and longitude.
        try {
            req.latitude= loadPref(PrefKey.currentLat);
            req.longitude= loadPref(PrefKey.currentLong);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        if(autoCompleteTextView_location.getText().toString()!=null)
            req.address= autoCompleteTextView_location.getText().toString();

        req.is_agent="1";
        // Hides the soft keyboard before the progress dialog appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);

        // The progress dialog shown here is dismissed in updateUI, which the presenter calls on
        // both success and failure.
        if (presenter != null) {
            showProgressDialog();
            presenter.callSignupService(req);
        }
    }


    private void signUp() {

        // A checked switch sends the agent fields with is_agent "1" under the plain "signup"
        // method. An unchecked switch sends only name, email, password and phone with is_agent
        // "0", and skips the address and the keyboard hiding.
        if (switchBeAnAgent.isChecked()) {
            SignUpReq req=new SignUpReq();
            req.methodName= "signup";
            req.company_name= etCompanyName.getText().toString();
            req.name= etUsername.getText().toString();
            req.email= etEmail.getText().toString();
            req.lic_number=etLicencenumber.getText().toString();
            req.password= etPassword.getText().toString();
            req.phone= etPhoneNumber.getText().toString();
            if(autoCompleteTextView_location.getText().toString()!=null)
                req.address= autoCompleteTextView_location.getText().toString();

            req.is_agent="1";
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);

            if (presenter != null) {
                showProgressDialog();
                presenter.callSignupService(req);
            }
        } else {
            SignUpReq req=new SignUpReq();
            req.methodName= "signup";
            req.name= etUsername.getText().toString();
            req.email= etEmail.getText().toString();
            req.password= etPassword.getText().toString();
            req.phone= etPhoneNumber.getText().toString();
            req.is_agent="0";
            if (presenter != null) {
                showProgressDialog();
                presenter.callSignupService(req);
            }
        }

    }



    @Override
    public void updateUI(boolean status, AuthResp resp) {
        // Only the success path changes screens; a failure just closes the progress dialog.
        if (status) {

            //for logging out from applozic
            //this is done so that previous chat with different credentials wont get triggered

            UserLogoutTask.TaskListener listener = new UserLogoutTask.TaskListener() {
                @Override
                public void onSuccess(Context context) {
                    // This runs once the Applozic logout succeeds; only then does the chat session
                    // start for the newly signed-up user.
                    Log.e(TAG, "onSuccessHomeSaved: logged out ");
                    //now initiate chat for new session
                    new InitiateChat(SignUpActivity.this, resp);
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed logout still starts the chat, so a session begins either way.
                    new InitiateChat(SignUpActivity.this, resp);
                }
            };
            // The chat logout runs as a background task. InitiateChat starts once it has ended.
            new UserLogoutTask(listener, this).execute((Void) null);

            //now enabling all the settings in case of new session enabled
            savePref(PrefKey.EnableSavedHome, true);
            // Each saved-item setting is turned back on for the new account.
            savePref(PrefKey.EnableSavedSearch,true);
            savePref(PrefKey.EnableSavedAppUpdates,true);

            // HomeActivity opens right away and does not wait for the logout task. InitiateChat is
            // created later from that task's listener.
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        // Runs on both paths, closing the dialog opened before the request was sent.
        dismissProgressDialog();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter's items are Strings; the chosen text replaces whatever was
        // typed.
        String selectedCity = (String) parent.getItemAtPosition(position);
        autoCompleteTextView_location.setText(selectedCity);
    }

}
