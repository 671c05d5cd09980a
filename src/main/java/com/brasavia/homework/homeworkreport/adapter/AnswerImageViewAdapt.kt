/*
 * Binds a grid of a student's answer images plus an add-button cell. convert picks the add icon or
 * loads the image with Glide, shows a revision badge, and wires a delete button to a confirmation
 * dialog that calls delImg. delImg chooses how to remove an item from what it carries: a resId
 * goes through the delete API, a url through OssHelper, and anything else is removed only locally.
 * Each success path ends in removeImg, which deletes the local file, drops the item, refreshes the
 * list and calls callback.onSubmit.
 */
package com.brasavia.homework.homeworkreport.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.oss.OssUploadListener
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import app.flags.ApiUrls
import app.dialog.CommonDialog
import app.talriMex.TalriMexAnswerListener
import res.DrawableIds
import res.LayoutIds
import res.ViewIds
import transform.RoundedCornersTransform

class AnswerImageViewAdapt(
    list: List<HomeWorkAnswerResBean>,
    private val homeWorkInfo: HomeWorkInfoBean,
    private val isEditable: Boolean,
    private var comment: String,
    private val callback: TalriMexAnswerListener?
) : BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder>(LayoutIds.item_image_view_recycler_homework_question, list) {

    /**
     * Affects only which icon the add-button cell shows, and it takes precedence over isEditable.
     */
    private var isRevising = false

    fun setRevising(revising: Boolean) {
        isRevising = revising
    }

    fun setComment(comment: String) {
        this.comment = comment
    }

    override fun convert(helper: BaseViewHolder, item: HomeWorkAnswerResBean) {
        // Delete is never shown on the add button. When editable, it shows only for items with an
        // empty resId; when not editable, it shows on every real image.
        helper.getView<View>(ViewIds.dele).setVisible(
            !item.isAddButton && if (isEditable) TextUtils.isEmpty(item.resId) else true)
        // reviseNumber 1 and 2 pick the second and third badges; 0 or any other value picks the
        // first.
        val imgRes =
            when (item.reviseNumber) {
                1 -> DrawableIds.icon_revision_two
                2 -> DrawableIds.icon_revision_three
                else -> DrawableIds.icon_revision_one
            }
        // setGone shows the badge only for resType 8 items that have a resId, and always hides the
        // comment mark.
        helper.setGone(
            ViewIds.tipimg, item.resType == 8 && !TextUtils.isEmpty(item.resId)
        ).setImageResource(ViewIds.tipimg, imgRes).setGone(ViewIds.iv_comment_mark, false)

        helper.getView<View>(ViewIds.dele).setOnClickListener {
            CommonDialog.showSimple(mContext, "删除后不可恢复，确定删除吗？", "确定") {
                        delImg(item)
                    }
        }
        val imgView = helper.getView<ImageView>(ViewIds.img)
        if (item.isAddButton) {
            // The when order makes revising win over editable, and the plain camera icon is used
            // only when neither flag is set.
            val imgAdd = when {
                isRevising -> DrawableIds.big_correct
                isEditable -> DrawableIds.icon_revise_camera
                else -> DrawableIds.icon_camera
            }
            Glide.with(mContext).load(imgAdd)
                .fitCenter()
                .into(imgView)
        } else {
            // Both caches are skipped, so a file rewritten under the same path or url is fetched
            // again instead of shown stale.
            val requestOptions = RequestOptions()
                .transform(MultiTransformation(CenterCrop(), RoundedCornersTransform()))

            Glide.with(mContext)
                .load(item.pathOrRealUrl)
                .placeholder(DrawableIds.img_loading)
                .error(DrawableIds.img_failed)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imgView)
        }
    }

    /**
     * 删除文件
     */
    private fun delImg(bean: HomeWorkAnswerResBean) {
        // A non-empty resId takes precedence over url. A failed API call only shows a toast,
        // leaving the item in the list.
        if (!TextUtils.isEmpty(bean.resId)) {
            MkHttp.request(ApiUrls.getDeleteWorkResourceUrl())
                .addParam("shwId", homeWorkInfo.shwId).addParam("resId", bean.resId)
                .toObservable(Any::class.java)
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    removeImg(bean)
                }, {
                    it.message?.let { message -> ToastUtils.show(message) }
                })
        } else if (!TextUtils.isEmpty(bean.url)) {
            val url = bean.url
            // Only onSuccess removes the item. onError just shows the message, and progress is
            // ignored.
            OssHelper.createWithDefaults(url,
                "datedu",
                listener = object : OssUploadListener {
                    override fun onSuccess() {
                        removeImg(bean)
                    }

                    override fun onError(msg: String) {
                        ToastUtils.show(msg)
                    }

                    override fun onProgress(fl: Float) {

                    }
                })
        } else {
            removeImg(bean)
        }
    }

    /**
     * The item is removed from data by equality and the whole grid is redrawn. onSubmit then lets
     * the owner react to the changed answer set.
     */
    private fun removeImg(bean: HomeWorkAnswerResBean) {
        LogUtils.logWithTag("删除文件", "path = ${bean.path}")
        FileUtils.delete(bean.path)
        data.remove(bean)
        notifyDataSetChanged()
        callback?.onSubmit()
    }
}
