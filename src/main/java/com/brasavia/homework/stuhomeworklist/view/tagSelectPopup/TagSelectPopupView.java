/*
 * Shows a list of PopupItem rows through TagSelectPopAdapter, with the caller's current choice
 * pre-marked and the list's height capped at 60% of the screen. A row click first moves the
 * adapter's mark, then calls e(), then forwards the same click to the listener given through
 * setItemClickListener, if one is set.
 */
package com.brasavia.homework.stuhomeworklist.view.tagSelectPopup;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.view.MaxHeightRecyclerView;

import java.util.List;

import popup.PopupItem;

import res.LayoutIds;
import res.ViewIds;

import razerdp.basepopup.BasePopupWindow;

public class TagSelectPopupView extends BasePopupWindow {

    private TagSelectPopAdapter adapter;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public TagSelectPopupView(Fragment fragment, @Nullable List<PopupItem> data, int currentSelectPos) {
        super(fragment);
        setupView(fragment.requireContext(), data, currentSelectPos);
    }

    private void setupView(Context context, @Nullable List<PopupItem> data, int currentSelectPos) {
        V(0x33000000);
        S(true);

        // The cast requires the view with id mRecyclerView to be a MaxHeightRecyclerView; any
        // other type throws ClassCastException here.
        MaxHeightRecyclerView mRecyclerView = (MaxHeightRecyclerView) h(ViewIds.mRecyclerView);
        // On a 2000 px tall screen the list stops growing at 1200 px and scrolls beyond that.
        mRecyclerView.setMaxHeight((int) (ScreenUtil.getScreenHeight() * 0.6));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TagSelectPopAdapter(data);
        // Set before the adapter is attached, so the first layout of the list already shows the
        // caller's choice.
        adapter.setSelectedPosition(currentSelectPos);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::handleItemClick);
    }

    /**
     * The adapter parameter shadows the field, so this.adapter is needed to reach the
     * TagSelectPopAdapter.
     */
    private void handleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        this.adapter.setSelectedPosition(position);
        e();
        // The listener is read at click time, so it may be set any time before a click; with none
        // set, a click still moves the mark.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter, view, position);
        }
    }

    @Override
    public View onCreateContentView() {
        return d(LayoutIds.popup_word_tag_view);
    }

    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
