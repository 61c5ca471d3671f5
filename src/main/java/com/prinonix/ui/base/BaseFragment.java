/*
 * A base fragment that mirrors BaseActivity's iBaseView helpers but gets its context from
 * getActivity(). Because of that, preference calls need the fragment to be attached. It also
 * stores agent and property lists: each list is written with Gson as one JSON string under the key
 * and read back as an array that is wrapped into a List. onCreate builds the progress dialog from
 * getContext(), so the dialog methods depend on it having run.
 */
package com.prinonix.ui.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.model.response.SearchAgentAndPropertyResp;
import com.prinonix.widget.INXProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaseFragment extends Fragment implements iBaseView {
    private INXProgressDialog progressDialog;
    private BaseFragment fragment;
    /**
     * This field is static and shared across instances; each method fetches it again before use.
     */
    private static SharedPreferences sharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        progressDialog = new INXProgressDialog(getContext());
    }

    @Override
    public void saveAgentPrefList(String key, List<SearchAgentAndPropertyResp.DataBean.AgentBean> value) {
        // getActivity() returns null when the fragment is detached, so this should only run while
        // attached.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // Gson writes a null list as the text "null". That text reads back as a null array, which
        // loadAgentPrefList turns into an empty list.
        String json = gson.toJson(value);
        Log.e("savePrefList: ", " " + json);
        editor.putString(key, json);
        editor.commit();
    }

    @Override
    public void savePropertyPrefList(String key, List<PropertyBean> value) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        Log.e("savePrefList: ", " " + json);
        editor.putString(key, json);
        editor.commit();
    }

    @Override
    public void savePref(@NonNull String key, @NonNull String value) {
        // Unlike BaseActivity, this logs the stored value as well as the key.
        Log.e("savepref  : " + key, " : " + value);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value); // Storing string
        editor.commit(); // commit changes
    }

    @Override
    public void savePref(@NonNull String key, @NonNull Boolean value) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value); // Storing boolean
        editor.commit(); // commit changes
    }

    @Override
    public String loadPref(@NonNull String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPreferences.getString(key, null);
    }

    @Override
    public List<SearchAgentAndPropertyResp.DataBean.AgentBean> loadAgentPrefList(String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        List<SearchAgentAndPropertyResp.DataBean.AgentBean> agents = new ArrayList<>();
        Gson gson = new Gson();
        // A missing key yields "", which Gson parses to null, so the method returns an empty list.
        // Malformed JSON makes fromJson throw JsonSyntaxException.
        String response = sharedPreferences.getString(key, "");
        SearchAgentAndPropertyResp.DataBean.AgentBean[] agentItems = gson.fromJson(response,
                SearchAgentAndPropertyResp.DataBean.AgentBean[].class);

        if (agentItems == null) {
            // Collections.emptyList() is immutable, so callers cannot add to the result.
            return Collections.emptyList();
        } else {
            // Arrays.asList gives a fixed-size list backed by the array; add and remove throw
            // UnsupportedOperationException.
            agents = Arrays.asList(agentItems);
        }
        return agents;

    }

    @Override
    public List<PropertyBean> loadPropertyPrefList(String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        List<PropertyBean> properties = new ArrayList<>();
        Gson gson = new Gson();
        // As with agents, a missing key parses to a null array and produces an empty list.
        String response = sharedPreferences.getString(key, "");
        Log.e("loadPropertyPrefList: ", " " + properties);
        PropertyBean[] propertyItems = gson.fromJson(response,
                PropertyBean[].class);
        Log.e("loadPropertyPrefList: ", " " + propertyItems);

        if (propertyItems == null) {
            return Collections.emptyList();
        } else {
            // This is also a fixed-size view of the parsed array.
            properties = Arrays.asList(propertyItems);
        }
        return properties;
    }

    @Override
    public boolean loadBoolPref(@NonNull String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Returns false when the key is absent.
        return sharedPreferences.getBoolean(key, false);
    }

    @Override
    public void doToast(@NonNull String message) {

        Log.e("doToast: ", " " + message);
        // Needs an attached fragment for a non-null context.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean validateMail(@NonNull String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public boolean validatePass(@NonNull String password) {
        // Accepts 6 to 11 characters, the same as BaseActivity.
        return password.length() > 5 && password.length() < 12;
    }

    @Override
    public boolean clearPref(@NonNull String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // Returns whether the commit succeeded.
        return editor.commit();
    }

    @Override
    public void showProgressDialog() {
        // Throws NullPointerException if called before onCreate has built the dialog.
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Unlike BaseActivity, there is no null guard here.
        progressDialog.dismiss();
    }
}
