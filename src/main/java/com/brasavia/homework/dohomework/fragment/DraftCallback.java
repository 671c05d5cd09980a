/*
 * Listener that onDraftSelected hands to HomeWorkDraftActivity. When the draft page reports back,
 * it refreshes the fragment's resource view at the returned image index, then clears the
 * activity's companion listener.
 */
package com.brasavia.homework.dohomework.fragment;

import androidx.annotation.NonNull;

import com.brasavia.homework.dohomework.model.HomeWorkDraftBean;
import com.drabelia.mkbase.utils.LogUtils;

import java.util.List;

import app.talriMex.DraftPageListener;

class DraftCallback implements DraftPageListener {
    final DoHomeWorkFragment fragment;

    DraftCallback(DoHomeWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallBack(@NonNull List<HomeWorkDraftBean> dataList, int imageIndex) {
        LogUtils.dTag("onCallBack", imageIndex);
        //更新草稿资源
        fragment.resourceView.setShowDraft(fragment.isDraftSupported(), fragment.homeWork.getShwId());
        //刷新资源显示到返回的图片位置
        fragment.resourceView.setResourceMin(fragment.detailModel.getQuesResourceList(), imageIndex);
        HomeWorkDraftActivity.Companion.setListener(null);
    }
}
