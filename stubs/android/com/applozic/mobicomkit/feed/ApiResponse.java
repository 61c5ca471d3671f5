// Stand-in for the Applozic chat SDK's ApiResponse: the chat server's status answer.
package com.applozic.mobicomkit.feed;

public class ApiResponse {

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return "success".equals(status);
    }
}
