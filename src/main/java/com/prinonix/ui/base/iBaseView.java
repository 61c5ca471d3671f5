/*
 * The shared view contract implemented by BaseActivity and BaseFragment: input checks, toasts,
 * progress dialog control, and key-value storage of strings, booleans and agent or property lists.
 * The list methods behave differently between the two: BaseFragment stores the lists as Gson JSON.
 */
package com.prinonix.ui.base;

import android.support.annotation.NonNull;

import com.prinonix.model.response.PropertyBean;
import com.prinonix.model.response.SearchAgentAndPropertyResp;

import java.util.List;

public interface iBaseView {
    boolean validateMail(@NonNull String mail);

    boolean validatePass(@NonNull String password);

    void doToast(@NonNull String message);

    void savePref(@NonNull String key, @NonNull String value);

    void savePref(@NonNull String key, @NonNull Boolean value);

    String loadPref(@NonNull String key);

    boolean loadBoolPref(@NonNull String key);

    boolean clearPref(@NonNull String key);

    void showProgressDialog();

    void dismissProgressDialog();

    /**
     * For a missing key, BaseFragment returns an empty list, while BaseActivity returns null for
     * every key.
     */
    List<SearchAgentAndPropertyResp.DataBean.AgentBean> loadAgentPrefList(String key);

    List<PropertyBean> loadPropertyPrefList(String key);

    void saveAgentPrefList(String key, List<SearchAgentAndPropertyResp.DataBean.AgentBean> agentList);

    void savePropertyPrefList(String key, List<PropertyBean> propertyBeanList);

}
