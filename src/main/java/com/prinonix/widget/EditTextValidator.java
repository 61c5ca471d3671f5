/*
 * Defines the integer codes for the validating edit text's check types, and a way to get its
 * TextWatcher.
 */
package com.prinonix.widget;

import android.text.TextWatcher;

public interface EditTextValidator {


    int VALIDATE_NOCHECK = 0;
    int VALIDATE_USERNAME = 1;
    int VALIDATE_PHONE = 3;
    int VALIDATE_EMAIL = 4;
    int VALIDATE_EMAIL_PHONE = 5;
    int VALIDATE_PASSWORD = 6;
    int VALIDATE_OTP = 7;
    int VALIDATE_REGEX = 8;


    TextWatcher getTextWatcher();

}
