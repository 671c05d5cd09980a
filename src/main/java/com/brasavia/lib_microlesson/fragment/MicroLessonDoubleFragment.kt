/*
 * Shows the passed micro-lesson list split across two RecyclerViews: items whose targetType is
 * "2", and all the rest. Each list gets a header only when it has items. Tapping a row opens
 * SimpleVideoPlayActivity with the item's title and its realUrl expanded by UrlHelper. Both
 * adapters are lateinit and assigned in initViews, so nothing may touch them before that runs.
 */
package com.brasavia.lib_microlesson.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.UrlHelper
import com.brasavia.lib_microlesson.R
import com.brasavia.lib_microlesson.adapter.MicroLessonAdapter
import com.brasavia.lib_microlesson.model.MicroLessonModel
import com.brasavia.video.SimpleVideoPlayActivity
import com.drabelia.mkbase.base.BaseFragment

/**
 * desc   : 微课二级列表界面
 */
class MicroLessonDoubleFragment : BaseFragment(R.layout.fragment_micro_lesson_double) {
    companion object {
        /**
         * A null bundle is allowed; initViews then sees no list and shows two empty views.
         */
        fun newInstance(bundle: Bundle?): MicroLessonDoubleFragment {
            val fragment = MicroLessonDoubleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var stuAdapter: MicroLessonAdapter
    private lateinit var commonAdapter: MicroLessonAdapter

    private fun createHeaderView(rv: RecyclerView, header: String): View {
        // attachToRoot is false, so the RecyclerView only supplies layout params and the adapter
        // decides where the header goes.
        val view = layoutInflater.inflate(R.layout.item_home_work_mark_top_view, rv, false)
        view.findViewById<TextView>(R.id.tv_title).text = header
        return view
    }

    override fun initViews() {
        val rvStu = findView<RecyclerView>(R.id.mRecyclerView_student)
        val rvCommon = findView<RecyclerView>(R.id.mRecyclerView_common)
        stuAdapter = MicroLessonAdapter()
        stuAdapter.setOnItemClickListener { _, _, position ->
            stuAdapter.getItem(position)?.let {
                SimpleVideoPlayActivity.start(
                    requireContext(),
                    it.title,
                    UrlHelper.toFullUrl(it.realUrl)
                )
            }
        }
        rvStu?.adapter = stuAdapter
        commonAdapter = MicroLessonAdapter()
        commonAdapter.setOnItemClickListener { _, _, position ->
            commonAdapter.getItem(position)?.let {
                SimpleVideoPlayActivity.start(
                    requireContext(),
                    it.title,
                    UrlHelper.toFullUrl(it.realUrl)
                )
            }
        }
        rvCommon?.adapter = commonAdapter

        // 筛选数据并添加标题
        val microLessonList = arguments
            ?.getParcelableArrayList<MicroLessonModel>("KEY_MODEL_LIST") ?: emptyList()
        // partition keeps the original order. For example, [A "2", B "1", C "2"] yields stuList
        // [A, C] and commonList [B].
        val (stuList, commonList) =
            microLessonList.partition {
                it.targetType == "2"
            }

        stuAdapter.replaceData(stuList)
        commonAdapter.replaceData(commonList)

        // Headers are added only for non-empty lists, so an empty section shows no title at all.
        if (stuList.isNotEmpty()) {
            stuAdapter.addHeaderView(rvStu?.let { createHeaderView(it, "仅自己可看") })
        }
        if (commonList.isNotEmpty()) {
            commonAdapter.addHeaderView(rvCommon?.let { createHeaderView(it, "全部学生可看") })
        }
    }
}
