/*
 * An EditText that tells a listener when the input method finishes composing. It wraps the input
 * connection it hands to the IME and reports each finishComposingText call after the normal
 * handling has run.
 */
package com.brilenia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 输入法结束输入（finishComposingText）时回调的输入框
 */
public class FinishEditText extends EditText {

    /**
     * The field is read when the IME calls in, so a listener set after the connection was made
     * still receives calls.
     */
    private OnFinishComposingListener onFinishComposingListener;

    public FinishEditText(Context context) {
        super(context);
    }

    public FinishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishComposingListener(OnFinishComposingListener onFinishComposingListener) {
        this.onFinishComposingListener = onFinishComposingListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Without an underlying connection the view takes no IME input, so there is nothing to
        // wrap.
        if (connection == null) {
            return null;
        }
        // mutable is false because the wrapper never swaps its target connection.
        return new InputConnectionWrapper(connection, false) {
            @Override
            public boolean finishComposingText() {
                // The real finish runs first, so the listener sees the committed text; it is
                // notified whatever the result.
                boolean result = super.finishComposingText();
                if (onFinishComposingListener != null) {
                    onFinishComposingListener.finishComposing();
                }
                return result;
            }
        };
    }

    public interface OnFinishComposingListener {
        void finishComposing();
    }
}
