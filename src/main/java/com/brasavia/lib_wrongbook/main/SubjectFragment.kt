/*
 * Shows the student's subjects as a grid of tiles, above three wrong-question counters. initViews
 * builds the grid, wires tile clicks and starts the subject request once. onVisible refills the
 * total, pass and no-pass counters each time the fragment becomes visible. The subject request's
 * Disposable is kept, so a load already in progress blocks a second one and onDestroy can cancel
 * it. The back icon and the back press both finish the host activity.
 */
package com.brasavia.lib_wrongbook.main

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.lib_wrongbook.WrongBookH5Activity
import com.brasavia.lib_wrongbook.api.WrongQuesAPI
import com.brasavia.lib_wrongbook.databinding.LandFragmentSubjectBinding
import com.brasavia.lib_wrongbook.main.adapter.SubjectPieceAdapter
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean
import com.brasavia.lib_wrongbook.utils.recyclerview.GridSpaceDecoration
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.c
import io.reactivex.disposables.Disposable
import api.ReviewApiConfig
import app.resource.DimenRes
import app.resource.IdRes2
import app.resource.LayoutRes2
import viewbinding.ViewBindingDelegate

class SubjectFragment : BaseFragment(LayoutRes2.land_fragment_subject), View.OnClickListener {
    private val binding: LandFragmentSubjectBinding by ViewBindingDelegate(LandFragmentSubjectBinding::class.java, this)

    private lateinit var mAdapter: SubjectPieceAdapter
    private lateinit var emptyView: CommonEmptyView
    /**
     * Stays null until loadSubjectPieces first runs. It is checked before each load and disposed
     * in onDestroy.
     */
    private var disposable: Disposable? = null

    override fun onVisible() {
        super.onVisible()
        c.a(WrongQuesAPI.getNearlyWeekWrongQueStats(), this).b({
            // The counts are converted to strings because passing an Int to setText would be read
            // as a string resource id.
            binding.tvTotalCount.text = it.totalCount.toString()
            binding.tvPassCount.text = it.passCount.toString()
            binding.tvNoPassCount.text = it.noPassCount.toString()
        }, {

        })
    }

    override fun initViews() {
        findView<View>(IdRes2.iv_back)?.setOnClickListener(this)
        findView<View>(IdRes2.rl_title)?.setBackgroundColor(Color.TRANSPARENT)

        // The empty view is created here but attached only when the first request ends, so "no
        // wrong questions" never shows while loading.
        emptyView = CommonEmptyView(requireContext(), "暂无错题")
        mAdapter = SubjectPieceAdapter()

        // Only the exact SCREEN_ORIENTATION_LANDSCAPE value gives 4 columns. Any other requested
        // orientation, including sensor landscape, gives 2.
        binding.rvSubject.layoutManager = GridLayoutManager(
            context,
            if (mActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) 4 else 2
        )
        // The same 10dp value is used on all four sides of every tile.
        val spaceDecoration = DimenExt.getDimens(DimenRes.dp_10).let {
            GridSpaceDecoration(
                it,
                it,
                it,
                it
            )
        }
        binding.rvSubject.addItemDecoration(spaceDecoration)
        binding.rvSubject.adapter = mAdapter

        // A null item at the clicked position returns early, which skips both the page launch and
        // the point report.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.getItem(position) ?: return@setOnItemClickListener
            context?.let {
                // Passes whether the host activity is fixed to landscape, so the H5 page can match
                // it.
                WrongBookH5Activity.start(
                    it,
                    bean,
                    mActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                )
            }
            // The point is recorded even when context is null and no page was opened.
            PointNormal.save("0021") {
                dy_data = mapOf("sub" to bean.subName)
            }
        }

        loadSubjectPieces()

        // ImmersionBar's titleBar pads the common_title view so that it sits below the status bar.
        ImmersionBar.with(this).titleBar(IdRes2.common_title, view).init()
    }

    private fun loadSubjectPieces() {
        // Returns early while an earlier request is still running, so subjects are not fetched
        // twice.
        if (disposable.isRunning()) return
        disposable = MkHttp.request(ReviewApiConfig.getStuSubjectQuesInfo())
            .add("stuId", StuUserHelper.getStuId())
            .add("phase", StuUserHelper.getPhase())
            .asList(SubjectPieceBean::class.java)
            .compose(RxSchedulers.applySchedulers())
            .doFinally {
                //添加空页面
                if (mAdapter.emptyView == null) {
                    // doFinally runs after both success and error, so the empty view shows on
                    // failure too. The null check attaches it only once.
                    mAdapter.setEmptyView(emptyView)
                }
            }
            .subscribe({
                // addData appends to whatever the adapter already holds; it does not replace the
                // list.
                mAdapter.addData(it)
            }, {
                // Errors that have no message are dropped without a toast.
                it.message?.let(ToastUtils::show)
            })
    }

    override fun onDestroy() {
        // Cancels a pending subject request so that its callbacks do not touch the adapter after
        // destruction.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks the back press as handled after finishing the activity.
        mActivity.finish()
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            IdRes2.iv_back -> {
                mActivity.finish()
            }
        }
    }


}
