/*
 * Translucent full-window dialog that takes text for a text sticker. On each edit the counter
 * shows how many of 33 units remain, measured by TextLengthUtil, and turns red once that is
 * exceeded. Submit, from the done button or the keyboard's done key, reads the counter back and
 * refuses negative values with a toast. Otherwise it dismisses the dialog and gives the text and
 * the sticker set by setTarget to the listener. The keyboard is opened 500 ms after show and
 * hidden on dismiss.
 */
package com.alnorio.WaterReflection;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class BubbleInputDialog extends Dialog {
    private Context mContext;
    private TextView mDoneView;
    private EditText mInputEt;
    private TextStickerView mTarget;
    private OnInputListener onInputListener;
    private TextView mCountNumTv;

    public interface OnInputListener {
        void onConfirm(View target, String label);
    }

    /**
     * Views are built in the constructor, so the input field exists before show or dismiss use it.
     */
    public BubbleInputDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        context.getString(R.string.double_click_input_text);
        initViews();
    }

    /**
     * The limit check parses the counter text, so it depends on onTextChanged having written a
     * number there. For example, a length of 35 gives "-2", so a toast is shown and the dialog
     * stays open. Without a listener the dialog only closes.
     */
    private void submit() {
        if (Integer.valueOf(this.mCountNumTv.getText().toString()).intValue() < 0) {
            Toast.makeText(this.mContext, this.mContext.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        dismiss();
        if (this.onInputListener != null) {
            // Empty input is passed on as an empty string, never null.
            String text = TextUtils.isEmpty(this.mInputEt.getText()) ? "" : this.mInputEt.getText().toString();
            this.onInputListener.onConfirm(this.mTarget, text);
        }
    }

    private void initViews() {
        setContentView(R.layout.view_input_dialog);
        this.mDoneView = findViewById(R.id.tv_action_done);
        this.mInputEt = findViewById(R.id.et_bubble_input);
        this.mCountNumTv = findViewById(R.id.tv_show_count);
        this.mInputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining = 33 minus the length. A length of 30 shows a grey "3", and a length
                // of 35 shows a red "-2". The colour flips exactly when the counter goes negative,
                // which matches the check in submit.
                long wordNum = TextLengthUtil.calculateLength(s);
                mCountNumTv.setText(String.valueOf(33 - wordNum));
                mCountNumTv.setTextColor(mContext.getResources().getColor(wordNum > 33 ? R.color.red_e73a3d : R.color.grey_8b8b8b));
            }
        });
        this.mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done key submits like the done button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        // Done button follows the same path as the keyboard's done key.
        this.mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard while the dialog window still has its token, so it does not
        // stay open afterwards.
        ((InputMethodManager) this.mInputEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.mInputEt.getWindowToken(), 0);
        super.dismiss();
    }

    public void setListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    /** The text sticker that the confirmed text is handed back with. */
    public void setTarget(TextStickerView target) {
        this.mTarget = target;
    }

    @Override
    public void show() {
        super.show();
        // A Handler on the calling thread's looper toggles the keyboard half a second later, once
        // the dialog window is up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) mInputEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }
}
