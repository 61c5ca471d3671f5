// Stand-in for the Applozic chat SDK's UserClientService: signs the chat user out of this device.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

import com.applozic.mobicomkit.feed.ApiResponse;

public class UserClientService {

    private final Context context;

    public UserClientService(Context context) {
        this.context = context;
    }

    public ApiResponse logout() {
        MobiComUserPreference.getInstance(context).clearAll();
        ApiResponse response = new ApiResponse();
        response.setStatus("success");
        return response;
    }
}
