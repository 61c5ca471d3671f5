// Stand-in for the Applozic chat SDK's User: who signs in to chat.
package com.applozic.mobicomkit.api.account.user;

public class User {

    public enum AuthenticationType {
        /**
         * Only APPLOZIC is defined here; the SDK's enum also has CLIENT and FACEBOOK.
         */
        APPLOZIC((short) 1);

        private final Short value;

        AuthenticationType(Short value) {
            this.value = value;
        }

        public Short getValue() {
            return value;
        }
    }

    String userId;
    String displayName;
    String imageLink;
    Short authenticationTypeId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setAuthenticationTypeId(Short authenticationTypeId) {
        this.authenticationTypeId = authenticationTypeId;
    }
}
