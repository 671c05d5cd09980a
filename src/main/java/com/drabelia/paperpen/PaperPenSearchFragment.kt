/*
 * Lists the pens found by a Bluetooth search and binds a tapped pen through the shared PaperPenVM.
 * A search starts when the views are ready and again on each tap of search. Each device found
 * becomes one row, matched by address, and the end of the search sets the tip text. Binding first
 * stops the search, and leaving the screen stops it too.
 */
package com.drabelia.paperpen

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.model.PenModel
import com.drabelia.paperpen.viewmodel.PaperPenVM

/** Looks for pens in range; tapping one binds it to the account and goes back. */
class PaperPenSearchFragment : BaseFragment(R.layout.fragment_pen_search) {

    private val viewModel: PaperPenVM by activityViewModels()
    private lateinit var tipText: TextView
    private val adapter = object : BaseQuickAdapter<PenModel, BaseViewHolder>(R.layout.item_pen_search, null) {
        override fun convert(helper: BaseViewHolder, item: PenModel) {
            // A pen with no name of its own gets the generic smart-pen label; the bind text
            // follows canBind.
            helper.setText(R.id.tv_pen_name, item.name() ?: "智能笔")
                .setText(R.id.tv_pen_mac, item.bluetooth.address)
                .setText(R.id.tv_bind, if (item.canBind()) "绑定" else "已被绑定")
        }
    }

    override fun initViews() {
        tipText = findViewById(R.id.tv_tip)
        findViewById<View>(R.id.iv_back).setOnClickListener { exit() }
        findViewById<View>(R.id.tv_search).setOnClickListener { search() }
        val list = findViewById<RecyclerView>(R.id.rv_pen)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // A position with no item ends the click without binding.
        adapter.setOnItemClickListener { _, _, position -> bind(adapter.getItem(position) ?: return@setOnItemClickListener) }
        search()
    }

    private fun search() {
        // Clears earlier results so that a repeated search starts from an empty list.
        adapter.setNewData(mutableListOf())
        tipText.text = "搜索中…"
        PaperPenHelper.search({ device ->
            if (!isAdded) return@search
            // Allows one row per address, so a device reported twice is added once.
            if (adapter.data.none { it.bluetooth.address == device.address }) {
                // The account's bound pen from the cloud is attached only when its MAC equals this
                // device's address, ignoring case; every other device gets null.
                val bound = PaperPenVM.cloudDeviceLiveData.value?.takeIf { it.mac.equals(device.address, ignoreCase = true) }
                adapter.addData(PenModel(device, bound))
            }
        }, {
            // Ignored once the fragment is detached. Otherwise the tip says that no pen was found,
            // or asks for a tap, depending on whether any row was added.
            if (isAdded) tipText.text = if (adapter.data.isEmpty()) "没有找到智能笔，请确认笔已开机" else "点击要绑定的智能笔"
        })
    }

    private fun bind(pen: PenModel) {
        if (!pen.canBind()) {
            ToastUtils.show("该笔已被其他账号绑定")
            return
        }
        // Stops searching before binding. On success the screen closes; on failure the error is
        // shown and the screen stays.
        PaperPenHelper.stopSearch()
        viewModel.bindPen(pen, { ErrorToast.show(it) }) {
            ToastUtils.show("绑定成功")
            exit()
        }
    }

    /**
     * Stops the search when the view goes, so that no more results arrive for a screen without
     * views.
     */
    override fun onDestroyView() {
        PaperPenHelper.stopSearch()
        super.onDestroyView()
    }
}
