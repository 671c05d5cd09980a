/*
 * Receives answer events from the question pages and routes them back to the owning fragment.
 * Every answer, choice, reset and blank-input event saves the fragment's draft and logs it. Choice
 * and action events also schedule a check 300 ms later that advances to the next question when the
 * small question has a student answer. Taps in an image list open the crop camera, the annotation
 * launcher after a storage permission, or the image browser, and new photos go into the same list
 * the adapter shows.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.os.Handler;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.PizhuAnswer.PizhuAnswerLauncher;
import com.brasavia.camera.ui.TakePhotoWithCropActivity;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.drabelia.mkbase.permission.PermissionUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.ToastUtils;

import app.orientation.DraftRepository;
import app.flags.DebugFlags;
import app.flags.HomeworkPaths;
import app.talriMex.CountdownManager;
import app.talriMex.TalriMexAnswerListener;

import kotlin.Unit;

import java.util.List;

class QuesClickListener implements TalriMexAnswerListener {
    /**
     * Owning fragment; its detailModel and listBean are read directly.
     */
    final DoTikuHomeWorkQuesFragment fragment;

    QuesClickListener(DoTikuHomeWorkQuesFragment fragment) { this.fragment = fragment; }

    @Override
    public void onAnswersChanged(BaseQuickAdapter baseQuickAdapter, List<HomeWorkAnswerResBean> list, int position) {
        HomeWorkAnswerResBean resBean = list.get(position);
        // Add buttons stop at the same cap as addPhotos. Annotation buttons need storage
        // permission before startPizhu runs; other add buttons open the crop camera, allowing 9
        // minus (size minus getModeType()) more photos and passing the homework's remaining
        // countdown time.
        if (resBean.isAddButton()) {
            if (list.size() >= 9 + DebugFlags.getModeType()) {
                ToastUtils.show("最多支持添加9张图片");
                return;
            }
            if (resBean.isPizhuButton()) {
                PermissionUtils.requestWithInterceptor(fragment.getActivity(), true, () -> startPizhu(list, baseQuickAdapter, resBean), ignored -> null, "android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                TakePhotoWithCropActivity.open(fragment.getActivity(), 9 - (list.size() - DebugFlags.getModeType()), HomeworkPaths.getAnswerDir(), CountdownManager.getInstance().getRemainingMillis(fragment.listBean), imgsList -> addPhotos(list, baseQuickAdapter, imgsList));
            }
        } else {
            // A real image opens the browser at the tapped position over the list's non-button
            // images.
            ImageBrowseActivity.startSimple(fragment.getContext(), new MangoConfigModel(fragment.toMultiplexImages(list), position, true));
        }
    }

    @Override
    public void onSubmit() {
    }

    @Override
    public void onQuestionClick(HomeWorkSmallQuesBean smallQuesBean, int index) {
        DraftRepository.save(fragment.detailModel);
        // The draft is saved first, then checkAnswerAndNext runs 300 ms later through a Handler on
        // the calling thread's looper.
        new Handler().postDelayed(() -> checkAnswerAndNext(smallQuesBean), 300);
        LogUtils.info("dohomework", "onItemSingleChoiceClick  = " + fragment.detailModel.getWorkInfo().getTitle() + "  ShwId= " + fragment.detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
    }

    @Override
    public void onQuestionAction(HomeWorkSmallQuesBean smallQuesBean, int index) {
        DraftRepository.save(fragment.detailModel);
        // Same delayed check as onQuestionClick, posted as an AnswerCheckTask.
        new Handler().postDelayed(new AnswerCheckTask(this, smallQuesBean), 300);
        LogUtils.info("dohomework", "onItemSingleChoiceClick  = " + fragment.detailModel.getWorkInfo().getTitle() + "  ShwId= " + fragment.detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
    }

    @Override
    public void onQuestionReset(HomeWorkSmallQuesBean smallQuesBean, int index) {
        // A reset only saves and logs; it does not change the question.
        DraftRepository.save(fragment.detailModel);
        LogUtils.info("dohomework", "onItemSingleChoiceClick  = " + fragment.detailModel.getWorkInfo().getTitle() + "  ShwId= " + fragment.detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
    }

    /**
     * Advances with false, so at the last question only a toast appears instead of the submit
     * dialog.
     */
    private void checkAnswerAndNext(HomeWorkSmallQuesBean smallQuesBean) {
        if (!TextUtils.isEmpty(smallQuesBean.getStuAnswer())) {
            fragment.goToNextQuestion(false);
        }
    }

    @Override
    public void onBlankInputChanged(BaseQuickAdapter baseQuickAdapter, TalriMexStuAnswerBean.AnswerBean answerBean, String smallId, int index) {
        DraftRepository.save(fragment.detailModel);
        LogUtils.info("dohomework", "onItemTalriMexClick  = " + fragment.detailModel.getWorkInfo().getTitle() + "  ShwId= " + fragment.detailModel.getWorkInfo().getShwId() + " smallId =" + smallId + "  answerBean = " + GsonUtil.toJson(answerBean));
    }

    /**
     * Each returned path becomes an answer bean with resType 2. It is inserted at index size minus
     * getModeType() when that entry is an add button, so the button stays after the photos, and
     * appended otherwise; the draft is then saved and the adapter redrawn.
     */
    private Unit addPhotos(List list, BaseQuickAdapter adapter, List paths) {
        for (String path : (List<String>) paths) {
            // This path caps at 9 plus getModeType() entries, like the camera limit.
            if (list.size() >= 9 + DebugFlags.getModeType()) {
                ToastUtils.show("最多支持添加9张图片");
                break;
            }
            HomeWorkAnswerResBean resBean = new HomeWorkAnswerResBean(path);
            resBean.setResType(2);
            if (list.size() > 0 && ((HomeWorkAnswerResBean) list.get(list.size() - DebugFlags.getModeType())).isAddButton()) {
                list.add(list.size() - DebugFlags.getModeType(), resBean);
            } else {
                list.add(resBean);
            }
        }
        DraftRepository.save(fragment.detailModel);
        LogUtils.info("dohomework", "onItemImageClick  = " + fragment.detailModel.getWorkInfo().getTitle() + "  ShwId= " + fragment.detailModel.getWorkInfo().getShwId() + "  imgsList = " + GsonUtil.toJson(list));
        adapter.notifyDataSetChanged();
        // Returns null to satisfy the Unit return type.
        return null;
    }

    /**
     * Builds the annotation launcher with an ImageSelectCallback over the same list, then launches
     * it with the work id, the button's small id, 9 and list.size() - 2, plus a
     * CameraResultCallback that feeds camera results back into this launcher.
     */
    private Unit startPizhu(List list, BaseQuickAdapter adapter, HomeWorkAnswerResBean resBean) {
        PizhuAnswerLauncher launcher = new PizhuAnswerLauncher(fragment.getActivity(), new ImageSelectCallback(this, list, adapter));
        launcher.launch(fragment.detailModel.getWorkInfo().getWorkId(), resBean.getSmallId(), null, 9, list.size() - 2, new CameraResultCallback(this, launcher));
        return null;
    }
}
