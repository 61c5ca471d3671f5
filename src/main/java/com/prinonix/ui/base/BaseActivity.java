/*
 * A base activity that locks the screen to portrait and provides the iBaseView helpers to
 * subclasses. onCreate stores the context and builds the progress dialog, so the dialog and
 * preference methods rely on onCreate having run first. Preferences go to the app's default
 * SharedPreferences and are written with a synchronous commit. Here the list save methods do
 * nothing and the list load methods return null.
 */
package com.prinonix.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.prinonix.model.response.PropertyBean;
import com.prinonix.model.response.SearchAgentAndPropertyResp;
import com.prinonix.widget.INXProgressDialog;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements iBaseView {
    private INXProgressDialog progressDialog;
    /**
     * This field is static, so all instances share it, but each method reassigns it before use.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Set in onCreate. Every preference method passes it to getDefaultSharedPreferences.
     */
    private Context activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        progressDialog = new INXProgressDialog(this);
    }

    @Override
    public boolean validateMail(@NonNull String email) {
        // TextUtils.isEmpty rejects null and "" before the regex is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public boolean validatePass(@NonNull String password) {
        // Accepts lengths 6 through 11. For example, "abc123" (6 characters) passes, while a
        // 12-character password fails.
        return password.length() > 5 && password.length() < 12;
    }

    @Override
    public void doToast(@NonNull String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void savePref(@NonNull String key, @NonNull String value) {
        // Only the key is logged here, not the value.
        Log.e("savepref  : " + key, " : saved");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value); // Storing string
        // commit() blocks until the write is done; the calling thread waits on disk I/O.
        editor.commit(); // commit changes
    }

    @Override
    public void savePref(@NonNull String key, @NonNull Boolean value) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value); // Storing boolean
        editor.commit(); // commit changes
    }

    @Override
    public String loadPref(@NonNull String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Returns null when the key has never been saved.
        return sharedPreferences.getString(key, null);
    }

    @Override
    public boolean loadBoolPref(@NonNull String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Returns false both when the key is absent and when false was stored.
        return sharedPreferences.getBoolean(key, false);
    }

    @Override
    public boolean clearPref(@NonNull String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // Returns the commit result. Removing a key that is not present still commits and normally
        // returns true.
        return editor.commit();
    }

    @Override
    public void showProgressDialog() {
        // There is no null check, so calling this before onCreate throws NullPointerException.
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public List<SearchAgentAndPropertyResp.DataBean.AgentBean> loadAgentPrefList(String key) {
        // Callers must handle null here, unlike BaseFragment, which returns an empty list.
        return null;
    }

    @Override
    public List<PropertyBean> loadPropertyPrefList(String key) {
        return null;
    }

    @Override
    public void saveAgentPrefList(String key, List<SearchAgentAndPropertyResp.DataBean.AgentBean> agentList) {

    }

    @Override
    public void savePropertyPrefList(String key, List<PropertyBean> propertyBeanList) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wiping the bundle after super has filled it drops the saved view and fragment state. A
        // recreated activity then starts without it.
        outState.clear();
    }

    public boolean isProgressShowning() {
        // Returns false before onCreate, because the dialog does not exist yet.
        return progressDialog != null && progressDialog.isShowing();
    }
}
