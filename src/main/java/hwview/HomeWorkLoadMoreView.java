/*
 * Footer for the homework list that shows loading, failed (tap to retry) or no more, all taken
 * from one layout resource.
 */
package hwview;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import res.LayoutIds;
import res.ViewIds;

/**
 * 作业列表的加载更多底部：加载中、加载失败（点击重试）、没有更多三种状态
 */
public class HomeWorkLoadMoreView extends LoadMoreView {
    /**
     * The layout must hold the three view ids returned below.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.layout_homework_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return ViewIds.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return ViewIds.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return ViewIds.load_more_load_end_view;
    }
}
