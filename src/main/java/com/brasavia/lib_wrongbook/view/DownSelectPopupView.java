/*
 * A bottom-anchored drop-down list that lets the user pick one item of type T, with a subclass
 * turning each item into its row label. The constructor builds the labels once, fills a
 * RecyclerView through the nested adapter, marks the default row and writes its label into the
 * caller's title TextView. A row click moves the adapter's selection, refreshes the title and then
 * notifies the optional listener with the clicked position. The caller's arrow ImageView is turned
 * to 180 degrees or back to 0 by two popup callbacks.
 */
package com.brasavia.lib_wrongbook.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.lib_wrongbook.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 下来选择年级和班级PopWindow
 */
public abstract class DownSelectPopupView<T> extends BasePopupWindow {

    /**
     * Optional; it is called only after the selection and the title text have been updated for the
     * clicked row.
     */
    private OnItemSelectedListener itemSelectedListener;

    private DownSelectAdapter adapter;

    /**
     * Never null after construction, because a null argument is replaced by an empty list; the row
     * labels are built from it only once, so later changes to the list do not reach the rows.
     */
    private List<T> items;

    public DownSelectPopupView(Context context, @Nullable List<T> items, int defaultPosition, ImageView imgArrow, TextView tvTitle) {
        super(context);
        e0(Gravity.BOTTOM);
        this.items = items != null ? items : new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) h(R.id.mRecyclerView);

        // getItemText runs here, inside this constructor and before any subclass field
        // initializers, so implementations must not depend on subclass instance fields.
        List<String> stringList = new ArrayList<>();
        for (T t : this.items) {
            stringList.add(getItemText(t));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DownSelectAdapter(stringList);
        recyclerView.setAdapter(adapter);
        // When the list is not empty, defaultPosition must be a valid index or items.get throws;
        // with an empty list it is only stored in the adapter.
        adapter.setSelectedPosition(defaultPosition);
        if (!this.items.isEmpty()) {
            tvTitle.setText(getItemText(this.items.get(defaultPosition)));
        }
        // The title and the listener use the same position, so a listener can read the chosen item
        // back through getItem(position).
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.adapter.setSelectedPosition(position);
            e();
            tvTitle.setText(getItemText(this.items.get(position)));
            if (this.itemSelectedListener != null) {
                this.itemSelectedListener.onItemSelected(this, position);
            }
        });
        V(0x33000000);
        S(true);
        // Touching the root area closes the popup
        h(R.id.cl_root).setOnTouchListener((v, event) -> {
            e();
            return false;
        });
        // The onDismiss callback puts the arrow back to 0 degrees, and the callback given to Z
        // turns it to 180, so the arrow always reflects the last of the two to run.
        a0(new e_2() {
            @Override
            public void onDismiss() {
                imgArrow.setRotation(0);
            }
        });
        Z((contentView, targetView, hasAnchor) -> {
            imgArrow.setRotation(180);
            return true;
        });
    }

    public abstract String getItemText(T t);

    @Nullable
    public T getItem(@IntRange(from = 0) int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Nullable
    public T getSelectedItem() {
        // Unlike getItem there is no range check, so the adapter's selected position must index
        // items.
        return this.items.get(adapter.getSelectedPosition());
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public View x() {
        return d(R.layout.item_home_work_correct_class_select_popup_view);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(DownSelectPopupView view, int position);
    }

    private static class DownSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Starts at 0 until setSelectedPosition is called.
         */
        private int selectedPosition;

        public DownSelectAdapter(@Nullable List<String> data) {
            super(R.layout.item_home_work_grade_select, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The row is styled by comparing its adapter position with selectedPosition, so the
            // selected row gets blue text on #FAFAFA and every other row black text on white, with
            // the check icon toggled by the same comparison.
            int position = helper.getAdapterPosition();
            helper.setText(R.id.tv_grade_name, item).setGone(R.id.img_selected, position == selectedPosition);
            if (position == selectedPosition) {
                helper.setTextColor(R.id.tv_grade_name, mContext.getResources().getColor(R.color.text_blue));
                helper.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
            } else {
                helper.setTextColor(R.id.tv_grade_name, mContext.getResources().getColor(R.color.text_black));
                helper.itemView.setBackgroundColor(Color.WHITE);
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinds every row so the old selection loses its highlight as the new one gains it.
            notifyDataSetChanged();
        }
    }
}
