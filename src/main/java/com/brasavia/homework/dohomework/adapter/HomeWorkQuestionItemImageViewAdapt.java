/*
 * Shows a question's answer images as thumbnails plus an add tile, and deletes an image once the
 * user confirms. The deletion path depends on what the item holds. A server resource id sends a
 * delete request tied to the homework's shwId. A bare url removes the object from OSS storage.
 * Otherwise only the local file is dropped. Every successful path ends in removeLocalResource,
 * which deletes the file, removes the item, refreshes the list and notifies the listener. Failures
 * show a toast and leave the item in place.
 */
package com.brasavia.homework.dohomework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.oss.OssUploadListener;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;

import app.dialog.CommonDialog;
import app.talriMex.TalriMexAnswerListener;
import app.flags.ApiUrls;
import kotlin.Unit;

import java.util.List;

import transform.RoundedCornersTransform;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

public class HomeWorkQuestionItemImageViewAdapt extends BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder> {

    private Context context;
    /**
     * When true, the add tile shows the big photo icon instead of the camera icon; only the second
     * constructor can set it.
     */
    private Boolean useBigPhoto = false;
    private TalriMexAnswerListener deleteListener;
    /**
     * paperKey is stored but is not read by any method shown here.
     */
    private String paperKey;
    private HomeWorkInfoBean infoBean;

    public HomeWorkQuestionItemImageViewAdapt(Context context, @Nullable List<HomeWorkAnswerResBean> resPathBeans, HomeWorkInfoBean infoBean, String paperKey, TalriMexAnswerListener deleteListener) {
        super(LayoutIds.item_image_view_recycler_homework_question, resPathBeans);
        this.context = context;
        this.infoBean = infoBean;
        this.paperKey = paperKey;
        this.deleteListener = deleteListener;
    }

    public HomeWorkQuestionItemImageViewAdapt(Context context, @Nullable List<HomeWorkAnswerResBean> resPathBeans, HomeWorkInfoBean infoBean, String paperKey, TalriMexAnswerListener deleteListener, Boolean useBigPhoto) {
        super(LayoutIds.item_image_view_recycler_homework_question, resPathBeans);
        this.context = context;
        this.infoBean = infoBean;
        this.paperKey = paperKey;
        this.deleteListener = deleteListener;
        this.useBigPhoto = useBigPhoto;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkAnswerResBean item) {
        // Add tiles never show a delete badge; every real image does.
        helper.getView(ViewIds.dele).setVisibility(item.isAddButton() ? View.GONE : View.VISIBLE);
        // The listener is attached to every row, but it can only be tapped where the badge is
        // visible.
        helper.getView(ViewIds.dele).setOnClickListener(view -> confirmDelete(item, view));
        ImageView imgView = helper.getView(ViewIds.img);
        if (item.isAddButton()) {
            // Add-tile artwork: the pizhu variant shows the answer icon; otherwise useBigPhoto
            // chooses between the big photo and camera icons.
            if (item.isPizhuButton()) {
                Glide.with(context).load(DrawableIds.icon_answer)
                    .fitCenter()
                    .into(imgView);
            } else {
                if (useBigPhoto) {
                    Glide.with(context).load(DrawableIds.big_photo)
                        .fitCenter()
                        .into(imgView);
                } else {
                    Glide.with(context).load(DrawableIds.icon_camera)
                        .fitCenter()
                        .into(imgView);
                }
            }
        } else {
            // The cache signature joins the path, resType and reviseNumber. For example,
            // "a.jpg?resType=1&reviseNumber=2" and "…=3" are separate cache entries, so a new
            // revision at the same url is loaded again instead of being served from cache.
            String signature = item.getPathOrRealUrl() + "?resType=" + item.getResType() + "&reviseNumber=" + item.getReviseNumber();
            Glide.with(context).load(item.getPathOrRealUrl())
                    .placeholder(DrawableIds.img_loading)
                    .error(DrawableIds.img_failed)
                    .apply(new RequestOptions().transform(new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransform())))
                    .signature(new ObjectKey(signature))
                    .into(imgView);
        }
    }

    @SuppressLint("CheckResult")
    private void removeResource(HomeWorkAnswerResBean resPathBean) {
        String resId = resPathBean.getResId();
        // A resource id means the image is registered on the server, so the server must delete it
        // before the local entry is removed.
        if (!TextUtils.isEmpty(resId)) {
            //使用resId删除图片资源
            MkHttp.request(ApiUrls.getDeleteWorkResourceUrl())
                    .add("shwId", infoBean.getShwId())
                    .add("resId", resId)
                    .asResponseData(Object.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(t -> onRemoteDeleted(resPathBean, t), this::onDeleteError);
        } else if (!TextUtils.isEmpty(resPathBean.getUrl())) {
            //直接删除OSS资源
            OssHelper.Companion.deleteFile(resPathBean.getUrl(), new OssUploadListener() {
                @Override
                public void onError(@Nullable String msg) {
                    // On an OSS failure only the message is shown; the item stays in the list.
                    ToastUtils.show(msg);
                }

                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onSuccess() {
                    removeLocalResource(resPathBean);
                }
            });
        } else {
            //直接删除本地文件
            removeLocalResource(resPathBean);
        }
    }

    /**
     * getData() is the adapter's own list, so removing from it and then calling
     * notifyDataSetChanged updates the grid before the listener is told.
     */
    private void removeLocalResource(HomeWorkAnswerResBean resPathBean) {
        LogUtils.printTagged("删除文件", "path = " + resPathBean.getPath());
        FileUtils.delete(resPathBean.getPath());
        getData().remove(resPathBean);
        notifyDataSetChanged();
        if (deleteListener != null) {
            deleteListener.onSubmit();
        }
    }

    /**
     * Wraps removeResource in the Unit-returning form used as the dialog's confirm callback.
     */
    private Unit deleteResource(HomeWorkAnswerResBean resPathBean) {
        removeResource(resPathBean);
        return null;
    }

    private void confirmDelete(HomeWorkAnswerResBean resPathBean, View view) {
        // Deletion runs only when the user presses the confirm button; dismissing the dialog does
        // nothing.
        CommonDialog.showSimple(context, "删除后不可恢复，确定删除吗？", "确定", () -> deleteResource(resPathBean));
    }

    private void onRemoteDeleted(HomeWorkAnswerResBean resPathBean, Object t) {
        removeLocalResource(resPathBean);
    }

    /**
     * A non-empty submitTime means the homework was submitted, so a fixed message replaces the
     * server's error text.
     */
    private void onDeleteError(Throwable t) {
        //作业已提交，无法删除图片
        if (!infoBean.getSubmitTime().isEmpty()) {
            ToastUtils.show("作业已提交不能删除作答数据");
        } else {
            ToastUtils.show(t.getMessage());
        }
    }
}
