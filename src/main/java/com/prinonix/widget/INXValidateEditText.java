/*
 * An edit text that checks its own text against a validation type and decides, together with every
 * other instance tied to the same submit button id, whether a form may be submitted. Each instance
 * keeps an isValide flag and a current error message. resetValidater recomputes both on every text
 * change, on focus loss and when a setting changes. updateSubmitBUtton scans the shared static
 * list and clears isFormValid if any visible instance with the same submit button id is invalid. A
 * touch listener on the submit button, or validateAndSubmit, clicks the button only when the form
 * is valid and otherwise shows each failing field's error.
 */
package com.prinonix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinonix.R;

import java.util.ArrayList;
import java.util.List;

public class INXValidateEditText extends AppCompatEditText implements EditTextValidator {


    private final static String TAG = INXValidateEditText.class.getSimpleName();
    /**
     * Shared by all instances. An entry is removed when an equal instance (same id) registers
     * again or when the view leaves its window; a view joins again when it is attached, so one
     * made with the one-argument constructor registers only then.
     */
    static List<INXValidateEditText> inxValidateEditTexts = new ArrayList<>();
    /**
     * Looked up in the root view, either in the posted runnable or in setSubmitButtonId; it stays
     * null when no id is given or the lookup finds nothing.
     */
    private View submitButton;
    /**
     * Fields that share this id form one form and are checked together. It is zero for instances
     * made in code and NO_ID for XML instances without the attribute.
     */
    private int submitButtonId;
    /**
     * When true, empty text is valid whatever the validation type.
     */
    protected boolean emptyAllowed = true;
    protected int validationType = VALIDATE_NOCHECK;
    private String emptyErrorMessage;
    private String customRegEx;
    /**
     * Result of the last resetValidater call. Other instances read it during their form scan, so
     * it is only as fresh as this field's last check.
     */
    private boolean isValide;
    private String validationErrorMessage;
    private int errorTextViewID;
    /**
     * When this view is set, errors go to it; when it is null, they go to setError on this field
     * instead.
     */
    protected TextView Error_textView;
    private String CurrentError;

    public INXValidateEditText(Context context) {
        super(context);
        Init(this, context);
    }

