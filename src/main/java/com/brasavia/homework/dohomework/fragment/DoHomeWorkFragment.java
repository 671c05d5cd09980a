/*
 * Screen fragment where a student answers one homework. It loads the homework detail from the
 * server, merges locally cached answers into it, and builds a question list where the student adds
 * photos, Pizhu images, recordings, choices and blank answers. Every answer change goes through
 * saveDraft, which writes detailModel and audioList to DraftRepository, so the cache that
 * mergeCachedData and onDetailError read back stays current. initViews takes the homework bean
 * from the fragment arguments, F then loads the detail, and refreshView starts a one-second
 * DelayedTicker. For auto-submit homework, refreshView also starts a countdown whose expiry is
 * checked against server time before autoSubmitAndExit runs. Every submit path (the confirm
 * dialogs, the header save button and the countdown) marks the homework submitted, stores the
 * draft and hands off to SubmitHomeWorkHelper.
 */
package com.brasavia.homework.dohomework.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.PizhuAnswer.PizhuAnswerLauncher;
import com.brasavia.PizhuAnswer.ResultListener;
import com.brasavia.camera.ui.TakePhotoWithCropActivity;
import com.brasavia.common.audio.play.AudioPlayManager;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.DelayedTicker;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter;
import com.brasavia.homework.dohomework.talrimex.HomeWorkTalriMexActivity;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkAudioBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkDraftBean;
import com.brasavia.homework.dohomework.model.HomeWorkQuesItemModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.dohomework.pop.HomeworkAudioRecordDialog;
import com.brasavia.homework.dohomework.uploadwrong.UploadWrongFragment;
import com.brasavia.homework.dohomework.uploadwrong.adapter.UploadWrongBigAdapter;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;
import com.brasavia.homework.history.HwHistoryAnswerFragment;
import com.brasavia.homework.history.entity.LookHistoryEntity;
import com.brasavia.homework.history.pop.HwCommentDialog;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.stuhomeworklist.model.CheckPassResponse;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.lib_mutral_correct.list.response.StuHwInfoResponse;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.launcher.DLauncher;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.oss.OssUploadListener;
import com.drabelia.mkbase.permission.PermissionHelper;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.DateUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.f_2;

import hwinfo.HwInfoApi;
import app.dialog.CommonDialog;
import event.AutoSubmitEvent;
import app.talriMex.CountdownManager;
import app.talriMex.TalriMexAnswerConverter;
import app.talriMex.TalriMexAnswerListener;
import app.talriMex.SubmitHomeWorkHelper;
import app.flags.ApiUrls;
import app.flags.DebugFlags;
import app.flags.HomeworkPaths;
import app.orientation.DraftRepository;
import app.orientation.ScreenOrientationManager;
import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * Serves as the click listener for the header and the submit button, and onClick tells them apart
 * by view id; child clicks in the question list go to onItemChildClick instead.
 */
