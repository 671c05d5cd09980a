/*
 * Shows a homework answer's audio recordings as a list whose last entry may be an add-button
 * placeholder, and lets the user record new audio or delete entries. Tapping the placeholder runs
 * showRecordDialog. Its callback turns the recording into a resType 9 bean that takes the
 * placeholder's place. Deleting an entry stops shared playback and restores the placeholder if
 * none is left. Both paths rely on hasAddButton, which only checks the last item, so the
 * placeholder must stay at the end of the list.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.audio.play.AudioPlayManager;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.common.audio.record.AudioRecordDialog;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;

import java.util.List;

import res.LayoutIds;
import res.DrawableIds;
import res.ViewIds;

public class AnswerAudioViewAdapter extends BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder> {

    private String questionId;
    /**
     * Created on the first tap of the add button and reused afterwards, so its callback is
     * registered only once.
     */
    private AudioRecordDialog recordDialog;

    public AnswerAudioViewAdapter(@Nullable List<HomeWorkAnswerResBean> data, String questionId) {
        super(LayoutIds.item_audio_view_recycler_homework_question, data);
        this.questionId = questionId;
    }

    /**
     * Returns false for a null or empty list; otherwise reports whether the final item is the
     * placeholder.
     */
    private boolean hasAddButton(List<HomeWorkAnswerResBean> datas) {
        if (datas == null || datas.isEmpty()) return false;
        return datas.get(datas.size() - 1).isAddButton();
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkAnswerResBean item) {

        int imvTipDrawable = DrawableIds.icon_revision_one;
        // A reviseNumber of 1 picks the second revision icon and 2 the third; every other value,
        // such as 0 or 5, picks the first.
        switch (item.getReviseNumber()) {
            case 1: {
                imvTipDrawable = DrawableIds.icon_revision_two;
                break;
            }
            case 2: {
                imvTipDrawable = DrawableIds.icon_revision_three;
                break;
            }
            default: {
                imvTipDrawable = DrawableIds.icon_revision_one;
                break;
            }

        }

        // setGone shows a view when its flag is true and removes it from layout otherwise. The
        // delete icon appears only on a real entry with an empty resId, and the tip icon only on a
        // resType 9 entry that has a resId. On the placeholder the player is invisible, not gone.
        helper.setGone(ViewIds.img_delete_audio, !item.isAddButton() && TextUtils.isEmpty(item.getResId()))
                .setGone(ViewIds.img_add, item.isAddButton())
                .setVisible(ViewIds.av_audio_play, !item.isAddButton())
                .setGone(ViewIds.imv_tip, item.getResType() == 9 && !TextUtils.isEmpty(item.getResId()))
                .setGone(ViewIds.iv_comment_mark, false)
                .setImageResource(ViewIds.imv_tip, imvTipDrawable)
                .addOnClickListener(ViewIds.av_audio_play);

        if (!item.isAddButton()) {
            HorAudioPlayView audioPlayView = helper.getView(ViewIds.av_audio_play);
            // The stored duration is scaled by 1000 before binding, so 12 becomes 12000.
            audioPlayView.bindAudio(item.getPathOrRealUrl(), item.getDuration() * 1000);
        }

        helper.getView(ViewIds.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordDialog();
            }
        });
        helper.getView(ViewIds.img_delete_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not at bind time, because earlier
                // removals shift the rows.
                remove(helper.getAdapterPosition());
                AudioPlayManager.getInstance().stop();
                // Deleting the only entry of [recording] leaves an empty list, so a new
                // placeholder is appended to allow another recording.
                if (!hasAddButton(getData())) {
                    addData(new HomeWorkAnswerResBean(true));
                }
            }
        });
    }

    private void showRecordDialog() {
        if (recordDialog == null) {
            recordDialog = new AudioRecordDialog(mContext, new AudioRecordDialog.RecordCallback() {
                @Override
                public void onRecordFinished(int time, String path) {
                    HomeWorkAnswerResBean resBean = new HomeWorkAnswerResBean(path);
                    resBean.setDuration(time);
                    resBean.setResType(9);
                    // With [placeholder], the placeholder is removed and the recording appended,
                    // giving [recording]. A list without a placeholder is refreshed in full before
                    // the append.
                    if (hasAddButton(getData())) {
                        remove(getData().size() - 1);
                    } else {
                        notifyDataSetChanged();
                    }
                    AnswerAudioViewAdapter.this.addData(resBean);
                }
            });
        }
        // The limit is set on every call, including when the dialog is reused, before y0 is
        // invoked.
        recordDialog.setMaxDuration(1800);
        recordDialog.y0();
    }
}
