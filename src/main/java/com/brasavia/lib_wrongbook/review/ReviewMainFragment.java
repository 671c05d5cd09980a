/*
 * Hosts the review pager, one page per question held by QuestionRepository, starting at the index
 * passed in. Swiping is turned off, so pages change only through the previous and next buttons.
 * Reaching the last loaded question asks the repository for the next page; when it arrives, the
 * adapter is refreshed and the pager steps forward. Button colors follow the selected position
 * through a page-change listener, and any pending load is disposed when the view is destroyed.
 */
package com.brasavia.lib_wrongbook.review;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.view.NoScrollViewPager;
import com.brasavia.lib_wrongbook.review.adapter.ReviewPageFragmentAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;

import io.reactivex.disposables.Disposable;

import app.resource.IdRes2;
import app.resource.LayoutRes2;
import wrongbook.QuestionRepository;

public class ReviewMainFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_QUESTION_INDEX = "KEY_QUESTION_INDEX";
    private int questionIndex;

    private NoScrollViewPager viewPager;
    private ReviewPageFragmentAdapter adapter;
    private TextView tvPre, tvNext;
    private Disposable disposable;
    /**
     * Next page number to request from the repository, counted from 1. It is set from the start
     * index in initViews and advanced after each successful load.
     */
    private int pageNo = 1;

    public static ReviewMainFragment newInstance(int questionIndex) {
        Bundle args = new Bundle();
        args.putInt(KEY_QUESTION_INDEX, questionIndex);
        ReviewMainFragment fragment = new ReviewMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * At the last question the repository holds, loads another page instead of moving; loadMore
     * steps forward itself when new questions arrive.
     */
    private void goNext() {
        if (viewPager.getCurrentItem() >= QuestionRepository.getInstance().getQuestions().size() - 1) {
            loadMore();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * 根据当前位置切换上一题、下一题按钮的颜色
     *
     * @param pos 从0开始
     */
    private void updateNavColors(int pos) {
        // At the first page the previous button takes the muted color.
        if (pos == 0) {
            tvPre.setTextColor(Color.parseColor("#D1DAE8"));
            tvNext.setTextColor(Color.parseColor("#508DE8"));
        } else if (pos < adapter.getCount()) {
            tvPre.setTextColor(Color.parseColor("#508DE8"));
            tvNext.setTextColor(Color.parseColor("#508DE8"));
        } else {
            tvPre.setTextColor(Color.parseColor("#508DE8"));
            tvNext.setTextColor(Color.parseColor("#D1DAE8"));
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.fragment_review;
    }

    @Override
    protected void initViews() {
        if (getArguments() == null) {
            return;
        }
        questionIndex = getArguments().getInt(KEY_QUESTION_INDEX);
        // 每页 5 题，计算下一次要加载的页码
        pageNo = (questionIndex / 5) + 2;
        findView(IdRes2.iv_back).setOnClickListener(this);
        tvPre = (TextView) findView(IdRes2.tv_ques_pre);
        tvNext = (TextView) findView(IdRes2.tv_ques_next);
        tvPre.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        viewPager = (NoScrollViewPager) findView(IdRes2.mViewPager);
        // With swiping off, every page change goes through onClick, which handles the first page,
        // the end of the list and loading.
        viewPager.setCanScroll(false);
        adapter = new ReviewPageFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateNavColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set before jumping to the start index, and the colors are set directly
        // for that index as well.
        viewPager.setCurrentItem(questionIndex);
        updateNavColors(questionIndex);
        ImmersionBar.with(this).titleBar(IdRes2.common_title, getView())
                .init();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == IdRes2.tv_ques_pre) {
            // On the first page the tap only shows a toast.
            if (viewPager.getCurrentItem() == 0) {
                ToastUtils.show("已经是第一题了");
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        } else if (i == IdRes2.tv_ques_next) {
            goNext();
        } else if (i == IdRes2.iv_back) {
            pop();
        }
    }

    private static void onLoadError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    private static void hideLoadView(CommonLoadView loadingView) {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    private void loadMore() {
        // Ignores the tap while a load is still running, so rapid taps cannot request the same
        // page twice.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        CommonLoadView loadingView = CommonLoadView.getInstance();
        disposable = QuestionRepository.getInstance()
                .loadPage(pageNo)
                .doFinally(() -> hideLoadView(loadingView))
                .subscribe((o) -> {
                    // pageNo advances on every success, an empty one included. After an empty page
                    // the pager stays put, updateNavColors gets current+1 so the next button is
                    // muted, and a further tap requests the following page number.
                    pageNo++;
                    if (o.size() == 0) {
                        updateNavColors(viewPager.getCurrentItem() + 1);
                        ToastUtils.show("没有更多题目了~");
                    } else {
                        // The repository now holds the new questions, so the adapter recounts
                        // before the pager steps onto the first new page.
                        adapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }, ReviewMainFragment::onLoadError);
    }
}
