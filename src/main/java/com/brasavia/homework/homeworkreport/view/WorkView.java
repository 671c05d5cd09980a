/*
 * Compound view that inflates its layout into itself and shows a title, an optional remarks line
 * and a three-column grid of homework resources. setData copies the given list into the view's own
 * list, updates the texts and rebuilds the grid adapter on that list. Tapping a child view in a
 * grid item opens the resource screen with the whole list and the tapped position.
 */
package com.brasavia.homework.homeworkreport.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.homework.dohomework.HomeWorkResourceActivity;
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.brasavia.homework.homeworkreport.adapter.WorkAdapter;
import com.drabelia.mkbase.ext.DimenExt;

import java.util.ArrayList;
import java.util.List;

import res.DimenRes;
import res.LayoutIds;
import res.ViewIds;

public class WorkView extends ConstraintLayout implements BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView remarksView;
    /**
     * This list backs both the adapter and the click handler; setData replaces its contents, not
     * the reference.
     */
    private List<HomeWorkResourceListBean> resourceList = new ArrayList<>();

    public WorkView(Context context) {
        super(context);
        initViews(context);
    }


    public WorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        BaseQuickAdapter<HomeWorkResourceListBean, BaseViewHolder> baseQuickAdapter = new WorkAdapter(resourceList);
        baseQuickAdapter.setOnItemChildClickListener(this);
        GridSpaceDecoration gridSpaceDecoration = new GridSpaceDecoration(DimenExt.getDimenPx(DimenRes.dp_11), DimenExt.getDimenPx(DimenRes.dp_11), DimenExt.getDimenPx(DimenRes.dp_11), DimenExt.getDimenPx(DimenRes.dp_11), DimenExt.getDimenPx(DimenRes.dp_11), DimenExt.getDimenPx(DimenRes.dp_11));
        // setData calls this on every update, so the spacing decoration is added only the first
        // time and the gaps don't build up.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(gridSpaceDecoration);
        }
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is set each time, so the grid fully rebinds to the current list.
        recyclerView.setAdapter(baseQuickAdapter);
    }

    public void initViews(Context context) {
        // Inflating with this view as root attaches the layout here and returns this view, so the
        // padding below applies to WorkView itself.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_work_view, this);
        view.setPadding(0, 0, 0, DimenExt.getDimenPx(DimenRes.dp_10));
        recyclerView = (RecyclerView) view.findViewById(ViewIds.rl_work_body);
        titleView = (TextView) view.findViewById(ViewIds.tv_work_title);
        remarksView = (TextView) view.findViewById(ViewIds.tv_remarks);
    }

    public void setData(String title, List<HomeWorkResourceListBean> resourceList, String remarks) {
        this.resourceList.clear();
        this.resourceList.addAll(resourceList);
        titleView.setText(title);
        // Remarks are hidden when they are null or empty.
        remarksView.setVisibility(TextUtils.isEmpty(remarks) ? GONE : VISIBLE);
        remarksView.setText(remarks);
        initRecyclerView();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the full list together with the position, so the opened screen can start at the
        // tapped resource.
        HomeWorkResourceActivity.launch(getContext(), resourceList, position, true);
    }
}
