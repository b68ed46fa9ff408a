/*
 * Multi-line EditText that listens to itself. Every text change goes to InputCallback.onInput, and
 * the Done action hides the keyboard and sends the current text to onSubmit. showKeyboard makes
 * the field focusable, requests focus and asks the input method to show 50 ms later. Both
 * callbacks are skipped while no callback is set.
 */
package com.quaviren.founction.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import base.lib.core.util.CheckUtils;
import base.lib.core.util.LogUtils;

public class CommonEdit extends EditText implements TextWatcher, TextView.OnEditorActionListener {
    private InputCallback callback;

    /**
     * The only constructor takes an AttributeSet, so the view is meant to be created from XML.
     * Text set by the XML is applied before the listener is added and is not reported.
     */
    public CommonEdit(Context context, AttributeSet attrs) {
        super(context, attrs);

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setSingleLine(false);

        addTextChangedListener(this);
        setOnEditorActionListener(this);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports that it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing is reported when no callback is set. Clearing the field reports the empty text.
        if (CheckUtils.isEmpty(callback)) {
            return;
        }
        callback.onInput(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogUtils.log("CommonEdit", "actionId:" + actionId);
        // Done is consumed and always hides the keyboard, even without a callback; other actions
        // return false and get the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            if (!CheckUtils.isEmpty(callback)) {
                callback.onSubmit(getText().toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void setCallBack(InputCallback callBack) {
        this.callback = callBack;
    }

    public void showKeyboard() {
        LogUtils.log("CommonEdit", "showKeyBord");
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // The soft keyboard is requested 50 ms after focus rather than at once, and only when the
        // input method manager is active.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.showSoftInput(CommonEdit.this, 0);
                }
            }
        }, 50L);
    }

    /**
     * onInput fires on each text change, also one that empties the field. onSubmit fires on Done
     * with the current text, which may be empty.
     */
    public interface InputCallback {
        void onInput(String content);

        void onSubmit(String content);
    }
}