    public INXValidateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(this, context, attrs);

    }


    public boolean isEmptyAllowed() {
        return emptyAllowed;
    }

    /**
     * Rechecks this field and recomputes the form state at once, so the change takes effect before
     * the next edit.
     */
    public void setEmptyAllowed(boolean emptyAllowed) {
        this.emptyAllowed = emptyAllowed;
        resetValidater();
        updateSubmitBUtton();
        invalidate();
    }

    /**
     * Fields made in code start with no check and empty input allowed, so they are valid whatever
     * their text until a type is set.
     */
    private void Init(INXValidateEditText editText, Context context) {
        validationType = VALIDATE_NOCHECK;
        emptyAllowed = true;
        setEditText(editText);
        resetValidater();
    }

    public int getValidationType() {
        return validationType;
    }

    public void setValidationType(int validationType) {
        this.validationType = validationType;
        resetValidater();
        updateSubmitBUtton();
        invalidate();
    }

    public String getEmptyErrorMessage() {
        return emptyErrorMessage;
    }

    /**
     * The message setters do not rerun resetValidater, so CurrentError picks up a new message only
     * at the next check.
     */
    public void setEmptyErrorMessage(String emptyErrorMessage) {
        this.emptyErrorMessage = emptyErrorMessage;
        invalidate();
    }


    /**
     * Returns the message from the last failed check, which may differ from the one passed to
     * setValidationErrorMessage.
     */
    public String getValidationErrorMessage() {
        return CurrentError;
    }

    public void setValidationErrorMessage(String validationErrorMessage) {
        this.validationErrorMessage = validationErrorMessage;
        invalidate();
    }

    public int getErrorTextViewID() {
        return errorTextViewID;
    }

    /**
     * Only stores the id. Error_textView is looked up from it only in the runnable posted at
     * construction, so a later call does not change where errors appear.
     */
    public void setErrorTextViewID(int errorTextViewID) {
        this.errorTextViewID = errorTextViewID;
    }

    public INXValidateEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(this, context, attrs);

    }

    /**
     * Equality is by view id only, so two instances with the same id are equal; a view without an
     * id equals only itself. List remove() relies on this.
     */
    @Override
    public boolean equals(Object object) {
        return object == this || object instanceof INXValidateEditText && getId() != NO_ID && getId() == ((INXValidateEditText) object).getId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first relies on id equality, so any older instance with the same id is replaced
        // and this one moves to the end of the list.
        inxValidateEditTexts.remove(INXValidateEditText.this);
        inxValidateEditTexts.add(INXValidateEditText.this);
    }

    /**
     * Lets go of this view, but not of a newer one with the same id that replaced it.
     */
    @Override
    protected void onDetachedFromWindow() {
        int index = inxValidateEditTexts.indexOf(this);
        if (index >= 0 && inxValidateEditTexts.get(index) == this)
            inxValidateEditTexts.remove(index);
        super.onDetachedFromWindow();
    }

    private void Init(final INXValidateEditText editText, Context context, AttributeSet attrs) {

        Log.w("Init", "call");

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.INXValidateEditText);

        // Re-register so the shared list keeps a single entry per id
        inxValidateEditTexts.remove(INXValidateEditText.this);
        inxValidateEditTexts.add(INXValidateEditText.this);

        // NO_ID means no reference given.
        submitButtonId = array.getResourceId(R.styleable.INXValidateEditText_submitButton, NO_ID);

        // This default of true is overridden below whenever a validation type is set without an
        // explicit emptyAllowed.
        emptyAllowed = array.getBoolean(R.styleable.INXValidateEditText_emptyAllowed, true);

        emptyErrorMessage = array.getString(R.styleable.INXValidateEditText_emptyErrorMessage);

        customRegEx = array.getString(R.styleable.INXValidateEditText_customRegEx);

        validationErrorMessage = array.getString(R.styleable.INXValidateEditText_validationErrorMessage);
        // The XML value must match one of the codes in EditTextValidator; any other value falls to
        // the default branch of fitsType and accepts all text.
        validationType = array.getInt(R.styleable.INXValidateEditText_validationType, VALIDATE_NOCHECK);
        errorTextViewID = array.getResourceId(R.styleable.INXValidateEditText_errorTextView, NO_ID);


        String customFont = array.getString(R.styleable.INXValidateEditText_editTextFont);
        // Any type other than NOCHECK makes the field required unless the emptyAllowed attribute
        // is set to true. For example, EMAIL without that attribute gives emptyAllowed false.
        if (validationType != VALIDATE_NOCHECK && !array.getBoolean(R.styleable.INXValidateEditText_emptyAllowed, false)) {
            emptyAllowed = false;
        }

        array.recycle();
        // The watcher is attached to this view itself, so every text change reruns the check.
        setEditText(editText);


        resetValidater();

        setCustomFont(context, customFont);

        // The lookups are posted because during inflation getRootView reaches only this view; the
        // posted run happens once the view is attached to the full layout.
        post(new Runnable() {
            @Override
            public void run() {

                if (errorTextViewID != NO_ID) {
                    Error_textView = getRootView().findViewById(errorTextViewID);
                }


                if (submitButtonId != NO_ID) {

                    submitButton = getRootView().findViewById(submitButtonId);

                    if (submitButton == null) {
                        Log.e(TAG, "Wrong reference apply to submitButton");
                        // Returning here skips the updateSubmitBUtton call at the end; the error
                        // view lookup above has already run.
                        return;
                    }

                    // The listener acts only on ACTION_DOWN and always returns true, so the
                    // button's own touch handling never runs. A click happens only through
                    // performClick when the form is valid.
                    submitButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                                // Only this field is rechecked; the other fields keep their last
                                // isValide.
                                resetValidater();
                                updateSubmitBUtton();

                                if (isFormValid) {
                                    Log.e("submitClick", "EditText");
                                    view.performClick();
                                } else {
                                    Log.w(TAG, "onTouch: " + isFormValid, null);

                                    // Unlike updateSubmitBUtton, this loop also shows errors for
                                    // hidden fields of the same form.
                                    for (INXValidateEditText field : inxValidateEditTexts) {

                                        if (!field.isValide) {
                                            if (field.getSubmitButtonId() == getSubmitButtonId()) {
                                                field.showErrorMsg();
                                            }


                                        }

                                    }
                                }


                            }
                            return true;
                        }
                    });

                }

                // Sets the first isFormValid value once the lookups are done.
                updateSubmitBUtton();
                }
        });
    }

    @NonNull
    private Boolean setCustomFont(Context context, String asset) {

        Typeface tf;

        try {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        this.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * Each instance keeps its own copy, set by updateSubmitBUtton from the shared list.
     */
    Boolean isFormValid = true;

    String valid = "Valid";

    /**
     * Reads each field's stored isValide without rechecking it. For example, with two visible
     * fields on button 5, one of them invalid, isFormValid becomes false; an invalid field that is
     * not VISIBLE is ignored.
     */
    private void updateSubmitBUtton() {
        isFormValid = true;

        for (INXValidateEditText field : inxValidateEditTexts) {

            if (!field.isValide && field.getSubmitButtonId() == getSubmitButtonId() && field.getVisibility() == VISIBLE) {
                try {
                    // getResourceName throws for a field without an id; the catch only changes the
                    // log message and still counts the field as invalid.
                    Log.e(getClass().getSimpleName(),
                            "et valid: " + field.isValide + " name :" + getResources().getResourceName(field.getId()));

                } catch (Exception e) {
                    Log.e(TAG, "updateSubmitBUtton: one edittext has no id");
                }
                isFormValid = false;
            }


        }
        Log.w(TAG, "updateSubmitBUtton: " + isFormValid, null);
    }

    /**
     * Sets the enabled state on the view, then recurses depth-first through every descendant of a
     * ViewGroup.
     */
    private void enableDisableView(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                enableDisableView(child, enabled);
            }
        }
    }

    private INXValidateEditText editText = null;

    /**
     * Set the editText to work with
     *
     * @param editText
     */
    private void setEditText(INXValidateEditText editText) {
        // getTextWatcher returns one cached instance, so removing it from the previous target
        // keeps a single watcher attached.
        if (this.editText != null) {
            this.editText.removeTextChangedListener(getTextWatcher());
        }
        this.editText = editText;
        this.editText.addTextChangedListener(getTextWatcher());
    }

    /**
     * A function that validate the entry and sets the error message
     */
    private void resetValidater() {
        // Empty text is valid when empty input is allowed; other text must fit the validation
        // type. For empty, invalid text the message order is emptyErrorMessage, then
        // validationErrorMessage, then "Required field"; other invalid text takes
        // validationErrorMessage. Valid text keeps the last message.
        isValide = getText().toString().isEmpty() ? emptyAllowed : fitsType(getText().toString());

        // Example: EMAIL type, emptyAllowed false, empty text, no emptyErrorMessage and a
        // validationErrorMessage of "Bad email" give isValide false and CurrentError "Bad email".
        if (!isValide && getText().toString().isEmpty()) {
            if (TextUtils.isEmpty(emptyErrorMessage)) {
                if (TextUtils.isEmpty(validationErrorMessage)) {
                    CurrentError = "Required field";
                } else CurrentError = validationErrorMessage;
            } else {
                CurrentError = emptyErrorMessage;
            }
        } else if (!isValide) {
            CurrentError = validationErrorMessage;
        }
    }

    /**
     * Email and phone use the platform patterns, REGEX the customRegEx attribute; the other types
     * take any text.
     */
    private boolean fitsType(String text) {
        switch (validationType) {
            case VALIDATE_EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            case VALIDATE_PHONE:
                return Patterns.PHONE.matcher(text).matches();
            case VALIDATE_EMAIL_PHONE:
                return Patterns.EMAIL_ADDRESS.matcher(text).matches() || Patterns.PHONE.matcher(text).matches();
            case VALIDATE_REGEX:
                // String.matches requires the whole text to match the pattern, and an empty or
                // missing pattern accepts any text.
                return TextUtils.isEmpty(customRegEx) || text.matches(customRegEx);
            default:
                return true;
        }
    }

    /**
     * Runs after each edit and hides the error only once the text is valid, so an error stays
     * visible while the user types until the text passes.
     */
    private void hideErrorMSg() {

        if (Error_textView != null && Error_textView.getVisibility() == VISIBLE && isValide) {
            Error_textView.setVisibility(GONE);
        }

        if (Error_textView == null && isValide) {
            setError(null);
        }
    }

    /**
     * Shows an error only for an invalid field; it is used on focus loss and after a failed
     * submit.
     */
    private void showErrorMsg() {

        if (Error_textView != null && !isValide) {
            Error_textView.setText(CurrentError);
            Error_textView.setVisibility(VISIBLE);
        }

        if (Error_textView == null && !isValide) {


            setError(CurrentError);
        }
    }

    /**
     * Cached so that setEditText can remove the same instance it added.
     */
    protected TextWatcher myTextWatcher = null;

    @Override
    /**
     * Returns a standard TextWatcher for validating text.  If a TextWatcher is not defined,
     * this will create one and return it.
     */
    public TextWatcher getTextWatcher() {
        if (myTextWatcher == null) {
            myTextWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    // Unimplemented.  Required to override for TextWatcher.
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Unimplemented.  Required to override for TextWatcher.
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // The order matters: the check runs first, so the hide decision and the form
                    // state both use the new result.
                    resetValidater();
                    hideErrorMSg();
                    updateSubmitBUtton();
                }


            };
        }
        return myTextWatcher;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Errors appear only when focus leaves an invalid field, never while the field has focus.
        if (!focused) {
            resetValidater();
            showErrorMsg();
            updateSubmitBUtton();
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);

    }

    public boolean isValide() {
        return isValide;
    }


    public int getSubmitButtonId() {
        return submitButtonId;
    }

    /**
     * The button is looked up at once, but the submit touch listener is installed only by the
     * runnable posted at construction.
     */
    public void setSubmitButtonId(int submitButtonId) {
        this.submitButtonId = submitButtonId;
        if (submitButtonId != NO_ID) {
            this.submitButton = getRootView().findViewById(submitButtonId);
        }
        resetValidater();
        updateSubmitBUtton();
        invalidate();
    }

    /**
     * Makes the same decision as the touch listener, but from code; it does nothing when no submit
     * button was found.
     */
    public void validateAndSubmit() {
        if (submitButton == null)
            return;

        updateSubmitBUtton();

        resetValidater();
        updateSubmitBUtton();

        if (isFormValid) {
            Log.e("submitClick", "EditText");
            submitButton.performClick();
        } else {
            Log.w(TAG, "onTouch: " + isFormValid, null);

            for (INXValidateEditText field : inxValidateEditTexts) {

                if (!field.isValide && field.getSubmitButtonId() == getSubmitButtonId()) {
                    field.showErrorMsg();
                }
            }

        }
    }
}
