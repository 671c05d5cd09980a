/*
 * Horizontal marking toolbar that inflates its layout, forwards taps on the rotate, delete and
 * undo icons to a ToolBarListener, and answers CorrectPenStateProvider with fixed pen settings.
 * Only the mark flag varies; callers set it with setMark and it is read back through isMark. The
 * delete group starts hidden and is shown only through setDeleteVisible.
 */
package com.brasavia.lib_mutral_correct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.brasavia.lib_mutral_correct.widget.graffiti2.CorrectPenStateProvider;

import o1.LayoutRes2;
import o1.ViewIdRes;

/**
 * 横向批改工具条
 */
public class CorrectHorizontalToolBarView extends ConstraintLayout implements CorrectPenStateProvider, View.OnClickListener {
    private Group deleteGroup;
    /**
     * Marking flag returned by isMark; it starts false and changes only through setMark.
     */
    private boolean mark;
    private ToolBarListener listener;

    public CorrectHorizontalToolBarView(Context context) {
        super(context);
        initView(context);
    }

    public CorrectHorizontalToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes2.item_home_work_correct_hor_tool_bar_view, this);
        findViewById(ViewIdRes.img_rotate).setOnClickListener(this);
        findViewById(ViewIdRes.img_delete).setOnClickListener(this);
        findViewById(ViewIdRes.img_undo).setOnClickListener(this);
        deleteGroup = findViewById(ViewIdRes.group_delete);
        // Must run after deleteGroup is looked up, since setDeleteVisible dereferences it.
        setDeleteVisible(false);
    }

    //横向只保留红笔
    @Override
    public String getCurrentColorMode() {
        return "#FF5c5c";
    }

    //横向只保留一个笔尖
    @Override
    public String getCurrentPenMode() {
        return "pen";
    }

    //横向固定笔尖大小
    @Override
    public int getCurrentSizeMode() {
        return 4;
    }

    @Override
    public boolean isMark() {
        return mark;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch checks the listener, so taps made before setListener,
        // or after it is set to null, are dropped.
        int id = v.getId();
        if (id == ViewIdRes.img_rotate) {
            if (listener != null) {
                listener.onRotate();
            }
        } else if (id == ViewIdRes.img_delete) {
            if (listener != null) {
                listener.onDelete();
            }
        } else if (id == ViewIdRes.img_undo) {
            if (listener != null) {
                listener.onUndo();
            }
        }
    }

    public void setListener(ToolBarListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否处于批阅状态
     *
     * @param mark 是否处于批阅状态
     */
    public void setMark(boolean mark) {
        this.mark = mark;
    }

    /**
     * 设置是否展示删除按钮
     *
     * @param visible 是否展示
     */
    public void setDeleteVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden group gives up its space in the
        // ConstraintLayout.
        deleteGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 工具条点击事件回调
     */
    public interface ToolBarListener {

        void onRotate();

        void onDelete();

        void onUndo();
    }
}
