/*
 * Adds images returned by the annotation launcher from QuesClickListener.startPizhu to the answer
 * list that the adapter shows. It uses the same cap and add-button placement as
 * QuesClickListener.addPhotos, then redraws and saves the fragment's draft.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.PizhuAnswer.ResultListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.drabelia.mkbase.utils.ToastUtils;

import java.util.List;

import app.orientation.DraftRepository;
import app.flags.DebugFlags;

class ImageSelectCallback implements ResultListener {
    final QuesClickListener quesClickListener;
    final List answers;
    final BaseQuickAdapter adapter;

    ImageSelectCallback(QuesClickListener quesClickListener, List list, BaseQuickAdapter adapter) {
        this.quesClickListener = quesClickListener;
        this.answers = list;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int code, List<String> list) {
        for (String path : list) {
            // At 9 plus getModeType() entries a toast is shown and the remaining paths are
            // dropped.
            if (answers.size() >= 9 + DebugFlags.getModeType()) {
                ToastUtils.show("最多支持添加9张图片");
                break;
            }
            HomeWorkAnswerResBean resBean = new HomeWorkAnswerResBean(path);
            resBean.setResType(2);
            // Inserting at size minus getModeType() keeps an add-button entry after the new image;
            // otherwise the image is appended.
            if (answers.size() > 0 && ((HomeWorkAnswerResBean) answers.get(answers.size() - DebugFlags.getModeType())).isAddButton()) {
                answers.add(answers.size() - DebugFlags.getModeType(), resBean);
            } else {
                answers.add(resBean);
            }
        }
        adapter.notifyDataSetChanged();
        DraftRepository.save(quesClickListener.fragment.detailModel);
    }
}
