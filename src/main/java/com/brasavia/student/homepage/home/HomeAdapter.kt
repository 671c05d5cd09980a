/*
 * Binds the home list's MultiItemEntity items to one row layout per item type. init maps each
 * ThemeItemEntityType ordinal to a layout. convert switches on the holder's view type, casts the
 * item to the model that type carries, and fills the row through the matching view binding. App
 * icons come from a cloud address when one is set, with a local mipmap as placeholder or fallback.
 * The banner row builds its own image adapter from the section's banner list and forwards clicks
 * to onBannerClick.
 */
package com.brasavia.student.homepage.home

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.student.databinding.ItemFunctionBannerBinding
import com.brasavia.student.databinding.ItemFunctionClassroomBinding
import com.brasavia.student.databinding.ItemFunctionImBinding
import com.brasavia.student.databinding.ItemFunctionItemBinding
import com.brasavia.student.databinding.ItemFunctionTitleBinding
import com.brasavia.student.databinding.ItemFunctionWelcomeBinding
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.themeapp.model.ThemeSectionModel
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.student.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 首页列表：欢迎语、横幅、版块标题、应用图标（四列）、消息、课堂。
 * 类型取自 MultiItemEntity.getItemType（ThemeItemEntityType 的序号）。
 */
class HomeAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /** 横幅点击 */
    var onBannerClick: ((ThemeAppModel) -> Unit)? = null

    /**
     * None gets the item_none layout, and convert has no branch for it, so such rows are left as
     * inflated.
     */
    init {
        addItemType(ThemeItemEntityType.Welcome.ordinal, R.layout.item_function_welcome)
        addItemType(ThemeItemEntityType.Banner.ordinal, R.layout.item_function_banner)
        addItemType(ThemeItemEntityType.SectionTitle.ordinal, R.layout.item_function_title)
        addItemType(ThemeItemEntityType.Main.ordinal, R.layout.item_function_item)
        addItemType(ThemeItemEntityType.Msg.ordinal, R.layout.item_function_im)
        addItemType(ThemeItemEntityType.Classroom.ordinal, R.layout.item_function_classroom)
        addItemType(ThemeItemEntityType.None.ordinal, R.layout.item_none)
    }

    /**
     * Each branch casts item to the model its view type implies: sections for Banner and
     * SectionTitle, apps for Main, Msg and Classroom. An entity whose itemType does not match its
     * class therefore fails with ClassCastException. The Welcome branch reads nothing from item.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            ThemeItemEntityType.Welcome.ordinal -> {
                ItemFunctionWelcomeBinding.bind(helper.itemView).tvWelcome.text = welcomeText()
            }
            ThemeItemEntityType.Banner.ordinal -> bindBanner(helper, item as ThemeSectionModel)
            ThemeItemEntityType.SectionTitle.ordinal -> {
                ItemFunctionTitleBinding.bind(helper.itemView).tvTitle.text = (item as ThemeSectionModel).sectionName
            }
            ThemeItemEntityType.Main.ordinal -> {
                item as ThemeAppModel
                val binding = ItemFunctionItemBinding.bind(helper.itemView)
                binding.tvName.text = item.appName
                loadIcon(binding.ivIcon, item)
            }
            ThemeItemEntityType.Msg.ordinal -> {
                item as ThemeAppModel
                val binding = ItemFunctionImBinding.bind(helper.itemView)
                binding.tvIm.text = item.appName
                // The count is hidden on every bind, so a recycled row does not keep a count it
                // showed before.
                binding.tvImCount.visibility = View.GONE
                loadIcon(binding.ivIm, item)
            }
            ThemeItemEntityType.Classroom.ordinal -> {
                loadIcon(ItemFunctionClassroomBinding.bind(helper.itemView).clClassroom, item as ThemeAppModel)
            }
        }
    }

    /** 欢迎语：按当前登录学生 */
    private fun welcomeText(): String {
        val name = StuUserHelper.getRealname()
        // An empty real name gives the generic greeting; otherwise the greeting carries the name.
        return if (name.isEmpty()) "你好，欢迎使用" else "你好，$name"
    }

    /** 刷新欢迎语（登录用户变化后） */
    fun refreshWelcome() {
        // Data indexes exclude header views, so headerLayoutCount is added to turn each data index
        // into an adapter position. With one header, a welcome entity at data index 0 is redrawn
        // at position 1.
        data.forEachIndexed { index, entity ->
            if (entity.itemType == ThemeItemEntityType.Welcome.ordinal) {
                notifyItemChanged(index + headerLayoutCount)
            }
        }
    }

    /** 云端图标优先，本地图标（mipmap 名）作占位 */
    private fun loadIcon(view: ImageView, item: ThemeAppModel) {
        // The local icon name is resolved as a mipmap resource, with icon_per_about passed as the
        // default id.
        val defaultIcon = DimenExt.getResIdByName(item.iconLocal, "mipmap", R.mipmap.icon_per_about)
        // An empty cloud address skips Glide and shows the local icon directly. Otherwise the
        // local icon is the placeholder while the cloud image loads.
        if (item.iconCloud.isNotEmpty()) {
            Glide.with(view).load(item.iconCloud).placeholder(defaultIcon).into(view)
        } else {
            view.setImageResource(defaultIcon)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindBanner(helper: BaseViewHolder, section: ThemeSectionModel) {
        val banner = ItemFunctionBannerBinding.bind(helper.itemView).mBanner
            as Banner<ThemeAppModel, BannerImageAdapter<ThemeAppModel>>
        banner.setAdapter(object : BannerImageAdapter<ThemeAppModel>(section.bannerList) {
            override fun onBindView(holder: BannerImageHolder, data: ThemeAppModel, position: Int, size: Int) {
                // A banner uses its own background address and falls back to the app's icon
                // address when that is empty.
                val bg = data.dataModel.bannerBgCloud.ifEmpty { data.iconCloud }
                Glide.with(holder.imageView).load(bg).into(holder.imageView)
            }
        })
        // Each bind replaces the banner's adapter and listener. A click goes to whatever
        // onBannerClick holds at click time.
        banner.setOnBannerListener { data, _ -> onBannerClick?.invoke(data as ThemeAppModel) }
    }
}
