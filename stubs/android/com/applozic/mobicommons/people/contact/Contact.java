// Stand-in for the Applozic chat SDK's Contact: a person one can chat with.
package com.applozic.mobicommons.people.contact;

public class Contact {

    private String userId;
    private String fullName;
    private String imageURL;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /** The id the contact store knows the contact by. */
    public String getContactIds() {
        return userId;
    }
}
