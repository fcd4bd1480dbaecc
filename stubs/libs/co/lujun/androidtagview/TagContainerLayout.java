// Stand-in for the co.lujun.androidtagview library (not served): a layout that lines up tags in rows.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Tags flow left to right and wrap to a new row when the width is used up. */
public class TagContainerLayout extends ViewGroup {

    private final float density = getResources().getDisplayMetrics().density;
    private final int gap = (int) (6 * density);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tagBackgroundColor = Color.parseColor("#DDDDDD");
    private int tagBorderColor = Color.parseColor("#AAAAAA");
    private int tagTextColor = Color.parseColor("#333333");
    private TagView.OnTagClickListener listener;
    private int usedWidth;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void addTag(String text) {
        TagView tag = new TagView(getContext(), text);
        int pad = (int) (8 * density);
        tag.setPadding(pad, pad / 2, pad, pad / 2);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setListener(listener);
        style(tag);
        addView(tag);
    }

    public void setTags(List<String> tags) {
        removeAllTags();
        for (String tag : tags) addTag(tag);
    }

    public void removeTag(int position) {
        removeViewAt(position);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public String getTagText(int position) {
        return ((TagView) getChildAt(position)).tagText;
    }

    public List<String> getTags() {
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < getChildCount(); i++) tags.add(getTagText(i));
        return tags;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) ((TagView) getChildAt(i)).setListener(listener);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
        restyle();
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
        restyle();
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
        restyle();
    }

    /** The stand-in has no built-in colour themes: only -1 (the colours set above) is supported. */
    public void setTheme(int theme) {
        // Any theme value is treated like -1 in this stub, unlike the library, whose theme
        // constants pick preset tag colours.
        restyle();
    }

    private void restyle() {
        for (int i = 0; i < getChildCount(); i++) style((TagView) getChildAt(i));
    }

    private void style(TagView tag) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(12 * density);
        shape.setColor(tagBackgroundColor);
        shape.setStroke((int) density, tagBorderColor);
        tag.setBackground(shape);
        tag.setTextColor(tagTextColor);
    }

    /** Places the children in rows (only when layout is true) and returns the height used. */
    private int flow(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        int right = width - getPaddingRight();
        usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) child.layout(x, y, x + w, y + h);
            usedWidth = Math.max(usedWidth, x + w + getPaddingRight());
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(maxWidth, unspecified);
        int height = flow(width, false);
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
    }
}
