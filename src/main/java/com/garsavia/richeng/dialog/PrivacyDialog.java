/*
 * Full-width, non-cancelable consent dialog: each button closes it first and then calls onAgree or
 * onDisagree.
 */
package com.garsavia.richeng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garsavia.richeng.R;

/**
 * Consent dialog: each button dismisses it and tells the listener.
 */
public class PrivacyDialog extends Dialog {
    private PrivacyListener listener;

    public interface PrivacyListener {
        void onAgree();

        void onDisagree();
    }

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps cannot close it, so the two buttons are the only way out.
        setCancelable(false);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is not null-checked, so setListener has to be called before either
                // button can be pressed.
                listener.onAgree();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDisagree();
            }
        });
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }
}