public class DoHomeWorkFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "DoHomeWorkFragment";

    private CommonHeaderView headerView;
    private NoDataTipView noDataView;
    private TextView titleView;
    /**
     * Left package-private, like detailModel and homeWork below, because DraftCallback reads it to
     * redraw the resources when the draft page returns.
     */
    HoweWorkResourceView resourceView;
    private RecyclerView questionRecycler;
    private TextView submitButton;
    private HomeWorkQuestionRecyclerViewAdapter questionAdapter;

    private HomeworkAudioRecordDialog audioRecordDialog;

    /**
     * 当前录音对应的列表位置
     */
    private int selectedPosition;

    /**
     * A new ticker is made on every refreshView call; onDestroyView stops whichever one is
     * current.
     */
    private DelayedTicker timer;

    /**
     * Set by getLayoutId from the saved orientation lock and read by initViews and refreshView;
     * rightKeyboardLayout is looked up only when it is true.
     */
    private Boolean isLandscape;
    private ConstraintLayout rightKeyboardLayout;

    /**
     * 已开始提交时置为true，倒计时结束时不再重复处理
     */
    private boolean isSubmitting;

    HomeWorkDetailModel detailModel;
    HomeWorkListBean homeWork;

    /**
     * When true the header is hidden, finishPage leaves the activity open and forceSubmit does
     * nothing.
     */
    private boolean fromClassRoom = false;
    /**
     * Set by every submit path; once it is true, L no longer overwrites the saved draft.
     */
    private boolean isSubmitted = false;

    /**
     * 作业标题
     */
    private String workTitle = "";

    /**
     * Recordings for this homework. F replaces the list from DraftRepository, the recording dialog
     * shares it, removeAudio prunes it, and every draft save writes it next to detailModel.
     */
    private List<HomeWorkAudioBean> audioList = new ArrayList<>();

    /**
     * True only for homework type codes 201, 202 and 203, and false while homeWork is null;
     * refreshView and DraftCallback pass it to the resource view when setting up drafts.
     */
    final boolean isDraftSupported() {
        return homeWork != null && (("201").equals(homeWork.getHwTypeCode()) || ("202").equals(homeWork.getHwTypeCode()) || ("203").equals(homeWork.getHwTypeCode()));
    }

    @Override
    public void F() {
        super.F();
        // homeWork is set only in initViews, so while it is null neither the audio list nor the
        // detail is loaded.
        if (homeWork == null) return;
        // The audio list is read before the request starts, so mergeCachedData, which saves
        // audioList together with the merged detail, writes back the stored list rather than an
        // empty one.
        audioList = DraftRepository.getAudioList(homeWork.getShwId());
        loadDetail();
    }

    /**
     * The arguments must hold the homework bean under KEY_HOMEWORK_LIST_BEAN and may hold
     * KEY_FROM_CLASS_ROOM; initViews reads both.
     */
    public static DoHomeWorkFragment newInstance(Bundle bundle) {
        DoHomeWorkFragment fragment = new DoHomeWorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the countdown listener stops tick and expiry callbacks from reaching the header
        // and detailModel of a view that no longer exists.
        CountdownManager.getInstance().setSecondaryListener(null);
        if (timer != null) timer.stopAndGetCount();
        resourceView.pauseMedia();
        AudioPlayManager.INSTANCE.stop();
        // Guarded because initViews registers only when arguments exist.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called from the countdown listener in refreshView when time runs out or the server check
     * fails. It saves the draft and the audio list, marks the homework submitted and hands it to
     * SubmitHomeWorkHelper without showing any dialog.
     */
    public void autoSubmitAndExit() {
        EventBus.getDefault().post(new AutoSubmitEvent());
        ActivityUtils.setKeepScreenOn(getActivity(),false);
        if (audioRecordDialog != null && audioRecordDialog.n())audioRecordDialog.y0();
        isSubmitted = true;
        // submitType 0 together with autoSubmit marks this path; forceSubmit writes 1, and
        // submitForced leaves submitType as it was.
        detailModel.submitType = 0;
        detailModel.autoSubmit = true;
        DraftRepository.saveHomeWorkDetail(detailModel);
        DraftRepository.saveAudioList(detailModel.getWorkInfo().getShwId(), audioList);
        SubmitHomeWorkHelper.submit(AppContext.getApp(),detailModel.getWorkInfo().getShwId(),homeWork,false);
        // Cleared last so that later countdown callbacks no longer reach this fragment.
        CountdownManager.getInstance().setSecondaryListener(null);
    }

    @Override
    public void L() {
        super.L();
        // Stops answer playback and resumes the resource view's media, then saves the draft unless
        // a submit path has already saved it and set isSubmitted.
        AudioPlayManager.INSTANCE.stop();
        resourceView.resumeMedia();
        if (!isSubmitted) DraftRepository.saveHomeWorkDetail(detailModel);
        // Asks the server for its time and stores it in CountdownManager.elapsedMillis, which
        // handleServerTime later subtracts from the end time; a failure is only logged.
        MkHttp.request(ApiUrls.getCheckPassUrl())
                .asClass(CheckPassResponse.class)
                .compose(RxSchedulers.ioToMain())
                .as(f_2.a(b))
                .b(new io.reactivex.functions.Consumer<CheckPassResponse>() {

                    @Override
                    public void accept(CheckPassResponse response) {
                        // A zero time keeps the previously stored value.
                        if (response.getResponsetime() != 0)
                            CountdownManager.getInstance().elapsedMillis = response.getResponsetime();
                    }

                }, error -> LogUtils.dTag(TAG, "checkPass", error.getMessage()));
    }

    /**
     * 根据是否是横屏设备选择不同的资源布局
     */
    @Override
    public int getLayoutId() {
        // The result is kept in isLandscape so that initViews and refreshView can pick the
        // landscape-only views, such as the right keyboard layout.
        isLandscape = ScreenOrientationManager.readSavedLock();
        return ScreenOrientationManager.readSavedLock() ? LayoutIds.fragment_do_home_work_land : LayoutIds.fragment_do_home_work;
    }

    @Override
    protected void initViews() {
        // Without arguments nothing is bound and EventBus is not registered; homeWork stays null,
        // so F loads nothing.
        if (getArguments() == null) return;
        // Registration depends on the empty @Subscribe method further down, because EventBus
        // rejects a class that has none.
        EventBus.getDefault().register(this);
        homeWork = getArguments().getParcelable("KEY_HOMEWORK_LIST_BEAN");
        fromClassRoom = getArguments().getBoolean("KEY_FROM_CLASS_ROOM", false);
        headerView = (CommonHeaderView) findView(ViewIds.mHeaderView);
        if(fromClassRoom){
            headerView.setVisibility(View.GONE);
        }else {
            headerView.setListener(this);
        }
        headerView.setRightVisible(false);
        headerView.setRightTitle("");
        headerView.setListener(this);

        submitButton = (TextView) findView(ViewIds.btn_submit);
        submitButton.setOnClickListener(this);
        isSubmitting = false;

        // For type 203 the button reads as a confirmation, and onClick opens UploadWrongFragment
        // instead of submitting.
        if (isUploadWrongWork()) {
            submitButton.setText("确认完成作业");
            findView(ViewIds.tv_answer_topic).setVisibility(View.VISIBLE);
        } else {
            submitButton.setText("提交");
            findView(ViewIds.tv_answer_topic).setVisibility(View.GONE);
        }

        // The right header button becomes 保存 only for types other than 202 and 203, and only when
        // school config code 074 is on; onClick sends that button to forceSubmit.
        if (!isRepulseWork() && !isUploadWrongWork()) {
            if (SchoolConfigHelper.isCode074Enabled()) {
                headerView.setRightVisible(true);
                headerView.setRightTitle("保存");
            }
        }

        titleView = (TextView) findView(ViewIds.worktitle);
        noDataView = (NoDataTipView) findView(ViewIds.noDataTipView);
        noDataView.setOnNoDataClickListener(v -> onRetryClick(v));

        resourceView = (HoweWorkResourceView) findView(ViewIds.layout_resource);


        // Looked up only in landscape; refreshView touches it only in that case too.
        if (isLandscape) rightKeyboardLayout = (ConstraintLayout) findView(ViewIds.fl_right_keyboard);

        //资源上的草稿点击回调
        resourceView.setDraftListener((pathList, index) -> onDraftSelected(pathList, index));
        // With no homework bean, the tip's click is rebound from retry to onNoDataBack, because
        // loadDetail would dereference the null homeWork.
        if (homeWork == null) {
            noDataView.setLoadFailText("作业数据错误，请点击返回，重新获取数据后再试");
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setOnNoDataClickListener(v -> onNoDataBack(v));
        }
    }

    private void onNoDataBack(View v) {
        finishPage();
    }

    @Override
    public boolean a() {
        // Shows the exit handling of confirmExit and returns true in every case.
        confirmExit();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_submit) {
            // Covers both a failed first load and a detail that has no question data.
            if (detailModel == null || detailModel.getBigQuesList() == null) {
                ToastUtils.show("没有作业数据");
                return;
            }
            if (isUploadWrongWork()) {
                // Type 203 hands the loaded detail to UploadWrongFragment instead of submitting
                // here.
                start(UploadWrongFragment.Companion.newInstance(getArguments(), detailModel));
            } else {
                // getAnswerState supplies unDoNum, the count of unanswered questions, and
                // canSubmit; the choice of dialog depends on both and on the homework type.
                HomeWorkSubmitInfo info = SubmitHomeWorkHelper.getAnswerState(detailModel);
                // Type 203 has already been handled above, so here isConfirm simply means "not
                // type 202"; for 202 the second button may save instead of cancel.
                boolean isConfirm = !isRepulseWork() && !isUploadWrongWork();
                // Save is offered only outside class-room mode, because forceSubmit does nothing
                // in that mode.
                boolean showSave = !fromClassRoom && SchoolConfigHelper.isCode074Enabled();

                // In each dialog the first callback belongs to the first button label and the
                // second callback to the second. For example, 继续作答 runs ignoreCancel and 提交 runs
                // submitWork.
                if (info.unDoNum == 0) {//都做完了提交
                    if (isConfirm) {
                        CommonDialog.showTwoButtons(getContext(), "提交后不可修改，确定提交吗？", null, "提交", "取消", () -> submitWorkFinal(), () -> ignoreConfirm());
                    } else {
                        CommonDialog.showTwoButtons(getContext(), "提交后不可修改，确定提交吗？", null, "提交", showSave ? "保存" : "取消", () -> submitWorkAgain(), () -> submitFinalIfChecked(showSave));
                    }
                } else {
                    if (isConfirm) {
                        String unansweredTip = "还有 " + info.unDoNum + "题 尚未作答，";
                        // When canSubmit is false the student can only keep answering, because the
                        // single-button dialog has no submit action.
                        if (info.canSubmit()) {
                            CommonDialog.showTwoButtons(getContext(), unansweredTip + "确定提交吗？", null, "继续作答", "提交", () -> ignoreCancel(), () -> submitWork());
                        } else {
                            CommonDialog.showCheck(getContext(), unansweredTip + "继续作答", null, "继续作答",true, () -> ignoreDismiss());
                        }
                    } else {
                        // For type 202 the tip text comes from SubmitHomeWorkHelper, and the
                        // second button saves through forceSubmit only when showSave labelled it
                        // 保存.
                        CommonDialog.showTwoButtons(getContext(), SubmitHomeWorkHelper.getUnansweredTip(detailModel), null, "继续作答", showSave ? "保存" : "取消", () -> ignoreExit(), () -> submitIfChecked(showSave));
                    }
                }
            }

        } else if (id == ViewIds.iv_back) {
            confirmExit();
        } else if (id == ViewIds.tv_right) {
            // For types 202 and 203 the right button opens the report with the repulse count; in
            // all other cases it acts as the save button set up in initViews.
            if (isRepulseWork() || isUploadWrongWork()) {
                HomeWorkReportActivity.launchWithListBeanAndRepulseNum(getContext(), homeWork, detailModel.getWorkInfo().getRepulseNum());
            } else {
                forceSubmit();
            }
        }
    }

    /**
     * Type 202; isDraftSupported also accepts this code.
     */
    private boolean isRepulseWork() {
        return homeWork != null && ("202").equals(homeWork.getHwTypeCode());
    }

    /**
     * Type 203, for which the submit button leads to UploadWrongFragment.
     */
    private boolean isUploadWrongWork() {
        return homeWork != null && ("203").equals(homeWork.getHwTypeCode());
    }

    /**
     * The header save path. Unlike submitForced it sets submitType to 1, and in class-room mode it
     * does nothing at all, leaving isSubmitted false.
     */
    private void forceSubmit() {
        if(!fromClassRoom){
            isSubmitted = true;
            isSubmitting = true;
            detailModel.submitType = 1;
            DraftRepository.saveHomeWorkDetail(detailModel);
            DraftRepository.saveAudioList(detailModel.getWorkInfo().getShwId(), audioList);
            SubmitHomeWorkHelper.submit(AppContext.getApp(),detailModel.getWorkInfo().getShwId(),homeWork,false);
        }

    }

    /**
     * The server response is ignored; success leads to the same local cleanup as an answer that
     * was never uploaded.
     */
    private void onDeleteSuccess(HomeWorkSmallQuesBean mSmallQuesBean, String filePath, int position, Object response) {
        clearAnswer(mSmallQuesBean, filePath, position);
    }

    /**
     * Removes the recording held as the first answer resource of a small question, choosing how by
     * how far the upload got. A resId means the server holds the file and must delete it; a url
     * alone means only OSS has it; neither means the file is local only. Local cleanup runs only
     * after the remote delete succeeds.
     */
    private void deleteAudio(HomeWorkSmallQuesBean mSmallQuesBean, int position) {
        // There is nothing to delete when the list is empty or its first entry is the add-button
        // placeholder.
        if (mSmallQuesBean.getAnswerResList().isEmpty() || mSmallQuesBean.getAnswerResList().get(0).isAddButton())
            return;
        HomeWorkAnswerResBean answerResBean = mSmallQuesBean.getAnswerResList().get(0);
        final String mFile = answerResBean.getPath();
        LogUtils.iTag("删除音频", "resId = " + answerResBean.getResId() + " url = " + answerResBean.getUrl() + " path = " + mFile);
        if (!TextUtils.isEmpty(answerResBean.getResId())) {//已上传，请求服务端删除
            MkHttp.request(ApiUrls.getDeleteWorkResourceUrl())
                    .add("shwId", detailModel.getWorkInfo().getShwId())
                    .add("resId", answerResBean.getResId())
                    .asResponse(Object.class)
                    .compose(RxSchedulers.ioToMain())
                    .as(f_2.a(b))
                    .b(o -> onDeleteSuccess(mSmallQuesBean, mFile, position, o), err -> onDeleteError(err));
        } else {
            if (!TextUtils.isEmpty(answerResBean.getUrl())) {//有url，先删除OSS上的文件
                OssHelper.deleteFile(answerResBean.getUrl(), new OssUploadListener() {
                    @Override
                    public void onError(String errorMsg) {
                        // When the OSS delete fails, the answer is kept and only the message is
                        // shown.
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onSuccess() {
                        clearAnswer(mSmallQuesBean, mFile, position);
                    }
                });
            } else {//url为空即未上传
                clearAnswer(mSmallQuesBean, mFile, position);
            }
        }
    }

    /**
     * The local file is deleted and the answer list emptied, the row is redrawn, the path leaves
     * audioList, and then the draft is saved.
     */
    private void clearAnswer(HomeWorkSmallQuesBean mSmallQuesBean, String mFile, int position) {
        FileUtils.delete(mFile);
        mSmallQuesBean.getAnswerResList().clear();
        questionAdapter.notifyItemChanged(position);
        removeAudio(mFile);
        saveDraft();
    }

    private void removeAudio(String filePath) {
        // A null or empty path returns early and leaves the list untouched.
        if (filePath == null || filePath.isEmpty()) return;
        Iterator<HomeWorkAudioBean> iterator = audioList.iterator();
        // Every entry with this path is removed, not just the first; iterator.remove avoids a
        // ConcurrentModificationException while looping.
        while (iterator.hasNext()) {
            HomeWorkAudioBean value = iterator.next();
            if (filePath.equals(value.getPath())) {
                iterator.remove();
            }
        }
    }

    /**
     * 提交作业
     */
    private Unit submitWorkFinal() {
        submitForced();
        // null stands for the Unit value that the Kotlin dialog callback type requires; the other
        // Unit-returning methods here work the same way.
        return null;
    }

    /**
     * 根据条件对作业进行保存
     */
    private Unit submitFinalIfChecked(boolean isConfirm) {
        // The flag is showSave from onClick. The second button saves only when it read 保存, and
        // does nothing when it read 取消.
        if (isConfirm) {
            forceSubmit();
        }
        return null;
    }

    //空实现
    private static Unit ignoreConfirm() {
        return null;
    }

    /**
     * 提交作业
     */
    private Unit submitWorkAgain() {
        submitForced();
        return null;
    }


    /**
     * 根据条件对作业进行保存
     */
    private Unit submitIfChecked(boolean isConfirm) {
        // Behaves like submitFinalIfChecked; it is used by the type 202 dialog shown while
        // questions are still unanswered.
        if (isConfirm) {
            forceSubmit();
        }
        return null;
    }

    //空实现
    private static Unit ignoreExit() {
        return null;
    }

    /**
     * 提交作业
     */
    private Unit submitWork() {
        submitForced();
        return null;
    }

    //空实现
    private static Unit ignoreDismiss() {
        return null;
    }

    //空实现
    private static Unit ignoreCancel() {
        return null;
    }

    /**
     * Submit path for the confirm dialogs. Both flags are set first, which stops L from
     * overwriting the draft and the countdown's onAutoSubmit from acting. The draft and audio list
     * are then stored before the hand-off.
     */
    private void submitForced() {
        isSubmitted = true;
        isSubmitting = true;
        DraftRepository.saveHomeWorkDetail(detailModel);
        DraftRepository.saveAudioList(detailModel.getWorkInfo().getShwId(), audioList);
        SubmitHomeWorkHelper.submit(AppContext.getApp(),detailModel.getWorkInfo().getShwId(),homeWork,false);
    }


    /**
     * 删除音频失败回调
     * @param error
     */
    private void onDeleteError(Throwable error) {
        // A non-empty submit time means the homework was already submitted, so a fixed message
        // replaces the server's error text.
        if (!detailModel.getWorkInfo().getSubmitTime().isEmpty()){
            ToastUtils.show("作业已提交不能删除作答数据");
        }else ToastUtils.show(error.getMessage());

    }

    /**
     * Routes child clicks by view id. Small-question rows can add or delete audio; rows can also
     * show comments or open the answer history for a big or small question.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = questionAdapter.getItem(position);
        if (item == null) return;
        HomeWorkQuesItemModel quesItemModel = (HomeWorkQuesItemModel) item;
        int id = view.getId();
        if (id == ViewIds.imv_add_audio) {
            startAudioRecord(position);
        } else {
            if (id == ViewIds.img_delete_audio) {//删除音频
                // Deletion applies only to small-question rows, and playback is stopped before the
                // file is removed.
                if (quesItemModel.t instanceof HomeWorkSmallQuesBean) {
                    HomeWorkSmallQuesBean mSmallQuesBean = (HomeWorkSmallQuesBean) quesItemModel.t;
                    AudioPlayManager.INSTANCE.stop();
                    deleteAudio(mSmallQuesBean, position);
                }
            } else if (id == ViewIds.tv_comment_mark) {//查看评语
                if (quesItemModel.t instanceof HomeWorkBigQuesBean) {
                    HomeWorkBigQuesBean bigQuesBean = (HomeWorkBigQuesBean) quesItemModel.t;
                    // A big question that is both corrected and a photo question shows its single
                    // comment; any other big question passes its small-question list to the dialog
                    // instead.
                    if (bigQuesBean.getIsCorrect() == 1 && bigQuesBean.getIsPhoto() == 1) {
                        new HwCommentDialog(getContext(), bigQuesBean.getComment(), new ArrayList<>(), true, -1).dismissPopup();
                    } else {
                        new HwCommentDialog(getContext(), "", bigQuesBean.getSmallQuesList(), false, -1).dismissPopup();
                    }
                }
                if (quesItemModel.t instanceof HomeWorkSmallQuesBean) {
                    HomeWorkSmallQuesBean smallBean = (HomeWorkSmallQuesBean) quesItemModel.t;
                    new HwCommentDialog(getContext(), smallBean.getComment(), new ArrayList<>(), true, -1).dismissPopup();
                }
            } else if (id == ViewIds.tv_history_answer) {//查看历史作答
                // Big questions are sent with level 1 and their bigId, small questions with level
                // 2 and their smallId; a row of neither type sends empty strings.
                String queId = "";
                String queLevel = "";
                if (quesItemModel.t instanceof HomeWorkBigQuesBean) {
                    HomeWorkBigQuesBean bigQuesBean = (HomeWorkBigQuesBean) quesItemModel.t;
                    queId = bigQuesBean.getBigId();
                    queLevel = "1";
                }
                if (quesItemModel.t instanceof HomeWorkSmallQuesBean) {
                    HomeWorkSmallQuesBean smallBean = (HomeWorkSmallQuesBean) quesItemModel.t;
                    queId = smallBean.getSmallId();
                    queLevel = "2";
                }
                LookHistoryEntity mEntity = new LookHistoryEntity();

                mEntity.setCardId(homeWork.getCardId());
                mEntity.setRepulseNum(detailModel.getWorkInfo().getRepulseNum());
                mEntity.setQueId(queId);
                mEntity.setQueLevel(queLevel);
                mEntity.setShwId(homeWork.getShwId());
                // The entity is passed to HwHistoryAnswerFragment as JSON.
                b.x(HwHistoryAnswerFragment.Companion.newInstance(GsonUtil.toJson(mEntity)));
            }
        }
    }

    private void onTalriMexResult(BaseQuickAdapter adapter, int resultCode, Intent data) {
        // A return without an intent changes nothing; resultCode itself is never checked.
        if (data == null) return;
        // These extra keys must match the ones written in openTalriMex.
        TalriMexStuAnswerBean.AnswerBean answerBean = data.getParcelableExtra("FILL_EVA_ANSWER");
        String smallId = data.getStringExtra("FILL_EVA_SMALL_ID");
        int index = data.getIntExtra("FILL_EVA_BLANK_INDEX", 0);
        // Every small-question row with the returned smallId is updated.
        for (HomeWorkQuesItemModel mData : questionAdapter.getData()) {
            if (mData.t instanceof HomeWorkSmallQuesBean && ((HomeWorkSmallQuesBean) mData.t).getSmallId().equals(smallId)) {
                HomeWorkSmallQuesBean data2 = (HomeWorkSmallQuesBean) mData.t;
                // The stored answer is JSON text. It is parsed into a bean, one blank is changed,
                // and the bean is written back as JSON.
                TalriMexStuAnswerBean bean = TalriMexAnswerConverter.getStuAnswerOrEmpty(data2.getAnswer(), data2.getStuAnswer());
                // An index past the parsed blanks is ignored; for example, index 2 with only two
                // blanks does nothing.
                if (bean.getAnswer() != null && bean.getAnswer().size() > index) {
                    TalriMexStuAnswerBean.AnswerBean stuAnswer = bean.getAnswer().get(index);
                    // An empty returned answer leaves the blank unchanged.
                    if (answerBean.getStuAnswer() != null && stuAnswer != null && !TextUtils.isEmpty(answerBean.getStuAnswer())) {
                        stuAnswer.setStuAnswer(answerBean.getStuAnswer());
                        stuAnswer.setContainFormula(answerBean.isContainFormula());
                        stuAnswer.setStuAddress(answerBean.getStuAddress());
                        data2.setStuAnswer(GsonUtil.toJson(bean));
                        // This adapter is the one openTalriMex received, and it is refilled from
                        // the re-parsed JSON so that it shows exactly what was stored.
                        adapter.replaceData(TalriMexAnswerConverter.getStuAnswerOrEmpty(data2.getAnswer(), data2.getStuAnswer()).getAnswer());
                        saveDraft();
                        LogUtils.dTag(TAG, "onActivityResult TalriMexStuAnswerBean  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(data2));
                    }
                }
            }
        }
    }
    /**
     * 打开填空式作业界面
     *
     * @param adapter   父控件
     * @param data
     * @param smallId      小题id
     * @param position  空位索引
     */
    public void openTalriMex(BaseQuickAdapter adapter, TalriMexStuAnswerBean.AnswerBean data, String smallId, int position) {
        // The result comes back through DLauncher's callback to onTalriMexResult. The keys below
        // are read there.
        Intent intent = new Intent(b, HomeWorkTalriMexActivity.class);
        intent.putExtra("FILL_EVA_ANSWER", data);
        intent.putExtra("FILL_EVA_SMALL_ID", smallId);
        intent.putExtra("FILL_EVA_BLANK_INDEX", position);
        intent.putExtra("FILL_EVA_SUBJECT_ID", detailModel.getWorkInfo().getSubjectId());
        // The lambda captures adapter, so the result updates the same list that opened the editor.
        DLauncher.init(this).startActivityForResult(intent, (resultCode, resultIntent) -> onTalriMexResult(adapter, resultCode, resultIntent));
    }

    /**
     * 处理通过拍照和选择图片添加的作答
     *
     * @param adapter
     * @param dataList 当前已选择的所有添加路径
     * @param position 选中的图标
     */
    public
    void onAddImageClick(final BaseQuickAdapter adapter, final List<HomeWorkAnswerResBean> dataList, int position) {
        // Only the add-button entry reacts; a tap on an existing picture does nothing here.
        final HomeWorkAnswerResBean bean = dataList.get(position);
        //只处理添加按钮
        if (bean.isAddButton()) {
            // The picture limit is 9 plus DebugFlags.getModeType(). The same bound is checked
            // again for each returned path.
            if (dataList.size() >= 9 + DebugFlags.getModeType()) {
                ToastUtils.show("最多支持添加9张图片");
                return;
            }

            //批注作答按钮
            if (bean.isPizhuButton()) {
                // The Pizhu button asks for storage permission first, and its denial callback
                // below does nothing.
                PermissionHelper.requestWithNotice(b, true,
                        () -> {
                            PizhuAnswerLauncher launcher = new PizhuAnswerLauncher(b, new ResultListener() {

                                @Override
                                public void onResult(int requestCode, List<String> pathList) {
                                    // Once the cap is reached, the remaining returned paths are
                                    // dropped after a single toast.
                                    for (String selectPic : pathList) {
                                        if (dataList.size() >= 9 + DebugFlags.getModeType()) {
                                            ToastUtils.show("最多支持添加9张图片");
                                            break;
                                        }
                                        final HomeWorkAnswerResBean bean = new HomeWorkAnswerResBean(selectPic);
                                        bean.setResType(2);
                                        // A new picture is inserted before the add button when the
                                        // button sits at index size minus getModeType(), which
                                        // keeps the button last; otherwise the picture is
                                        // appended. For example, with getModeType() returning 1
                                        // and the list [pic, pic, add], index 2 holds the button,
                                        // so the new picture goes to index 2 and the button moves
                                        // to index 3.
                                        if (dataList.size() > 0 && dataList.get(dataList.size() - DebugFlags.getModeType()).isAddButton()) {
                                            dataList.add(dataList.size() - DebugFlags.getModeType(), bean);
                                        } else {
                                            dataList.add(bean);
                                        }
                                    }
                                    // The list is redrawn and the draft saved once, after all
                                    // paths have been added.
                                    adapter.notifyDataSetChanged();
                                    saveDraft();

                                }
                            });

                            launcher.launch(detailModel.getWorkInfo().getWorkId(),
                                    bean.getSmallId(),
                                    null,
                                    9,dataList.size() - 2, new DLauncher.Callback() {
                                        @Override
                                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                                            // The launcher is always told request code 4 and
                                            // RESULT_OK along with the returned intent, whatever
                                            // result code actually came back.
                                            launcher.onPictureResult(4, Activity.RESULT_OK, data);
                                        }
                                    });
                            return null;
                        },
                        new Function1<Integer, Unit>() {
                            @Override
                            public Unit invoke(Integer in) {
                                return null;
                            }
                        },
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "是否允许访问设备相机或相册权限，用来进行获取照片");
                return;
            }
            // The picker gets the room left as 9 - (size - getModeType()); for example, with
            // getModeType() returning 1 and a list size of 3 it allows 7. It also gets the
            // countdown's remaining time for this homework.
            TakePhotoWithCropActivity.open(b, 9 - (dataList.size() - DebugFlags.getModeType())
                    , HomeworkPaths.getAnswerDir(),
                    CountdownManager.getInstance().getRemainingMillis(homeWork), "是否允许访问设备相机或相册权限，用来进行获取照片", paths -> onImagesPicked(dataList, adapter, paths));
        }
    }

    /**
     * Result of TakePhotoWithCropActivity. It uses the same cap and insert-before-add-button
     * placement as the Pizhu result, then logs the list.
     */
    private Unit onImagesPicked(List<HomeWorkAnswerResBean> dataList, BaseQuickAdapter adapter, List<String> paths) {
        for (String selectPic : paths) {
            if (dataList.size() >= 9 + DebugFlags.getModeType()) {
                ToastUtils.show("最多支持添加9张图片");
                break;
            }
            final HomeWorkAnswerResBean bean = new HomeWorkAnswerResBean(selectPic);
            bean.setResType(2);
            if (dataList.size() > 0 && dataList.get(dataList.size() - DebugFlags.getModeType()).isAddButton()) {
                dataList.add(dataList.size() - DebugFlags.getModeType(), bean);
            } else {
                dataList.add(bean);
            }
        }
        // The redraw and save happen once, after the loop, even when the cap stopped the loop
        // early.
        adapter.notifyDataSetChanged();
        LogUtils.dTag(TAG, "onItemImageClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  imgsList = " + GsonUtil.toJson(dataList));
        saveDraft();
        return null;
    }

    /**
     * 初始化资源数据
     */
    private void refreshView() {
        // Reset first: only the landscape layout without resources fills workTitle, and
        // initQuestionList reads it for the remark header row.
        workTitle = "";
        // fromCR carries class-room mode into the model that is saved with the draft.
        if (detailModel != null) detailModel.fromCR = fromClassRoom;
        // With no detail, for example after a failed first load with no cache, the title is
        // cleared, resources are hidden, and no timer, list or countdown is set up.
        if (detailModel == null || detailModel.getWorkInfo() == null) {
            titleView.setText("");
            resourceView.setVisibility(View.GONE);

            return;
        }

        // When resources exist, the resource view shows them from index 0, and in landscape the
        // submit button is shown alongside them.
        if (detailModel.getQuesResourceList() != null && detailModel.getQuesResourceList().size() > 0) {//设置资源列表
            resourceView.setVisibility(View.VISIBLE);
            resourceView.setShowDraft(isDraftSupported(), homeWork.getShwId());
            resourceView.setResourceMin(detailModel.getQuesResourceList(), 0);
            if (isLandscape) submitButton.setVisibility(View.VISIBLE);

        } else {
            resourceView.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            // Landscape without resources: the keyboard layout is stretched to fill its parent,
            // and the title moves from the title view into the remark header through workTitle.
            if (isLandscape) {
                titleView.setVisibility(View.GONE);
                workTitle = detailModel.getWorkInfo().getTitle();
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                rightKeyboardLayout.setLayoutParams(layoutParams);
            }
        }
        // The type code is copied from the list bean into the detail, so the cached detail carries
        // it too.
        detailModel.getWorkInfo().setHwTypeCode(homeWork.getHwTypeCode());
        titleView.setText(detailModel.getWorkInfo().getTitle());

        //计算后的作业计时时长
        int duration = CountdownManager.maxOfParsedValue(homeWork.getShwId(), detailModel.getWorkInfo().getHwDuration());
        detailModel.getWorkInfo().setHwDuration(duration);

        //开启定时器更新ui显示
        timer = new DelayedTicker();
        // The ticker runs every 1000 ms with duration as its starting count; each tick goes to
        // onTimerTick.
        timer.start(1000, elapsed -> onTimerTick(elapsed), duration);
        showTime(duration);
        // Runs after workTitle has been settled above, because the remark header row copies it.
        initQuestionList();

        //自动提交的作业开启倒计时
        if (homeWork.getIsAutoSubmit() == 1 && homeWork.getIsRepulse() != 1) {
            CountdownManager.getInstance().addBean(homeWork);
            CountdownManager.getInstance().setSecondaryListener(new CountdownManager.CountdownListener() {

                // Relies on server time: elapsedMillis is refreshed from the response when it is
                // non-zero, and the time left is the end time minus that server time.
                private void handleServerTime(StuHwInfoResponse response) {
                    if (response.getResponsetime() != 0L) {
                        CountdownManager.getInstance().elapsedMillis = response.getResponsetime();
                    }
                    long endTime = DateUtils.string2Millis(response.getData().getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                    // Integer division gives whole seconds. For example, 12500 ms left gives 12,
                    // which extends the countdown, while 5999 ms gives 5, which is not above 5, so
                    // the homework is submitted.
                    long remainingSeconds = (endTime - CountdownManager.getInstance().elapsedMillis) / 1000L;
                    //按服务器时间仍有剩余则更新结束时间，否则自动提交
                    if (remainingSeconds > 5L) {
                        // The bean gets the server's end time, timestamp and seconds left, and
                        // addBean registers it with the countdown again.
                        homeWork.setEndTime(response.getData().getEnd_time());
                        homeWork.setEndTimeString(null);
                        homeWork.setEndTimeStamp(endTime);
                        homeWork.setRemainingTime(remainingSeconds);
                        CountdownManager.getInstance().addBean(homeWork);
                    } else {
                        autoSubmitAndExit();
                    }
                }

                // Any failure, including a response code other than 1 that is turned into an error
                // below, submits the homework immediately.
                private void handleServerError(Throwable error) {
                    ToastUtils.show(error.getMessage());
                    autoSubmitAndExit();
                }

                @Override
                public void onAutoSubmit(String shwId, int seconds) {
                    LogUtils.iTag("subhomework", "计时器时间到: shwid = " + shwId + " 当前作业shwid = " + homeWork.getShwId());
                    // Ignored once a manual submit has started, so expiry cannot submit a second
                    // time.
                    if (isSubmitting) return;

                    // Expiry for any other shwId is ignored.
                    if (TextUtils.equals(homeWork.getShwId(), shwId)) {
                        MkHttp.request(HwInfoApi.getStuHwInfoUrl())
                                .add("shwId", homeWork.getShwId())
                                .asClass(StuHwInfoResponse.class)
                                .flatMap(new io.reactivex.functions.Function<StuHwInfoResponse, SingleSource<StuHwInfoResponse>>() {
                                    @Override
                                    public SingleSource<StuHwInfoResponse> apply(StuHwInfoResponse r) {
                                        // A response code other than 1 becomes an error so that it
                                        // reaches handleServerError.
                                        if (r.getCode() != 1) {
                                            return Single.error(new Exception(r.getMsg()));
                                        }
                                        return Single.just(r);
                                    }
                                })
                                .as(f_2.a(b))
                                .b(data -> handleServerTime(data), error -> handleServerError(error));

                    }
                }

                @Override
                public void onCountdownTick(String title, String shwId, int rest) {
                    // A tick for this homework that carries a title replaces the header title, the
                    // same place showTime writes to.
                    if (TextUtils.equals(homeWork.getShwId(), shwId) && !TextUtils.isEmpty(title)) {
                        headerView.setTitle(title);
                    }
                }
            });
        }

    }

    /**
     * 加载作业详情
     */
    private void loadDetail() {
        // Hides the tip while loading; doFinally sets its visibility again when the request ends.
        if (noDataView != null) noDataView.setVisibility(View.GONE);
        // firstType 2 uses the autonomy-work endpoint; every other value uses the regular
        // do-homework endpoint.
        String url = homeWork.getFirstType() == 2 ? ApiUrls.getAutonomyWorkUrl() : ApiUrls.getDoHomeworkUrl();
        MkHttp.request(url)
                .add("shwId", homeWork.getShwId())
                .asResponse(HomeWorkDetailModel.class)
                .compose(RxSchedulers.ioToMain())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // The tip is visible whenever detailModel is still null at this point, so
                        // a failed first load shows the retry tip.
                        if (noDataView != null)
                            noDataView.setVisibility(detailModel == null ? View.VISIBLE : View.GONE);
                    }
                })
                .as(f_2.a(b))
                .b(data -> onDetailLoaded(data), error -> onDetailError(error));
    }

    private void onDetailLoaded(HomeWorkDetailModel data) {
        detailModel = data;
        // The merge runs before refreshView, so the list is built from server data plus unsent
        // local answers, and the merged result has already been saved.
        mergeCachedData();
        refreshView();
        // Later failures reuse the tip with a reload message.
        if (noDataView != null) noDataView.setLoadFailText("数据错误，请点击重新加载");
        // A type 202 homework with a positive repulse count turns the right button into 历史作答,
        // which onClick routes to the report.
        if (isRepulseWork() && detailModel.getWorkInfo().getRepulseNum() > 0) {
            headerView.setRightVisible(true);
            headerView.setRightTitle("历史作答");
        }
        // RxLife hands the result over on a later main-thread turn, after doFinally has run.
        if (noDataView != null) noDataView.setVisibility(View.GONE);
    }

    /**
     * 加载失败时使用本地缓存的作业数据初始化页面
     *
     * @param error
     */
    private void onDetailError(Throwable error) {
        ToastUtils.show(error.getMessage());
        if (noDataView != null) noDataView.setLoadFailText("加载失败，请点击重新加载");
        // Falls back to the cached detail. Without a cache, detailModel keeps its previous value,
        // and refreshView on a null detail only clears the page.
        HomeWorkDetailModel cacheData = DraftRepository.getHomeWorkDetail(homeWork.getShwId(), true);
        if (cacheData != null) detailModel = cacheData;
        refreshView();
    }

    private void onRetryClick(View v) {
        loadDetail();
    }

    /**
     * 定时时间更新回调
     *
     * @param duration
     */
    private void onTimerTick(int duration) {
        if (detailModel != null) {
            // The tick's count becomes the hwDuration of the detail and is also saved per shwId
            // through saveHwDuration, on every tick.
            detailModel.getWorkInfo().setHwDuration(duration);
            showTime(duration);
            DraftRepository.saveHwDuration(detailModel.getWorkInfo().getShwId(), detailModel.getWorkInfo().getHwDuration());//将本地的数据更新工作时长
        }
    }

    /**
     * 答案草稿
     *
     * @param pathList
     * @param index
     */
    private void onDraftSelected(List pathList, int index) {
        // Stored drafts take precedence. Only when none exist is a fresh list built with one entry
        // per resource path, each with equal source and current path and the current time as its
        // stamp.
        List<HomeWorkDraftBean> draftList = new ArrayList<>();
        draftList = DraftRepository.getDraftList(homeWork.getShwId());
        if (draftList.isEmpty()) {
            for (int i = 0; i < pathList.size(); i++) {
                HomeWorkDraftBean draftResBean = new HomeWorkDraftBean();
                draftResBean.setCorrectTimeStamp(System.currentTimeMillis());
                draftResBean.setSourceUrl((String) pathList.get(i));
                draftResBean.setNowPath((String) pathList.get(i));
                draftList.add(draftResBean);
            }
        }

        // DraftCallback receives the result and redraws the resource view at the image index it
        // returns.
        HomeWorkDraftActivity.Companion.start(b, index, homeWork.getShwId(), draftList, new DraftCallback(this));
    }


    private void showTime(int remainingDuration) {
        // In that case the header title comes from the countdown's onCountdownTick instead.
        if (homeWork.getIsAutoSubmit() == 1 && homeWork.getRemainingTime() < 900) { // 自动提交且剩余不足15分钟时不显示计时
            return;
        }
        // Minutes and seconds with no hour field: 125 gives 02:05 and 3725 gives 62:05.
        String timeString = String.format(Locale.getDefault(), "%02d:%02d", remainingDuration / 60, remainingDuration % 60);
        headerView.setTitle(timeString);
    }

    /**
     * 打开录音弹框
     *
     * @param position
     */
    private void startAudioRecord(final int position) {
        // Stored before validation. replaceAudioAnswer and the dialog's onDelete redraw this row
        // later, so opening another recording session overwrites it.
        selectedPosition = position;
        Object item = questionAdapter.getItem(position);
        if (item == null) {
            ToastUtils.show("题目未发现！");
            return;
        }
        HomeWorkQuesItemModel quesItemModel = (HomeWorkQuesItemModel) item;
        if (!(quesItemModel.t instanceof HomeWorkSmallQuesBean)) {
            ToastUtils.show("非小题！");
            return;
        }

        final HomeWorkSmallQuesBean smallQuesBean = (HomeWorkSmallQuesBean) quesItemModel.t;
        final String smallId = smallQuesBean.getSmallId();
        final String shwId = homeWork.getShwId();
        HomeWorkAudioBean audioBean = new HomeWorkAudioBean();
        audioBean.setSmallId(smallId);

        // The dialog's bean starts from the duration, path and url of the first existing answer,
        // when there is one.
        if (!smallQuesBean.getAnswerResList().isEmpty()) {
            HomeWorkAnswerResBean oldRes = smallQuesBean.getAnswerResList().get(0);
            audioBean.setDuration(oldRes.getDuration());
            if (oldRes.getPath() != null) {
                audioBean.setPath(oldRes.getPath());
            }
            if (oldRes.getUrl() != null) {
                audioBean.setUrl(oldRes.getUrl());
            }
        }

        audioRecordDialog = new HomeworkAudioRecordDialog(b, audioBean, shwId, audioList, new HomeworkAudioRecordDialog.RecordListener() {

            private void replaceOnSuccess(HomeWorkSmallQuesBean smallQuesBean, HomeWorkAnswerResBean bean, Object o) {
                replaceAudioAnswer(smallQuesBean, bean);
            }

            private void handleUploadError(Throwable error) {
                ToastUtils.show(error.getMessage());
            }


            @Override
            public void onRecordFinished(int duration, @NonNull String filePath) {
                LogUtils.dTag(TAG, "onFinish", duration, filePath);
                HomeWorkAnswerResBean bean = new HomeWorkAnswerResBean(filePath);
                bean.setDuration(duration);
                bean.setResType(3);
                // When the old answer has a resId, it is deleted on the server first, and the new
                // recording is applied only if that succeeds; on failure the old answer stays and
                // the error is shown.
                if (!smallQuesBean.getAnswerResList().isEmpty()) {
                    HomeWorkAnswerResBean oldRes = smallQuesBean.getAnswerResList().get(0);
                    if (oldRes.getResId() != null) {
                        MkHttp.request(ApiUrls.getDeleteWorkResourceUrl())
                                .add("shwId", shwId)
                                .add("resId", oldRes.getResId())
                                .asResponse(Object.class)
                                .compose(RxSchedulers.ioToMain())
                                .as(f_2.a(b))
                                .b(o -> replaceOnSuccess(smallQuesBean, bean, o), err -> handleUploadError(err));
                    } else {
                        replaceAudioAnswer(smallQuesBean, bean);
                    }
                } else {
                    replaceAudioAnswer(smallQuesBean, bean);
                }
                LogUtils.dTag(TAG, "AudioFinishRecord  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + shwId + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
            }

            @Override
            public void onDelete() {
                LogUtils.dTag(TAG, "onDelete");
                // Uses selectedPosition, the row this dialog was opened for.
                deleteAudio(smallQuesBean, selectedPosition);
            }
        });
        //设置最大时长
        audioRecordDialog.setMaxDuration(1800);
        audioRecordDialog.h0();
    }

    private void replaceAudioAnswer(HomeWorkSmallQuesBean smallQuesBean, HomeWorkAnswerResBean bean) {
        // Afterwards the list holds just this recording, at index 0, which is where deleteAudio
        // and startAudioRecord look for it.
        smallQuesBean.getAnswerResList().clear();
        smallQuesBean.getAnswerResList().add(0, bean);
        questionAdapter.notifyItemChanged(selectedPosition);
        saveDraft();
    }

    /**
     * Every answer change comes through here; both values are written so that the cached detail
     * and its recordings stay in step.
     */
    private void saveDraft() {
        DraftRepository.saveHomeWorkDetail(detailModel);
        DraftRepository.saveAudioList(detailModel.getWorkInfo().getShwId(), audioList);
    }

    /**
     * 退出当前页面
     */
    private void finishPage() {
        // Does nothing in class-room mode.
        if(!fromClassRoom) b.finish();
    }

    /**
     * Builds one of two lists from detailModel. For type 203 it is an UploadWrongBigAdapter with a
     * count header; otherwise it is a flat list of big-question and small-question rows shown by
     * questionAdapter.
     */
    private void initQuestionList() {
        questionRecycler = (RecyclerView) findView(ViewIds.questionRecyclerView);
        boolean hasHeader = false;
        // Non-empty remarks become an extra first row whose title is workTitle.
        if (!TextUtils.isEmpty(detailModel.getWorkInfo().getRemarks())) hasHeader = true;
        if (isUploadWrongWork()) {
            List<HomeWorkBigQuesBean> bqList = detailModel.getBigQuesList();
            if(hasHeader){
                HomeWorkBigQuesBean newBean = new HomeWorkBigQuesBean();
                newBean.setTitle(workTitle);
                newBean.setQuestionStem(detailModel.getWorkInfo().getRemarks());
                bqList.add(0,newBean);
            }
            UploadWrongBigAdapter adapter = new UploadWrongBigAdapter(bqList, detailModel.getWorkInfo(), "TYPE_DO_STEP_1", hasHeader, true, null);
            questionRecycler.setAdapter(adapter);
            questionRecycler.setBackgroundResource(0);

            View headLayout = LayoutInflater.from(requireContext()).inflate(LayoutIds.item_upload_wrong_mark, questionRecycler, false);
            TextView tvTopic = headLayout.findViewById(ViewIds.tv_wrong_topic);
            // Counts every small question; for example, big questions with 3 and 4 small questions
            // give 共7题.
            int sum = 0;
            for (HomeWorkBigQuesBean bigBean : detailModel.getBigQuesList()) {
                sum = sum + bigBean.getSmallQuesList().size();
            }
            tvTopic.setText("作业题号");
            TextView tvCount = headLayout.findViewById(ViewIds.tv_wrong_count);
            tvCount.setText(String.format("共%s题", sum));
            adapter.addHeaderView(headLayout);
        } else {

            final List<HomeWorkQuesItemModel> dataList = new ArrayList<>();
            List<HomeWorkBigQuesBean> bqList = detailModel.getBigQuesList();
            // Each big-question row is followed by the rows of its small questions.
            for (HomeWorkBigQuesBean bq : bqList) {
                dataList.add(new HomeWorkQuesItemModel(bq, true, bq.getTypeId()));
                for (HomeWorkSmallQuesBean sq : bq.getSmallQuesList()) {
                    // Small questions of type 3 or 6 are listed only when their big question's
                    // isPhoto is not 1; typeId must be numeric, or parseInt throws.
                    if(3 != Integer.parseInt(sq.getTypeId()) && 6 != Integer.parseInt(sq.getTypeId())){
                        dataList.add(new HomeWorkQuesItemModel(sq, false, sq.getTypeId()));
                    }else {
                        if(bq.getIsPhoto() != 1){
                            dataList.add(new HomeWorkQuesItemModel(sq, false, sq.getTypeId()));
                        }
                    }
                }
            }
            // The end flag is set before the remark row is inserted at index 0, so it still marks
            // the last question row.
            if (dataList.size() > 0) dataList.get(dataList.size() - 1).setEnd(true);
            if(hasHeader){
                //作业备注作为头部
                HomeWorkBigQuesBean newBean = new HomeWorkBigQuesBean();
                newBean.setTitle(workTitle);
                newBean.setQuestionStem(detailModel.getWorkInfo().getRemarks());
                dataList.add(0,new HomeWorkQuesItemModel(newBean,true,newBean.getTypeId()));
            }
            // The adapter's answer callbacks change the small-question beans in place and then
            // save the draft.
            questionAdapter = new HomeWorkQuestionRecyclerViewAdapter(detailModel.getWorkInfo().getSubjectId(), detailModel.getWorkInfo(), dataList, new TalriMexAnswerListener() {
                @Override
                public void onAnswersChanged(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> dataList, int position) {
                    onAddImageClick(adapter, dataList, position);

                }

                @Override
                public void onSubmit() {
                    saveDraft();
                }

                @Override
                public void onQuestionClick(HomeWorkSmallQuesBean smallQuesBean, int pos) {
                    // pos 1 stands for A and any other pos for B, and tapping the stored choice
                    // again clears it. With A stored, pos 1 gives an empty answer and pos 2 gives
                    // B.
                    if (smallQuesBean.getStuAnswer().equals("A") && pos == 1) {
                        smallQuesBean.setStuAnswer("");
                    } else if (smallQuesBean.getStuAnswer().equals("B") && pos == 2) {
                        smallQuesBean.setStuAnswer("");
                    } else {
                        smallQuesBean.setStuAnswer(pos == 1 ? "A" : "B");
                    }
                    saveDraft();
                    LogUtils.dTag(TAG, "onItemMultipleChoiceClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
                }

                @Override
                public void onQuestionAction(HomeWorkSmallQuesBean smallQuesBean, int pos) {
                    LogUtils.dTag(TAG, "onItemSingleChoiceClick position = " + pos + " optionStringList = " + GsonUtil.toJson(smallQuesBean.getOptionStringList()));
                    // Single choice: picking the stored option again clears it, and picking
                    // another option replaces it.
                    String stuAnswer = smallQuesBean.getOptionStringList().get(pos);
                    if (stuAnswer.equals(smallQuesBean.getStuAnswer())) {
                        stuAnswer = "";
                    }
                    smallQuesBean.setStuAnswer(stuAnswer);
                    saveDraft();
                    LogUtils.dTag(TAG, "onItemSingleChoiceClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
                }

                @Override
                public void onQuestionReset(HomeWorkSmallQuesBean smallQuesBean, int pos) {
                    String stuAnswer = smallQuesBean.getOptionStringList().get(pos);
                    // Multiple choice is kept as a comma list, and TextUtils.split of an empty
                    // answer yields no items. With A,C stored, tapping B gives A,B,C and tapping C
                    // gives A.
                    ArrayList<String> dataList = new ArrayList<String>(Arrays.asList(TextUtils.split(smallQuesBean.getStuAnswer(), ",")));
                    if (dataList.contains(stuAnswer)) {
                        dataList.remove(stuAnswer);
                    } else {
                        dataList.add(stuAnswer);
                    }
                    // Sorting ignores case, so the stored order does not depend on the order of
                    // taps.
                    Collections.sort(dataList, String::compareToIgnoreCase);
                    smallQuesBean.setStuAnswer(TextUtils.join(",", dataList));
                    saveDraft();
                    LogUtils.dTag(TAG, "onItemMultipleChoiceClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));

                }

                @Override
                public void onBlankInputChanged(BaseQuickAdapter adapter, TalriMexStuAnswerBean.AnswerBean data, String id, int position) {
                    openTalriMex(adapter, data, id, position);
                    LogUtils.dTag(TAG, "onItemTalriMexClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + " smallId =" + id + "  answerBean = " + GsonUtil.toJson(data));
                }
            });
            questionAdapter.setRemarkHeaderEnabled(hasHeader);
            questionAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
            questionRecycler.setAdapter(questionAdapter);
        }
    }

    //合并作业数据
    private void mergeCachedData() {
        /**
         * 本地有缓存时，把缓存中未上传的作答资源和编辑过的作答合并到服务器数据中
         */
        HomeWorkDetailModel localDetailModel = DraftRepository.getHomeWorkDetail(homeWork.getShwId(), true);
        // With a cache, server questions are matched to cached ones by bigId and smallId. Server
        // data stays the base; only unsent local files and edited answers are taken from the
        // cache.
        if (localDetailModel != null) {
            if (detailModel.getBigQuesList() != null) {
                for (HomeWorkBigQuesBean bigBean : detailModel.getBigQuesList()) {
                    for (HomeWorkBigQuesBean cacheBean : localDetailModel.getBigQuesList()) {
                        // A big question with no cached match keeps its server data unchanged.
                        if (bigBean.getBigId().equals(cacheBean.getBigId())) {
                            for (HomeWorkAnswerResBean cacheAnswerRes : cacheBean.getAnswerResListWithAdd()) {
                                //没有 resId（未上传成功）并且文件本地存在
                                if (TextUtils.isEmpty(cacheAnswerRes.getResId()) && FileUtils.isFileExists(cacheAnswerRes.getPath())) {
                                    bigBean.getAnswerResList().add(cacheAnswerRes);
                                }
                            }
                            // For type 203 the selection is copied from the cache when
                            // correctState is 0 and isRepulse is 0; otherwise every small question
                            // that scored 0 is added to it.
                            if (isUploadWrongWork()) {
                                if( bigBean.getCorrectState() == 0 && homeWork.getIsRepulse() == 0){
                                    bigBean.setSelectSmallList(cacheBean.getSelectSmallList());
                                }else {//得零分的小题加入选中集合
                                    for (HomeWorkSmallQuesBean smallBean : bigBean.getSmallQuesList()) {
                                        if(smallBean.getStuScores() == 0) bigBean.getSelectSmallList().add(smallBean.getSmallId());
                                    }
                                }

                            }

                            for (HomeWorkSmallQuesBean smallBean : bigBean.getSmallQuesList()) {
                                for (HomeWorkSmallQuesBean cacheSmallBean : cacheBean.getSmallQuesList()) {
                                    if (smallBean.getSmallId().equals(cacheSmallBean.getSmallId())) {
                                        for (HomeWorkAnswerResBean cacheAnswerRes : cacheSmallBean.getAnswerResListWithAdd()) {
                                            if (TextUtils.isEmpty(cacheAnswerRes.getResId()) && FileUtils.isFileExists(cacheAnswerRes.getPath())) {
                                                // Type 4 small questions take a cached file only
                                                // while their list is empty, so at most one is
                                                // added. For example, with two cached files and an
                                                // empty server list, only the first is added. Other
                                                // types take every unsent file.
                                                if ((4 != Integer.parseInt(smallBean.getTypeId())) || (4 == Integer.parseInt(smallBean.getTypeId()) && smallBean.getAnswerResList().size() <= 0)) {
                                                    smallBean.getAnswerResList().add(cacheAnswerRes);
                                                }
                                            }
                                        }
                                        // A cached edit overrides the server answer unless the
                                        // cached answer is empty; either way the edit flag is
                                        // carried over.
                                        if (cacheSmallBean.isEditStuAnswer()) {
                                            // 编辑了学生作答
                                            if (!TextUtils.isEmpty(cacheSmallBean.getStuAnswer())) {
                                                // 本机学生作答不为空时，使用本机学生作答
                                                smallBean.setStuAnswer(cacheSmallBean.getStuAnswer(), false);
                                            }
                                            smallBean.setEditStuAnswer(true);
                                        }
                                        // The first matching smallId ends the inner search.
                                        break;
                                    }
                                }
                            }
                            // Likewise, only the first cached big question with a matching bigId
                            // is used.
                            break;
                        }
                    }
                }
            }
        } else {//本地没有缓存数据
            // Without a cache, the same zero-score selection is made for every homework type,
            // skipping big questions with correctState 0 when isRepulse is 0.
            for (HomeWorkBigQuesBean bigBean : detailModel.getBigQuesList()) {
                if(bigBean.getCorrectState() == 0 && homeWork.getIsRepulse() == 0){
                    continue;
                }
                for (HomeWorkSmallQuesBean smallBean : bigBean.getSmallQuesList()) {
                    if(smallBean.getStuScores() == 0) bigBean.getSelectSmallList().add(smallBean.getSmallId());
                }
            }
        }
        // The merged detail and the current audio list are saved immediately, so a later load
        // failure can fall back to them in onDetailError.
        if (detailModel != null) {
            //缓存合并好的作业数据
            DraftRepository.saveHomeWorkDetail(detailModel);
            DraftRepository.saveAudioList(homeWork.getShwId(),audioList);

            LogUtils.dTag(TAG,"subhomework","缓存作业数据: openhomework mergeData dohomeworkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(detailModel));


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeHomeWorkAutoSubmitEvent(AutoSubmitEvent event) {
    }


    /**
     * 确认退出弹框
     */
    private void confirmExit() {
        // firstType 1 asks before leaving and warns that the paper will not be submitted
        // automatically; other types close right away.
        if (homeWork!=null&&homeWork.getFirstType() == 1) {
            CommonDialog.showSimple(getContext(), "考试中途离开，试卷将无法自动提交，确定离开吗？", "离开", new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    finishPage();
                    return null;
                }
            });
        } else {

            finishPage();
        }
    }


}
