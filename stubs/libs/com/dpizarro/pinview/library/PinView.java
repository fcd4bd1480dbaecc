// Stand-in for the com.dpizarro.pinview.library library (not served): a row of digit boxes for a code.
package com.dpizarro.pinview.library;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Six boxes of one digit each. Typing a digit moves on to the next box; after every change the
 * listener gets whether all boxes are filled and the code typed so far.
 */
public class PinView extends LinearLayout {

    public interface OnCompleteListener {
        void onComplete(boolean completed, String pinResults);
    }

    /**
     * There are always six boxes because the attrs are never read, unlike the library, where the
     * number of pin boxes can be set in layout XML.
     */
    private static final int DIGITS = 6;

    private final EditText[] boxes = new EditText[DIGITS];
    private OnCompleteListener listener;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < DIGITS; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setEms(1);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && index + 1 < DIGITS) boxes[index + 1].requestFocus();
                    notifyListener();
                }
            });
            boxes[i] = box;
            addView(box);
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener == null) return;
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) code.append(box.getText());
        listener.onComplete(code.length() == DIGITS, code.toString());
    }
}
