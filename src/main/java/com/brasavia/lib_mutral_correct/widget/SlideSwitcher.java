package com.brasavia.lib_mutral_correct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of its adapter at a time and switches pages only when told to (setCurrentItem):
 * touches on a page belong to the page (drawing, zooming), not to paging. The page view is reused
 * from page to page; the adapter binds it to the item shown.
 */
public class SlideSwitcher extends FrameLayout {

    /**
     * The switcher's state as a page-change listener sees it.
     */
    public interface RecordStateListener {
        int getCurrentItem();
    }

    public interface OnPageChangeListener {
        /**
         * Called after the page at index has been bound and shown.
         */
        void onPageChanged(RecordStateListener state, int index);
    }

    /**
     * Makes and binds the page views of a SlideSwitcher. context is set once the adapter is given
     * to a switcher.
     */
    public abstract static class Adapter<T> {
        protected List<T> data;
        protected Context context;
        private SlideSwitcher switcher;

        public Adapter(@Nullable List<T> data) {
            this.data = data == null ? new ArrayList<>() : data;
        }

        /**
         * Returns the page view for item: view is the page view shown so far (null the first time),
         * to be rebound and returned, or replaced.
         */
        public abstract View getView(View view, T item);

        public int getCount() {
            return data.size();
        }

        @Nullable
        public T getItem(int index) {
            return index >= 0 && index < data.size() ? data.get(index) : null;
        }

        public int indexOf(T item) {
            return data.indexOf(item);
        }

        public List<T> getData() {
            return data;
        }

        protected void setData(@Nullable List<T> data) {
            this.data = data == null ? new ArrayList<>() : data;
            notifyDataSetChanged();
        }

        public void notifyDataSetChanged() {
            if (switcher != null) {
                switcher.onDataChanged();
            }
        }

        void attach(SlideSwitcher switcher) {
            this.switcher = switcher;
            this.context = switcher.getContext();
        }
    }

    private Adapter<?> adapter;
    private OnPageChangeListener pageChangeListener;
    private int currentItem = -1;
    /** What page-change listeners are told of the switcher. */
    private final RecordStateListener state = this::getCurrentItem;

    public SlideSwitcher(@NonNull Context context) {
        super(context);
    }

    public SlideSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAssistant(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onDataChanged();
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getCurrentItem() {
        return Math.max(currentItem, 0);
    }

    /**
     * Shows the page at index; an index outside the pages is ignored.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        show(index);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void show(int index) {
        currentItem = index;
        View shown = getChildCount() > 0 ? getChildAt(0) : null;
        View page = ((Adapter) adapter).getView(shown, adapter.getItem(index));
        if (page != shown) {
            removeAllViews();
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(state, index);
        }
    }

    /**
     * The pages changed: the page shown so far is shown again (the first one when it is gone).
     */
    void onDataChanged() {
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViews();
            currentItem = -1;
            return;
        }
        show(currentItem >= 0 && currentItem < adapter.getCount() ? currentItem : 0);
    }
}
