/*
 * A vertical layout that shows text, which can collapse to a few lines behind a toggle button.
 * setCommendInfo either sets the state directly or, when given null, clears measureDone. In the
 * null case the next onMeasure counts the rendered lines and decides whether a button is needed at
 * all. A touch on the button switches the text between a 100-line cap and collapsedLines, updates
 * the label and notifies any registered ExpandListener.
 */
package com.brasavia.lib_schoolmessage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.config.AppFlags;
import com.drabelia.mkbase.ext.ViewTextExt;

import t1.IdRes;
import t1.LayoutRes;

public class ExpandableTextView extends LinearLayout {

    /**
     * False only between a setCommendInfo(null) call and the next onMeasure; while it is true,
     * onMeasure does a plain measure.
     */
    private boolean measureDone = true;
    /**
     * Line cap for the collapsed state, and the threshold above which the toggle button appears.
     */
    private int collapsedLines = 3;
    // 当前展开状态
    private Boolean expanded;

    private TextView contentView;
    private SuperTextView expandButton;
    private ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
        initView(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.layout_expandable_textview, this);
        setOrientation(VERTICAL);
        contentView = findViewById(IdRes.tv_content);
        expandButton = findViewById(IdRes.stv_expand);
        expandButton.setOnTouchListener(this::onExpandTouch);
        ViewTextExt.applyTextStyle(contentView, AppFlags.DeviceFlags.spareB, false);
        ViewTextExt.applySuperTextStyle(expandButton, AppFlags.DeviceFlags.spareB, false);
    }

    /**
     * Toggles on ACTION_DOWN and returns false, so the touch is not consumed and the view still
     * gets its normal touch handling.
     */
    private boolean onExpandTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleExpand();
        }
        return false;
    }

    /**
     * 展开或收起文字
     */
    private void toggleExpand() {
        // Cancels any pending measure decision so a later onMeasure cannot override the state the
        // user just chose.
        measureDone = true;
        // Null means no state has been decided or the text fits, so there is nothing to toggle.
        if (expanded == null) {
            return;
        }
        if (!expanded) {
            // 100 lines is the cap this class uses for the expanded state throughout.
            contentView.setMaxLines(100);
            expandButton.setText("收起");
            expandButton.J(180);
            expanded = true;
        } else {
            contentView.setMaxLines(collapsedLines);
            expandButton.setText("展开全文");
            expandButton.J(-1000);
            expanded = false;
        }
        if (expandListener != null) {
            expandListener.onExpandChanged(expanded);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line count is only known after a measure pass. For example, 5 lines against a cap of
        // 3 collapses the text and shows the button, while 2 lines leaves expanded null and hides
        // the button.
        if (!measureDone) {
            measureDone = true;
            if (contentView.getLineCount() > collapsedLines) {
                expandButton.setVisibility(View.VISIBLE);
                expandButton.setText("展开全文");
                expandButton.J(-1000);
                contentView.setMaxLines(collapsedLines);
                expanded = false;
            } else {
                expanded = null;
                expandButton.setVisibility(View.GONE);
                contentView.setMaxLines(100);
            }
            // Measures again because max lines and button visibility just changed, which alters
            // the height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置展开内容
     *
     * @param text     展开的文字
     * @param expanded true展开状态，false为收起状态，null则在测量后根据行数决定
     */
    public void setCommendInfo(CharSequence text, Boolean expanded) {
        // A caller-supplied state skips line counting; null defers the decision to the next
        // onMeasure.
        this.expanded = expanded;
        if (expanded != null) {
            measureDone = true;
            expandButton.setVisibility(VISIBLE);
            if (this.expanded) {
                contentView.setMaxLines(100);
                expandButton.setText("收起");
                expandButton.J(180);
            } else {
                contentView.setMaxLines(collapsedLines);
                expandButton.setText("展开全文");
                expandButton.J(-1000);
            }
        } else {
            // Shows the full text with no button so that the next measure reports the true line
            // count.
            measureDone = false;
            expandButton.setVisibility(GONE);
            contentView.setMaxLines(100);
        }
        contentView.setText(text);
    }

    public void setExpandChange(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public interface ExpandListener {

        void onExpandChanged(boolean expand);
    }
}
