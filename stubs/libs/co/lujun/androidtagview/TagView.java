// Stand-in for the co.lujun.androidtagview library (not served): one tag of a TagContainerLayout.
package co.lujun.androidtagview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows one tag's text, followed by a cross when someone listens for clicks. A tap on the cross
 * (the right end of the tag) reports onTagCrossClick, any other tap onTagClick, a long press
 * onTagLongClick. Positions are the tag's current index in its container.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private static final String CROSS = "  \u00D7";

    final String tagText;
    private OnTagClickListener listener;
    private float touchX = -1;

    public TagView(Context context, String text) {
        super(context);
        tagText = text;
        setSingleLine();
        setText(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                int position = position();
                boolean onCross = touchX >= getWidth() - crossWidth();
                touchX = -1;
                if (onCross) {
                    listener.onTagCrossClick(position);
                } else {
                    listener.onTagClick(position, tagText);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener == null) return false;
                listener.onTagLongClick(position(), tagText);
                return true;
            }
        });
    }

    void setListener(OnTagClickListener listener) {
        this.listener = listener;
        // Here, setting any listener shows the cross, unlike the library, where the cross appears
        // only when it is enabled on the container.
        setText(listener == null ? tagText : tagText + CROSS);
    }

    private int position() {
        return ((ViewGroup) getParent()).indexOfChild(this);
    }

    private float crossWidth() {
        return getPaint().measureText(CROSS) + getPaddingRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) touchX = event.getX();
        return super.onTouchEvent(event);
    }
}
