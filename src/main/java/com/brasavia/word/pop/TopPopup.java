/*
 * Popup window that shows a single-choice list of items of type T. setItems copies the items,
 * turns each into a PopupItem through createPopBean, gives those to NewPopupAdapter and sets the
 * selection. A tap updates the selection, calls e() and then tells the listener the position.
 * getSelectedItem maps the adapter's selected position back into items, so both lists must keep
 * the same order and length.
 */
package com.brasavia.word.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.view.pop.PopItemDecoration;
import com.drabelia.mkbase.ext.DimenExt;

import java.util.ArrayList;
import java.util.List;

import popup.PopupBeanProvider;
import popup.PopupItem;

import razerdp.basepopup.BasePopupWindow;

import app.res.Drawable2;
import app.res.Id;
import app.res.Layout;

public class TopPopup<T extends PopupBeanProvider> extends BasePopupWindow {

    /**
     * Holds the selection state; items keeps the source objects in the same order.
     */
    private NewPopupAdapter adapter;

    private List<T>         items = new ArrayList<>();
    /**
     * Read only when the adapter is created in setupList, so changing it afterwards has no effect
     * on rows.
     */
    private Boolean         fullWidth = true;

    //点击选项后回调
    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    public TopPopup(Context context, ItemSelectListener listener) {
        super(context);
        setupList(listener);
    }

    private void setupList(ItemSelectListener listener) {
        final RecyclerView lvList = (RecyclerView) h(Id.popup_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(j());
        lvList.setLayoutManager(layoutManager);
        // Starts without data; rows appear only after setItems.
        adapter = new NewPopupAdapter(null, fullWidth);
        lvList.setAdapter(adapter);
        PopItemDecoration decoration = new PopItemDecoration(j(),
                DividerItemDecoration.VERTICAL);
        Drawable drawable = DimenExt.getDrawable(Drawable2.background_list_divider);

        // If the divider drawable cannot be loaded, setDrawable is skipped and the decoration is
        // still added.
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        lvList.addItemDecoration(decoration);

        // The listener captured at construction is the one every later tap reports to.
        adapter.setOnItemClickListener((adapter1, view, position) ->
                onItemClicked(listener, adapter1, view, position));

        S(true);
        V(0x33000000);
    }

    private void onItemClicked(ItemSelectListener listener,
                               BaseQuickAdapter adapter1,
                               View view, int position) {
        // Selection is updated before the listener runs, so a listener calling getSelectedItem
        // sees the item just tapped.
        setSelectedPosition(position);
        e();
        // A null listener is allowed; the tap then only updates the selection.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }


    @Nullable
    public T getSelectedItem() {
        int index = adapter.getSelectedPosition();
        // Returns null when nothing is selected (-1), when items is empty, or when the position is
        // out of range, for example setItems with three items and selectedPos 5.
        if (items != null && items.size() > 0 && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }


    /**
     * list must not be null; items is cleared and refilled, so the caller's list object is not
     * kept.
     */
    public void setItems(List<T> list, int selectedPos) {
        items.clear();
        items.addAll(list);
        final List<PopupItem> itemBeans = new ArrayList<>(list.size());
        for (T item : list) {
            itemBeans.add(item.createPopBean());
        }
        // Data is replaced before the selection is set, so the redraw triggered by
        // setSelectedPosition already uses the new rows.
        adapter.replaceData(itemBeans);
        adapter.setSelectedPosition(selectedPos);
    }

    public void setSelectedPosition(int pos) {
        adapter.setSelectedPosition(pos);
    }

    @Override
    public View x() {
        return d(Layout.layout_popup);
    }
}
