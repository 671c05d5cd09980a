/*
 * Gathers a homework's answers, or its correction files, from the draft held in DraftRepository,
 * then submits them. Each new local file goes to object storage one at a time, an ink video may
 * follow, and one HTTP post sends the result. submit() builds a helper and calls begin(), which
 * marks the homework as submitting and collects what to send. The upload chain that follows ends
 * in either doRevise or uploadInkThenSubmit and doSubmit. Every outcome ends in finishSubmit or
 * onSubmitError, which persist the list row's submitState and post a HomeWorkEvent. Static methods
 * check how complete a draft is, report the state of pending submits, and clear cached drafts.
 */
package app.talriMex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.event.HomeWorkEvent;
import app.flags.ApiUrls;
import app.ink.InkRecorder;
import app.ink.Mp4InkRecorder;
import app.orientation.DraftRepository;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitResultResponse;
import com.brasavia.homework.dohomework.model.SubmitHomeWorkQues;
import com.brasavia.homework.dohomework.model.SubmitHomeWorkRes;
import com.brasavia.homework.stuhomeworklist.db.HomeWorkListDateBase;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.oss.OssUploadListener;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.AppUtils;
import com.drabelia.mkbase.utils.DateUtils;
import com.drabelia.mkbase.utils.DeviceUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SubmitHomeWorkHelper {
    /**
     * In-flight helpers keyed by shwId. submit adds an entry, finishSubmit and clearCache remove
     * it, and getSubmitState reads it. A second submit for the same shwId replaces the earlier
     * helper, and an entry whose submit failed stays here with state 3.
     */
    private static Map<String, SubmitHomeWorkHelper> pendingSubmits = new HashMap<>();
    /**
     * Static rather than per helper, so the flag passed to the most recent submit call is the one
     * any pending helper reads in finishSubmit.
     */
    private static boolean keepOpen;
    private String shwId;
    /**
     * Row of the homework list table. Its submitState (0 default, 1 submitting, 2 submitted, 3
     * error) is what getSubmitState reports and what markSubmitting and onSubmitError persist.
     */
    private HomeWorkListBean listBean;
    /**
     * Draft loaded once in the constructor. It may be null, and begin turns that into an error
     * before anything else reads it.
     */
    private HomeWorkDetailModel detailModel;
    private Context context;
    /**
     * Only set when a draft exists; it is stopped in begin and checked for a paused recording
     * before the final submit.
     */
    private InkRecorder inkHelper;
    /**
     * Files to upload, filled by collectAllAnswers or collectAllCorrect in question order.
     * uploadResources walks it by position, so a 1-based position in an error message refers to
     * this order.
     */
    private List<HomeWorkAnswerResBean> answerResList;
    /**
     * Objective answers only, serialised as workJson in doSubmit and left empty on the revise
     * path.
     */
    private List<SubmitHomeWorkQues> submitQuesList;

    /**
     * A null listBean is replaced by a fresh bean built from shwId, so the later state writes and
     * database inserts always have a row to work on.
     */
    private SubmitHomeWorkHelper(Context context, String shwId, HomeWorkListBean listBean) {
        this.context = context;
        this.shwId = shwId;
        if (listBean == null) {
            this.listBean = new HomeWorkListBean(shwId);
        } else {
            this.listBean = listBean;
        }
        detailModel = DraftRepository.getDetailModel(shwId);
        answerResList = new ArrayList<>();
        submitQuesList = new ArrayList<>();
        // The recorder is looked up by the work's workId, not by shwId, and is left null when no
        // draft exists; begin returns early in that case before it calls stop().
        inkHelper = detailModel == null ? null : Mp4InkRecorder.getInstance(detailModel.getWorkInfo().getWorkId());
    }

    private Boolean isObjectiveQues(HomeWorkSmallQuesBean smallQuesBean) {
        return smallQuesBean.isObjQues();
    }

    /**
     * Objective questions add one SubmitHomeWorkQues carrying the stored answer string.
     * Non-objective photo questions tag each new local file and append it to answerResList. A
     * non-objective question that is not a photo question contributes nothing.
     */
    private void collectSmallAnswer(HomeWorkBigQuesBean homeWorkBigQuesBean, HomeWorkSmallQuesBean homeWorkSmallQuesBean) {
        // 小题
        if (isObjectiveQues(homeWorkSmallQuesBean)) {
            // Integer.parseInt only runs when autoSubmit is true, thanks to short-circuit
            // evaluation, and then throws on a non-numeric typeId. The generated JSON is written
            // back into the bean, so the same string is sent and stays on the draft.
            if (detailModel.autoSubmit && Integer.parseInt(homeWorkSmallQuesBean.getTypeId()) == 7 && TextUtils.isEmpty(homeWorkSmallQuesBean.getStuAnswer())) {
                homeWorkSmallQuesBean.setStuAnswer(GsonUtil.toJson(TalriMexAnswerConverter.buildEmptyStuAnswer(homeWorkSmallQuesBean.getAnswer())));
            }
            // The smallSubId argument may be null for ordinary small questions and is passed
            // through unchanged.
            submitQuesList.add(new SubmitHomeWorkQues(homeWorkBigQuesBean.getBigId(), homeWorkSmallQuesBean.getSmallId(),
                    homeWorkSmallQuesBean.getSmallSubId(), homeWorkSmallQuesBean.getStuAnswer()));
        } else {
            //拍照题
            if (homeWorkSmallQuesBean.getIsPhoto() == 1) {
                // 遍历答案
                int index = 1;
                // index counts every real entry, including ones already uploaded, so positions
                // match the visible list. For example, with entries [uploaded A, new B, add
                // button], A is skipped but moves index to 2, and B gets index 2.
                for (HomeWorkAnswerResBean answerResBean : homeWorkSmallQuesBean.getAnswerResListWithAdd()) {
                    // Entries with a non-empty resId already exist on the server and are neither
                    // re-tagged nor re-uploaded.
                    if (!answerResBean.isAddButton() && TextUtils.isEmpty(answerResBean.getResId())) {
                        answerResBean.setBigId(homeWorkBigQuesBean.getBigId());
                        answerResBean.setSmallId(homeWorkSmallQuesBean.getSmallId());
                        answerResBean.setIndex(index);
                        // The small question's own score is copied onto each file; big-question
                        // files instead take a parsed totalScore.
                        answerResBean.setScore(homeWorkSmallQuesBean.getScore());
                        if (homeWorkSmallQuesBean.getSmallSubId() != null) {
                            answerResBean.setSmallSubId(homeWorkSmallQuesBean.getSmallSubId());
                        }
                        // A typeId of "4" maps to resType 3 and every other type to 2; the
                        // correction paths use 9 and 8 instead.
                        if ("4".equals(homeWorkSmallQuesBean.getTypeId())) {
                            answerResBean.setResType(3);
                        } else {
                            answerResBean.setResType(2);
                        }
                        // 自动提交时只收集本地存在的文件
                        if (detailModel.autoSubmit) {
                            // During auto submit, entries whose file is gone are dropped so the
                            // upload chain cannot stop on them. A manual submit keeps them, and
                            // uploadResources then reports the missing file by its position.
                            if (FileUtils.isFileExists(answerResBean.getPath())) {
                                answerResList.add(answerResBean);
                            }
                        } else {
                            answerResList.add(answerResBean);
                        }
                        // The missing-file log is written whether or not the entry was kept, so
                        // auto-submit drops still leave a trace.
                        if (!FileUtils.isFileExists(answerResBean.getPath())) {
                            LogUtils.iTag("subHomeWork", "setAnswerList isFileExists = " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + " homeWorkDetailModel.autoSubmit = " + (detailModel.autoSubmit ? "true" : "false") + "  本地文件不存在 answerResBean = " + GsonUtil.toJson(answerResBean));
                        }
                    }
                    if (!answerResBean.isAddButton()) {
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Traversal order decides the order of answerResList and submitQuesList: each big question in
     * turn, then each small question followed by its sub-questions. Photo big questions are
     * collected at big level and their small questions are not visited.
     */
    private void collectAllAnswers() {
        // 遍历大题
        for (HomeWorkBigQuesBean homeWorkBigQuesBean : detailModel.getBigQuesList()) {
            // 大题是否是拍照题
            if (homeWorkBigQuesBean.getIsPhoto() == 1) {
                // 遍历答案
                int index = 1;
                for (HomeWorkAnswerResBean answerResBean : homeWorkBigQuesBean.getAnswerResListWithAdd()) {
                    if (!answerResBean.isAddButton() && TextUtils.isEmpty(answerResBean.getResId())) {
                        answerResBean.setBigId(homeWorkBigQuesBean.getBigId());
                        // Big-level files carry an empty smallId, and smallSubId is not set, which
                        // tells them apart from small-question files.
                        answerResBean.setSmallId("");
                        answerResBean.setIndex(index);
                        if ("4".equals(homeWorkBigQuesBean.getTypeId())) {
                            answerResBean.setResType(3);
                        } else {
                            answerResBean.setResType(2);
                        }
                        // When totalScore is empty the score is left as it was; a non-numeric
                        // totalScore makes Float.parseFloat throw and aborts begin.
                        if (!TextUtils.isEmpty(homeWorkBigQuesBean.getTotalScore())) {
                            answerResBean.setScore(Float.parseFloat(homeWorkBigQuesBean.getTotalScore()));
                        }
                        // 自动提交时只收集本地存在的文件
                        if (detailModel.autoSubmit) {
                            if (FileUtils.isFileExists(answerResBean.getPath())) {
                                answerResList.add(answerResBean);
                            }
                        } else {
                            answerResList.add(answerResBean);
                        }
                        if (!FileUtils.isFileExists(answerResBean.getPath())) {
                            LogUtils.iTag("subHomeWork", "setAnswerList isFileExists = " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + " homeWorkDetailModel.autoSubmit = " + (detailModel.autoSubmit ? "true" : "false") + "  本地文件不存在 answerResBean = " + GsonUtil.toJson(answerResBean));
                        }
                    }
                    // Counted after the upload check for the same reason as in collectSmallAnswer:
                    // positions follow all real entries, uploaded or not.
                    if (!answerResBean.isAddButton()) {
                        index++;
                    }
                }
            } else {
                //遍历小题
                for (HomeWorkSmallQuesBean homeWorkSmallQuesBean : homeWorkBigQuesBean.getSmallQuesList()) {
                    // The small question is collected before its sub-questions, so its entries
                    // come first in both lists.
                    collectSmallAnswer(homeWorkBigQuesBean, homeWorkSmallQuesBean);
                    //有小小题
                    if (homeWorkSmallQuesBean.getSmallSubQuesList().size() > 0) {
                        //遍历小小题
                        for (HomeWorkSmallQuesBean homeWorkSmallQuesBean1 : homeWorkSmallQuesBean.getSmallSubQuesList()) {
                            collectSmallAnswer(homeWorkBigQuesBean, homeWorkSmallQuesBean1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Correction files are only taken from non-objective questions whose isRevise is 1 and
     * reviseState is 0. Each is tagged with ids, a 1-based index, the score, and resType 9 or 8.
     * Unlike answers, every new entry is queued without checking that its file exists.
     */
    private void collectSmallCorrect(HomeWorkBigQuesBean homeWorkBigQuesBean, HomeWorkSmallQuesBean homeWorkSmallQuesBean) {
        // 非客观题：排除 correctMethod == 3 且非拍照的小题，大题为拍照题时不排除
        if (!isObjectiveQues(homeWorkSmallQuesBean)) {
            // Example: correctMethod 3 on a small question that is not a photo question is skipped
            // when its big question is not a photo question either, but is collected when the big
            // question has isPhoto 1.
            if (!(homeWorkSmallQuesBean.getCorrectMethod() == 3 && homeWorkSmallQuesBean.getIsPhoto() != 1) || homeWorkBigQuesBean.getIsPhoto() == 1) {
                //遍历订正题
                int index = 1;
                // index advances for every real entry even when the revise condition below fails,
                // so numbering stays tied to list position.
                for (HomeWorkAnswerResBean homeWorkAnswerResBean : homeWorkSmallQuesBean.getCorrectList()) {
                    if (!homeWorkAnswerResBean.isAddButton() && TextUtils.isEmpty(homeWorkAnswerResBean.getResId())) {
                        // 小题 isRevise == 1 且 reviseState == 0
                        if (homeWorkSmallQuesBean.getIsRevise() == 1 && homeWorkSmallQuesBean.getReviseState() == 0) {
                            // The revise check depends only on the question, so either every new
                            // entry in this list is queued or none is.
                            homeWorkAnswerResBean.setBigId(homeWorkBigQuesBean.getBigId());
                            homeWorkAnswerResBean.setSmallId(homeWorkSmallQuesBean.getSmallId());
                            homeWorkAnswerResBean.setIndex(index);
                            homeWorkAnswerResBean.setScore(homeWorkSmallQuesBean.getScore());
                            if (homeWorkSmallQuesBean.getSmallSubId() != null) {
                                homeWorkAnswerResBean.setSmallSubId(homeWorkSmallQuesBean.getSmallSubId());
                            }
                            // The resType here follows the big question's typeId, not the small
                            // question's.
                            if ("4".equals(homeWorkBigQuesBean.getTypeId())) {
                                homeWorkAnswerResBean.setResType(9);
                            } else {
                                homeWorkAnswerResBean.setResType(8);
                            }
                            answerResList.add(homeWorkAnswerResBean);
                        }
                    }
                    if (!homeWorkAnswerResBean.isAddButton()) {
                        index++;
                    }
                }
            }
        }
    }

    /**
     * A photo big question with isCorrect 1 is handled at big level. Any other big question,
     * including a photo one with isCorrect not 1, falls through to its small questions and their
     * sub-questions.
     */
    private void collectAllCorrect() {
        //遍历大题
        for (HomeWorkBigQuesBean homeWorkBigQuesBean : detailModel.getBigQuesList()) {
            // 拍照大题且 isCorrect == 1 时按大题收集订正文件，否则遍历小题
            if (homeWorkBigQuesBean.getIsPhoto() == 1 && homeWorkBigQuesBean.getIsCorrect() == 1) {
                int index = 1;
                // Same indexing rule as elsewhere: every non-add entry advances index, whether or
                // not it is queued.
                for (HomeWorkAnswerResBean homeWorkAnswerResBean : homeWorkBigQuesBean.getCorrectList()) {
                    if (!homeWorkAnswerResBean.isAddButton() && TextUtils.isEmpty(homeWorkAnswerResBean.getResId())) {
                        // 大题 isRevise == 1 且 reviseState == 0
                        if (homeWorkBigQuesBean.getIsRevise() == 1 && homeWorkBigQuesBean.getReviseState() == 0) {
                            homeWorkAnswerResBean.setBigId(homeWorkBigQuesBean.getBigId());
                            homeWorkAnswerResBean.setSmallId("");
                            homeWorkAnswerResBean.setIndex(index);
                            if ("4".equals(homeWorkBigQuesBean.getTypeId())) {
                                homeWorkAnswerResBean.setResType(9);
                            } else {
                                homeWorkAnswerResBean.setResType(8);
                            }
                            // An empty totalScore leaves the score untouched; a non-numeric one
                            // throws from Float.parseFloat.
                            if (!TextUtils.isEmpty(homeWorkBigQuesBean.getTotalScore())) {
                                homeWorkAnswerResBean.setScore(Float.parseFloat(homeWorkBigQuesBean.getTotalScore()));
                            }
                            answerResList.add(homeWorkAnswerResBean);
                        }
                    }
                    if (!homeWorkAnswerResBean.isAddButton()) {
                        index++;
                    }
                }
            } else {
                for (HomeWorkSmallQuesBean homeWorkSmallQuesBean : homeWorkBigQuesBean.getSmallQuesList()) {
                    collectSmallCorrect(homeWorkBigQuesBean, homeWorkSmallQuesBean);
                    if (homeWorkSmallQuesBean.getSmallSubQuesList().size() > 0) {
                        for (HomeWorkSmallQuesBean homeWorkSmallQuesBean1 : homeWorkSmallQuesBean.getSmallSubQuesList()) {
                            collectSmallCorrect(homeWorkBigQuesBean, homeWorkSmallQuesBean1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point. begin runs before the helper is stored. If begin fails at once, for example
     * because no draft exists, the helper is still stored with listBean state 3, so getSubmitState
     * reports 3 for this shwId.
     */
    public static void submit(Context context, String shwId, HomeWorkListBean workListBean, boolean finishNeedKeepOpen) {
        SubmitHomeWorkHelper helper = new SubmitHomeWorkHelper(context, shwId, workListBean);
        helper.begin();
        pendingSubmits.put(shwId, helper);
        // Written after begin returns and read later by finishSubmit, from whichever helper
        // completes.
        keepOpen = finishNeedKeepOpen;
    }

    /**
     * Sends the collected answers. The upload list is rebuilt from answerResList at this point, so
     * it includes the urls set by uploadResources. The wrong-question ids come from each big
     * question's getSelectSmallList.
     */
    @SuppressLint("CheckResult")
    private void doSubmit() {
        List<SubmitHomeWorkRes> subHomeWorkResList = new ArrayList<>();
        for (HomeWorkAnswerResBean homeWorkAnswerResBean : answerResList) {
            subHomeWorkResList.add(new SubmitHomeWorkRes(homeWorkAnswerResBean));
        }
        List<Object> errorQuesIds = new ArrayList<>();
        for (HomeWorkBigQuesBean homeWorkBigQuesBean : detailModel.getBigQuesList()) {
            // Ids from all big questions are merged into one list and later joined with commas,
            // for example [12, 15] becomes "12,15"; an empty list sends "".
            errorQuesIds.addAll(homeWorkBigQuesBean.getSelectSmallList());
        }

        // 记录日志
        LogUtils.iTag("subHomeWork", "HttpOkGoHelper stuSubmitHomework doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() +
                "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   homeWorkAnswerResBeanList = " + GsonUtil.toJson(answerResList));
        LogUtils.iTag("subHomeWork", "HttpOkGoHelper stuSubmitHomework doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() +
                "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   subHomeWorkQuesList = " + GsonUtil.toJson(submitQuesList));
        LogUtils.iTag("subHomeWork", "HttpOkGoHelper stuSubmitHomework doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() +
                "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   uploadJson = " + GsonUtil.toJson(subHomeWorkResList));

        // 提交类型
        String submitType = detailModel.autoSubmit ? "2" : String.valueOf(detailModel.submitType);

        String url;
        // Endpoint choice is checked in order: listBean firstType 2 wins, then hwType 1 from the
        // draft, else the default. The firstType form field below comes from the draft, not from
        // listBean.
        if (listBean.getFirstType() == 2) {
            url = ApiUrls.getSubmitAutonomyWorkUrl();
        } else if (detailModel.getWorkInfo().getHwType() == 1) {
            url = ApiUrls.getSubmitHomeworkTkUrl();
        } else {
            url = ApiUrls.getSubmitHomeworkUrl();
        }
        // Form fields are built from the draft and the logged-in user. appVersion joins device
        // model, OS release, app version name and device id with underscores.
        MkHttp.post(url)
                .add("shwId", shwId)
                .add("userId", StuUserHelper.getUserInfo(context).getData().getId())
                .add("appVersion", DeviceUtils.getDeviceModel() + "_" + Build.VERSION.RELEASE + "_" + AppUtils.getVersionName() + "_" + DeviceUtils.getDeviceId())
                .add("hwDuration", String.valueOf(detailModel.getWorkInfo().getHwDuration()))
                .add("workJson", GsonUtil.toJson(submitQuesList))
                .add("uploadJson", GsonUtil.toJson(subHomeWorkResList))
                .add("submitType", submitType)
                .add("firstType", String.valueOf(detailModel.getWorkInfo().getFirstType()))
                .add("wrongQueIds", TextUtils.join(",", errorQuesIds))
                .asResponse(HomeWorkSubmitResultResponse.HomeWorkSubmitResult.class)
                .subscribe(homeWorkSubmitResultResponse -> {
                    // submitType is passed on so the success log records which kind of submit
                    // finished.
                    onSubmitSuccess(submitType, homeWorkSubmitResultResponse);
                }, throwable -> {
                    onSubmitFail(throwable);
                });
    }

    /**
     * Sends only the uploaded correction files as reviseJson. The response body is parsed as a
     * plain Object and not read; only success or failure matters.
     */
    @SuppressLint("CheckResult")
    private void doRevise() {
        //提交订正
        List<SubmitHomeWorkRes> resList = new ArrayList<>();
        for (HomeWorkAnswerResBean homeWorkAnswerResBean : answerResList) {
            resList.add(new SubmitHomeWorkRes(homeWorkAnswerResBean));
        }

        String url;
        // hwType 1 selects the alternative revise endpoint, mirroring the split in doSubmit.
        if (detailModel.getWorkInfo().getHwType() == 1) {
            url = ApiUrls.getSubmitReviseTkUrl();
        } else {
            url = ApiUrls.getSubmitReviseUrl();
        }
        MkHttp.post(url)
                .add("shwId", shwId)
                .add("userId", StuUserHelper.getUserInfo(context).getData().getId())
                .add("reviseJson", GsonUtil.toJson(resList))
                .asResponse(Object.class)
                .subscribe(o -> onReviseSuccess(o), throwable -> onReviseFail(throwable));
    }

    /**
     * Runs after all answer files are uploaded. If the recorder is not paused, the submit goes
     * ahead with no ink upload. Otherwise the recording is uploaded first, as long as it exists
     * and its size is above 10.
     */
    private void uploadInkThenSubmit() {
        boolean inkPaused = inkHelper.isPaused();
        if (!inkPaused) {
            doSubmit();
            return;
        }

        String inkMP4Path = inkHelper.getPath();
        if (FileUtils.isFileExists(inkMP4Path) && FileUtils.getFileSize(inkMP4Path) > 10) {
            //inkmp4上传
            String aliMP4Url = "homework/zuodaguiji/" + shwId + ".mp4";
            LogUtils.iTag("subHomeWork", "uploadInkMP4 path= " + inkMP4Path + "   aliurl= " + aliMP4Url);
            // A failed ink upload ends in onSubmitError, and the homework itself is then not
            // posted.
            OssHelper.createForUploadInBucket(aliMP4Url, inkMP4Path, "datedu", new OssUploadListener() {
                @Override
                public void onProgress(float progress) {
                    //上传进度
                }

                @Override
                public void onSuccess() {
                    doSubmit();
                }

                @Override
                public void onFailure(String error) {
                    onSubmitError(error);
                }
            });
            // Written right after the async upload is started, before its outcome is known.
            LogUtils.iTag("post subHomeWork uploadFileResultEvent", "type = 1" + "index = 0" + "result = ");
        } else {
            // A missing or tiny recording file does not block the submit.
            doSubmit();
        }
    }

    /**
     * Records the helper's whole state for a missing file and hands the log to LogUtils.uploadLog
     * with a folder-style prefix.
     */
    @SuppressLint("CheckResult")
    private void logMissingFile(int uploadResIndex) {
        LogUtils.iTag("文件不存在", "version = " + AppUtils.getVersionName(), "index = " + uploadResIndex, "ListBean = " + GsonUtil.toJson(listBean), "QuesBean = " + GsonUtil.toJson(submitQuesList), "ResBean = " + GsonUtil.toJson(answerResList));
        LogUtils.Companion.uploadLog("文件不存在问题/");
    }

    /**
     * Upload chain. Each call handles one position, and the success callback calls the next, so
     * files go up strictly one after another. Example with three entries where the first already
     * has a url and the second file is gone: position 0 is skipped, position 1 stops the chain
     * with the message for file 2, and position 2 is never reached.
     */
    private void uploadResources(int index) {
        // Once index reaches the list size, including index 0 of an empty list, the chain ends and
        // the final post is sent.
        if (answerResList != null && answerResList.size() > index) {
            HomeWorkAnswerResBean answerResBean = answerResList.get(index);

            //跳过已上传的文件
            if (!TextUtils.isEmpty(answerResBean.getUrl())) {
                // A url set by an earlier attempt is kept on the draft by onSubmitError, so a
                // retry skips files that were already uploaded.
                uploadResources(index + 1);
                return;
            }

            // A missing file stops the whole chain. The message uses index + 1 so the number the
            // user sees starts at 1.
            if (!FileUtils.isFileExists(answerResBean.getPath())) {
                // 上传失败提示
                onSubmitError("第 " + (index + 1) + " 个图片或音频本地文件不存在，请删除重新添加");

                // 记录文件不存在的问题
                logMissingFile(index);
                return;
            }

            // The storage path is built from the file's name and shwId.
            String aliurl = ApiUrls.buildUploadPath(FileUtils.getFileName(answerResBean.getPath()), shwId);
            LogUtils.iTag("subHomeWork", "上传 " + "uploadResIndex= " + index + "   aliurl= " + aliurl + "   filesiez:" + FileUtils.getFormatFileSize(answerResBean.getPath()));
            OssHelper.Companion.uploadObjectAsync(
                    aliurl,
                    answerResBean.getPath(),
                    "datedu",
                    new OssUploadListener() {
                        @Override
                        public void onProgress(float progress) {

                        }

                        @Override
                        public void onSuccess() {
                            // The url is written onto the shared bean, which doSubmit and doRevise
                            // later turn into SubmitHomeWorkRes, and which a retry reads to skip
                            // this file.
                            answerResBean.setUrl(aliurl);
                            uploadResources(index + 1);
                        }

                        @Override
                        public void onFailure(String error) {
                            LogUtils.iTag("subHomeWork", "uploadResIndex= " + index + "   aliurl= " + aliurl + "  onFailure = " + error);
                            // A failed upload stops the chain at this position; files after it
                            // stay without a url.
                            onSubmitError(error);
                        }
                    }
            );

        } else {
            // Same revise condition begin used to choose collectAllCorrect, so correction files
            // always go to the revise endpoint and answers to the submit path.
            boolean reviseHomework = detailModel.getWorkInfo().getIsRevise() == 1 && detailModel.getWorkInfo().getReviseState() == 0;
            if (reviseHomework) {
                //提交订正
                doRevise();
            } else {
                //提交作业
                uploadInkThenSubmit();
            }
        }
    }

    /**
     * Order matters here. The loading tip shows first, markSubmitting persists state 1 and posts
     * event 1 before any upload, and the recorder is stopped before collection. uploadResources
     * then starts the async chain, so begin returns before the submit finishes.
     */
    private void begin() {
        // No draft means nothing to send. onSubmitError persists state 3, and the early return
        // also avoids inkHelper, which is null in this case.
        if (detailModel == null) {
            onSubmitError("作业数据不存在，请检查作业重新提交");
            return;
        }

        // Same "2"-for-auto-submit rule as doSubmit; the tip says saving only when the value is
        // "1".
        String type = detailModel.autoSubmit ? "2" : String.valueOf(detailModel.submitType);
        if (type.equals("1")) {
            CommonLoadView.getInstanceWithTip("正在保存，请稍等。");
        } else {
            CommonLoadView.getInstanceWithTip("正在提交，请稍等。");
        }

        if (detailModel.autoSubmit) {
            // An auto submit takes its countdown entry for this shwId out of CountdownManager
            // before uploading.
            CountdownManager.getInstance().removeBean(detailModel.getWorkInfo().getShwId());
        }

        markSubmitting();

        // Stopped before uploadInkThenSubmit later checks the recorder's paused state and file
        // path.
        inkHelper.stop();

        // 收集答案和订正图片
        if (detailModel.getWorkInfo().getIsRevise() == 1 && detailModel.getWorkInfo().getReviseState() == 0) {
            LogUtils.iTag("subHomeWork", "beginSubmit:  " + "ReviseShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   VERSION = " + Build.VERSION.RELEASE);
            LogUtils.iTag("subHomeWork", "beginSubmit:  " + "homeWorkDetailModel ReviseShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(detailModel));
            collectAllCorrect();
            LogUtils.iTag("subHomeWork", "beginSubmit:  " + "homeWorkAnswerResBeanList ReviseShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(answerResList));
            LogUtils.iTag("subHomeWork", "beginSubmit:  " + "subHomeWorkQuesList ReviseShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(submitQuesList));

        } else {
            LogUtils.iTag("subHomeWork", "beginSubmit:  " + "doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   VERSION = " + Build.VERSION.RELEASE);
            LogUtils.iTag("subHomeWork", "beginSubmit:  " + "homeWorkDetailModel doHomeWorkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(detailModel));
            collectAllAnswers();
            LogUtils.iTag("subHomeWork", "beginSubmit:  " + "homeWorkAnswerResBeanList doHomeWorkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(answerResList));
            LogUtils.iTag("subHomeWork", "beginSubmit:  " + "subHomeWorkQuesList doHomeWorkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(submitQuesList));
        }

        // The whole submit continues from here in upload and HTTP callbacks.
        uploadResources(0);
    }

    /**
     * 获取未完整填写的提示信息，空字符串表示全部完成
     */
    public static String getUnansweredTip(HomeWorkDetailModel homeWorkDetailModel) {
        // Returns the message for the first incomplete question in big-then-small order, or ""
        // when nothing is missing, the model is null, or it has no big questions. Sub-questions
        // are never checked here.
        if (homeWorkDetailModel != null) {
            LogUtils.iTag("subHomeWork", "checkIsAllAnswer " + "  = " + homeWorkDetailModel.getWorkInfo().getTitle() + "  ShwId= " + homeWorkDetailModel.getWorkInfo().getShwId() + "  homeWorkDetailModel  = " + GsonUtil.toJson(homeWorkDetailModel));
        } else {
            LogUtils.iTag("subHomeWork", "checkIsAllAnswer " + "  =  " + " homeWorkDetailModel null");
        }
        // 遍历大题列表
        if (homeWorkDetailModel != null && homeWorkDetailModel.getBigQuesList() != null) {
            for (HomeWorkBigQuesBean homeWorkBigQuesBean : homeWorkDetailModel.getBigQuesList()) {
                // 大题是否有拍照题
                if (homeWorkBigQuesBean.getIsPhoto() == 1) {
                    // A photo big question counts as unanswered when its list holds one entry or
                    // none.
                    if (homeWorkBigQuesBean.getAnswerResListWithAdd().size() <= 1) {
                        String tip;
                        // When the whole homework is a photo answer, the message leaves out the
                        // big question's title.
                        if (homeWorkDetailModel.isPhotoAnswer()) {
                            tip = "尚未作答，请全部作答后再提交";
                        } else {
                            tip = homeWorkBigQuesBean.getTitle() + " " + "尚未作答，请全部作答后再提交";
                        }
                        return tip;
                    }
                } else {
                    // 遍历小题列表
                    for (HomeWorkSmallQuesBean homeWorkSmallQuesBean : homeWorkBigQuesBean.getSmallQuesList()) {
                        // 题型 3 或 6
                        if (3 == Integer.valueOf(homeWorkSmallQuesBean.getTypeId()) ||
                                6 == Integer.valueOf(homeWorkSmallQuesBean.getTypeId())
                        ) {
                            // 是否有拍照题
                            if (homeWorkSmallQuesBean.getIsPhoto() == 1) {
                                // Types 3 and 6 are only checked when they are photo questions, so
                                // a non-photo type 3 or 6 question always passes. Integer.valueOf
                                // throws on a non-numeric typeId.
                                if (homeWorkSmallQuesBean.getAnswerResListWithAdd().size() <= 1) {
                                    String tip;
                                    tip = homeWorkBigQuesBean.getTitle() + " " + "第" + (homeWorkSmallQuesBean.getSort()) + "题" + " " + "尚未作答，请全部作答后再提交";
                                    return tip;
                                }
                            }
                        } else if (4 == Integer.valueOf(homeWorkSmallQuesBean.getTypeId())) {
                            // 没有答案列表
                            if (homeWorkSmallQuesBean.getAnswerResList().isEmpty()
                                    || homeWorkSmallQuesBean.getAnswerResList().get(0).isAddButton()) {
                                // Type 4 is unanswered when its answer list is empty or its first
                                // entry is the add button.
                                String tip;
                                tip = homeWorkBigQuesBean.getTitle() + " " + "第" + (homeWorkSmallQuesBean.getSort()) + "题" + " " + "尚未作答，请全部作答后再提交";
                                return tip;
                            }
                        } else if (7 == Integer.valueOf(homeWorkSmallQuesBean.getTypeId())) {
                            // Type 7 stores its answer as JSON. It is unanswered when that JSON
                            // gives no bean or no answer list, or when any part has an empty
                            // stuAnswer.
                            TalriMexStuAnswerBean talriMexStuAnswerBean = GsonUtil.fromJson(homeWorkSmallQuesBean.getStuAnswer(), TalriMexStuAnswerBean.class);
                            if (talriMexStuAnswerBean != null && talriMexStuAnswerBean.getAnswer() != null) {
                                boolean checkAllAnswer = true;
                                for (TalriMexStuAnswerBean.AnswerBean answerBean : talriMexStuAnswerBean.getAnswer()) {
                                    boolean blank = TextUtils.isEmpty(answerBean.getStuAnswer());
                                    if (blank) {
                                        checkAllAnswer = false;
                                        break;
                                    }
                                }
                                if (!checkAllAnswer) {
                                    String tip;
                                    tip = homeWorkBigQuesBean.getTitle() + " " + "第" + (homeWorkSmallQuesBean.getSort()) + "题" + " " + "尚未作答，请全部作答后再提交";
                                    return tip;
                                }
                            } else {
                                String tip;
                                tip = homeWorkBigQuesBean.getTitle() + " " + "第" + (homeWorkSmallQuesBean.getSort()) + "题" + " " + "尚未作答，请全部作答后再提交";
                                return tip;
                            }
                        } else {
                            // 小题是否有作答记录
                            if (TextUtils.isEmpty(homeWorkSmallQuesBean.getStuAnswer())) {
                                // Every other type only needs a non-empty stuAnswer string.
                                String tip;
                                tip = homeWorkBigQuesBean.getTitle() + " " + "第" + (homeWorkSmallQuesBean.getSort()) + "题" + " " + "尚未作答，请全部作答后再提交";
                                return tip;
                            }
                        }
                    }
                }
            }
        }

        // 如果所有题都完成了
        LogUtils.iTag("subHomeWork", "checkIsAllAnswer " + "  =   " + "\"\" ");
        // An empty string is the "all answered" signal callers test for.
        return "";
    }

    /**
     * Drops every cached draft not worth keeping. The draft's resource files and local answer
     * files are deleted, event 0 is posted, the pending helper is forgotten, and both the draft
     * and its list row are removed.
     */
    public static void clearCache() {
        List<String> uuIds = DraftRepository.getAllWorkIds();

        // A draft is kept only when its list row exists and either it is submitting (state 1 in
        // the row or in pendingSubmits) or it is unsubmitted (isSubmit 0), auto-submit
        // (isAutoSubmit 1), not repulsed, and in error state 3. Example: a row with state 3,
        // isSubmit 0, isAutoSubmit 1 and isRepulse 0 is kept; the same row with isAutoSubmit 0 is
        // deleted.
        for (String shwId : uuIds) {
            // 根据shwId获取作业列表
            HomeWorkListBean homeWorkListBean = HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().findByShwId(shwId);
            // 判断是否需要继续处理
            if (homeWorkListBean == null || (homeWorkListBean.getSubmitState() != 1 &&
                    1 != getSubmitState(homeWorkListBean.getShwId()) &&
                    (homeWorkListBean.getIsSubmit() != 0 ||
                            homeWorkListBean.getIsAutoSubmit() != 1 ||
                            homeWorkListBean.getIsRepulse() == 1 ||
                            (homeWorkListBean.getSubmitState() != 3 &&
                                    3 != getSubmitState(homeWorkListBean.getShwId())))
            )
            ) {
                HomeWorkDetailModel detailModel = DraftRepository.getDetailModel(shwId);

                // 删除文件资源
                if (detailModel.getQuesResourceList() != null) {
                    for (HomeWorkResourceListBean homeWorkResourceListBean : detailModel.getQuesResourceList()) {
                        // Downloaded question resources are deleted by their local path.
                        FileUtils.deleteFile(homeWorkResourceListBean.getFileLocalPath());
                    }
                }

                // 删除本地文件
                deleteLocalFiles(detailModel);

                // 发送事件
                EventBus.getDefault().post(new HomeWorkEvent(0, shwId, detailModel.submitType));

                // 从pendingSubmits集合中删除
                pendingSubmits.remove(shwId);

                // The draft is removed before the list row, so both caches lose this shwId
                // together.
                DraftRepository.removeDetailModel(shwId);
                // 删除作业数据
                HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().deleteByShwId(shwId);
            }
        }
        // Written once after the loop, whether or not anything was removed.
        LogUtils.iTag("SubmitHomeWorkHelper", "清除作业缓存数据成功");
    }

    /**
     * Deletes only entries that are local (empty resId) and not the add button. Correction lists
     * and sub-question lists are never visited.
     */
    private static void deleteLocalFiles(HomeWorkDetailModel homeWorkDetailModel) {
        for (HomeWorkBigQuesBean bigQuesBean : homeWorkDetailModel.getBigQuesList()) {
            if (bigQuesBean.getIsPhoto() == 1) {
                // A photo big question with isCorrect 1 only has its big-level list cleared; its
                // small questions are not visited.
                if (bigQuesBean.getIsCorrect() == 1) {
                    // isCorrect == 1 的大题 - 删除本地 answerResListWithAdd 的文件
                    for (HomeWorkAnswerResBean resBean : bigQuesBean.getAnswerResListWithAdd()) {
                        if (!resBean.isAddButton() && TextUtils.isEmpty(resBean.getResId())) {
                            FileUtils.deleteFile(resBean.getPath());
                        }
                    }
                } else {
                    // 删除大题本地 answerResListWithAdd 的文件
                    for (HomeWorkAnswerResBean resBean : bigQuesBean.getAnswerResListWithAdd()) {
                        if (!resBean.isAddButton() && TextUtils.isEmpty(resBean.getResId())) {
                            FileUtils.deleteFile(resBean.getPath());
                        }
                    }
                    // 遍历小题
                    for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                        // 非客观题 - 删除本地 answerResListWithAdd 的文件
                        if (!smallQuesBean.isObjQues()) {
                            for (HomeWorkAnswerResBean resBean : smallQuesBean.getAnswerResListWithAdd()) {
                                if (!resBean.isAddButton() && TextUtils.isEmpty(resBean.getResId())) {
                                    FileUtils.deleteFile(resBean.getPath());
                                }
                            }
                        }
                    }
                }
            } else {
                // 遍历小题
                for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                    // 非客观的拍照小题 - 删除本地 answerResListWithAdd 的文件
                    if (!smallQuesBean.isObjQues()) {
                        // Under a non-photo big question, only non-objective small questions that
                        // are themselves photo questions have files deleted.
                        if (smallQuesBean.getIsPhoto() == 1) {
                            for (HomeWorkAnswerResBean resBean : smallQuesBean.getAnswerResListWithAdd()) {
                                if (!resBean.isAddButton() && TextUtils.isEmpty(resBean.getResId())) {
                                    FileUtils.deleteFile(resBean.getPath());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts answered (haveDownNum) and unanswered (unDoNum) questions. The unDo index setters are
     * overwritten on each miss, so they end up pointing at the last unanswered question in
     * traversal order. A photo non-objective big question counts once; otherwise each small
     * question counts once, with its sub-questions folded into it.
     */
    public static HomeWorkSubmitInfo getAnswerState(HomeWorkDetailModel homeWorkDetailModel) {
        if (homeWorkDetailModel != null) {
            LogUtils.iTag("subHomeWork", "getAnswerState " + "  = " + homeWorkDetailModel.getWorkInfo().getTitle() + "  ShwId= " + homeWorkDetailModel.getWorkInfo().getShwId() + "  homeWorkDetailModel  = " + GsonUtil.toJson(homeWorkDetailModel));
        } else {
            LogUtils.iTag("subHomeWork", "getAnswerState " + "  =  " + "homeWorkDetailModel null ");
        }
        HomeWorkSubmitInfo submitInfo = new HomeWorkSubmitInfo();
        submitInfo.unDoNum = 0;
        submitInfo.haveDownNum = 0;
        if (homeWorkDetailModel != null && homeWorkDetailModel.getBigQuesList() != null) {
            for (HomeWorkBigQuesBean homeWorkBigQuesBean : homeWorkDetailModel.getBigQuesList()) {
                // 大题是否有拍照题
                if (homeWorkBigQuesBean.getIsPhoto() == 1 && !homeWorkBigQuesBean.isObjQues()) {
                    // A list of one entry or none counts as unanswered, matching the rule in
                    // getUnansweredTip.
                    if (homeWorkBigQuesBean.getAnswerResListWithAdd().size() <= 1) {
                        submitInfo.unDoNum++;
                        submitInfo.setUnDoBigQuesIndex(homeWorkDetailModel.getBigQuesList().indexOf(homeWorkBigQuesBean));
                        submitInfo.setUnDoSmallQuesIndex(0);
                        submitInfo.setUnDoSubQuesIndex(0);
                    } else {
                        submitInfo.haveDownNum++;
                    }
                } else {
                    // 遍历小题列表
                    for (HomeWorkSmallQuesBean homeWorkSmallQuesBean : homeWorkBigQuesBean.getSmallQuesList()) {
                        //找出小题下填完的小小题
                        boolean isAnswered = true;
                        // A small question with sub-questions is unanswered when any sub-question
                        // has an empty stuAnswer and one resource entry or none.
                        if (homeWorkSmallQuesBean.getSmallSubQuesList() != null && homeWorkSmallQuesBean.getSmallSubQuesList().size() > 0) {
                            for (HomeWorkSmallQuesBean subBean : homeWorkSmallQuesBean.getSmallSubQuesList()) {
                                if (subBean.getStuAnswer().isEmpty()) {
                                    if (subBean.getAnswerResListWithAdd().size() <= 1) {
                                        isAnswered = false;
                                    }
                                }

                            }

                            //判断小题中的小小题是否答完
                            if (homeWorkSmallQuesBean.getIsPhoto() == 1 && homeWorkSmallQuesBean.getSmallSubQuesList().size() > 0 && homeWorkSmallQuesBean.getAnswerResListWithAdd().size() > 1) {
                                isAnswered = true;
                                if (homeWorkSmallQuesBean.getSmallSubQuesList().size() > 0) {
                                    for (HomeWorkSmallQuesBean subBean : homeWorkSmallQuesBean.getSmallSubQuesList()) {
                                        if (subBean.isObjQues()) {
                                            if (!isSmallQuesAnswered(subBean)) {
                                                isAnswered = false;
                                            }
                                        }
                                    }

                                }
                            }
                            if (!isAnswered) {
                                // In this branch the sub-question index is not updated, so it
                                // keeps whatever an earlier miss set.
                                submitInfo.setUnDoBigQuesIndex(homeWorkDetailModel.getBigQuesList().indexOf(homeWorkBigQuesBean));
                                submitInfo.setUnDoSmallQuesIndex(homeWorkBigQuesBean.getSmallQuesList().indexOf(homeWorkSmallQuesBean));
                                submitInfo.unDoNum++;
                            } else {
                                submitInfo.haveDownNum++;
                            }
                        } else {
                            // Small questions without sub-questions are judged by
                            // isSmallQuesAnswered alone.
                            isAnswered = isSmallQuesAnswered(homeWorkSmallQuesBean);
                            if (!isAnswered) {
                                submitInfo.setUnDoBigQuesIndex(homeWorkDetailModel.getBigQuesList().indexOf(homeWorkBigQuesBean));
                                submitInfo.setUnDoSmallQuesIndex(homeWorkBigQuesBean.getSmallQuesList().indexOf(homeWorkSmallQuesBean));
                                submitInfo.setUnDoSubQuesIndex(0);
                                submitInfo.unDoNum++;
                            } else {
                                submitInfo.haveDownNum++;
                            }
                        }
                    }

                }
            }
        }

        LogUtils.iTag("subHomeWork", "getAnswerState " + "  = " + "submitInfo = " + GsonUtil.toJson(submitInfo));
        return submitInfo;
    }

    /**
     * 作业提交状态： 0 默认   1 提交中 2 已提交 3 提交错误
     */
    public static int getSubmitState(String shwId) {
        // Returns 0 when no helper is pending for shwId. finishSubmit removes the helper, so a
        // finished homework reads 0 here, not 2, while a failed one keeps reading 3 until it is
        // resubmitted or cleared.
        if (pendingSubmits == null) {
            return 0;
        }
        SubmitHomeWorkHelper helper = pendingSubmits.get(shwId);
        if (helper == null) {
            return 0;
        }
        return helper.listBean.getSubmitState();
    }

    /**
     * Counts corrections still owed: a question with isRevise 1 and reviseState 0 that has no new
     * local entry in its correction list. Entries that already have a resId do not count as done.
     */
    public static int getReviseUndoneNum(HomeWorkDetailModel homeWorkDetailModel) {
        if (homeWorkDetailModel != null) {
            LogUtils.iTag("subHomeWork", "getReviseAnswerState " + "  = " + homeWorkDetailModel.getWorkInfo().getTitle() + "  ShwId= " + homeWorkDetailModel.getWorkInfo().getShwId() + "  homeWorkDetailModel  = " + GsonUtil.toJson(homeWorkDetailModel));
        } else {
            LogUtils.iTag("subHomeWork", "getReviseAnswerState " + "  =   " + "hwDetailModel null");
        }
        int unDoCnt = 0;

        // 遍历大题列表
        if (homeWorkDetailModel != null && homeWorkDetailModel.getBigQuesList() != null) {
            for (HomeWorkBigQuesBean homeWorkBigQuesBean : homeWorkDetailModel.getBigQuesList()) {
                // 拍照大题且 isCorrect == 1 时按大题统计，否则遍历小题
                if (homeWorkBigQuesBean.getIsPhoto() == 1 && homeWorkBigQuesBean.getIsCorrect() == 1) {
                    // Photo big questions with isCorrect 1 count once at big level; their small
                    // questions are not visited.
                    if (homeWorkBigQuesBean.getIsRevise() == 1 && homeWorkBigQuesBean.getReviseState() == 0) {
                        boolean isAnswered = false;
                        for (HomeWorkAnswerResBean resBean : homeWorkBigQuesBean.getCorrectListWithAdd()) {
                            if (TextUtils.isEmpty(resBean.getResId()) && !resBean.isAddButton()) {
                                isAnswered = true;
                                break;
                            }
                        }
                        if (!isAnswered) {
                            unDoCnt++;
                        }
                    }
                } else {
                    // 遍历小题列表
                    for (HomeWorkSmallQuesBean homeWorkSmallQuesBean : homeWorkBigQuesBean.getSmallQuesList()) {
                        // The running count is threaded through each call, with the small question
                        // counted before its sub-questions.
                        unDoCnt = countReviseUndone(unDoCnt, homeWorkSmallQuesBean);

                        // 有没订正的小小题
                        if (!homeWorkSmallQuesBean.getSmallSubQuesList().isEmpty()) {
                            for (HomeWorkSmallQuesBean subBean : homeWorkSmallQuesBean.getSmallSubQuesList()) {
                                unDoCnt = countReviseUndone(unDoCnt, subBean);
                            }
                        }
                    }
                }
            }
        }

        LogUtils.iTag("subHomeWork", "未订正的题 " + "getReviseAnswerState " + "  =   " + "unDoNum= " + unDoCnt);
        return unDoCnt;
    }

    /**
     * Adds one to unDoCnt when the question is due for revision and has no new local correction
     * entry, and adds nothing otherwise. thisNum is only ever 0 or 1, so either branch below adds
     * at most one.
     */
    private static int countReviseUndone(int unDoCnt, HomeWorkSmallQuesBean subSubBean) {
        int thisNum = 0;
        if (subSubBean.getIsRevise() == 1 && subSubBean.getReviseState() == 0) {
            boolean isAnswered = false;
            for (HomeWorkAnswerResBean resBean : subSubBean.getCorrectListWithAdd()) {
                if (TextUtils.isEmpty(resBean.getResId()) && !resBean.isAddButton()) {
                    isAnswered = true;
                    break;
                }
            }
            if (!isAnswered) {
                thisNum = 1;
            }
        }
        if (subSubBean.getSmallSubQuesList().isEmpty()) {
            //没有小小题 为1 不为0 则未订正题数加1
            unDoCnt += thisNum > 0 ? 1 : 0;
        } else {
            //有小小题 则未订正数 加上是否有未订正的小小题
            unDoCnt += thisNum;
        }
        return unDoCnt;
    }

    /**
     * Type 7 is answered only when its JSON parses and every part has a stuAnswer. Every other
     * type is answered when stuAnswer is non-empty or the resource list has more than one entry.
     * Example: type 3 with stuAnswer "" and two entries gives true. parseInt throws on a
     * non-numeric typeId.
     */
    public static boolean isSmallQuesAnswered(HomeWorkSmallQuesBean smallQuesBean) {
        //检测答完
        if (Integer.parseInt(smallQuesBean.getTypeId()) == 7) {
            TalriMexStuAnswerBean stuAnswerBean = GsonUtil.fromJson(smallQuesBean.getStuAnswer(), TalriMexStuAnswerBean.class);
            if (stuAnswerBean != null && stuAnswerBean.getAnswer() != null) {
                for (TalriMexStuAnswerBean.AnswerBean answerBean : stuAnswerBean.getAnswer()) {
                    if (TextUtils.isEmpty(answerBean.getStuAnswer())) {
                        return false;
                    }
                }
            } else {
                return false;
            }
            return true;
        }
        boolean subAnswer = false;
        if (Integer.parseInt(smallQuesBean.getTypeId()) == 3 && smallQuesBean.getAnswerResListWithAdd().size() > 1) {
            subAnswer = true;
        } else if (!TextUtils.isEmpty(smallQuesBean.getStuAnswer()) || smallQuesBean.getAnswerResListWithAdd().size() > 1) {
            subAnswer = true;
        }
        return subAnswer;
    }

    /**
     * finishSubmit runs before the log, so the counts logged are those of the lists that were
     * sent.
     */
    private void onSubmitSuccess(String type, HomeWorkSubmitResultResponse.HomeWorkSubmitResult result) {
        LogUtils.iTag("subHomeWork", "提交成功" + " time = " + DateUtils.getCurrentTime() + " submitType = " + type);
        finishSubmit(result);

        // 记录日志
        LogUtils.iTag("subHomeWork", "success " + "doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() +
                "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   answerImgCount= " + answerResList.size() + "   stringCount= " + submitQuesList.size());
    }

    /**
     * A throwable with no message passes null on, and string concatenation shows it as "null" in
     * the toast. The code "0000" in the log is a fixed literal.
     */
    private void onSubmitFail(Throwable error) {
        // 提交错误信息
        String msg = error.getMessage();
        onSubmitError(msg);

        // 记录日志
        LogUtils.iTag("subHomeWork", "提交失败" + " onSubmitHomeWorkFail = 作业：" + (detailModel == null ? "" : detailModel.getWorkInfo().getTitle()) + " --- " + "code = " + "0000" + "  " + "msg = " + error.getMessage());
        LogUtils.iTag("subHomeWork", "error " + "doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   answerImgCount= " + answerResList.size() + "   stringCount= " + submitQuesList.size());
    }

    private void onReviseSuccess(Object o) {
        // The revise endpoint returns no result object, so event 2 carries null.
        finishSubmit(null);
        // 记录日志
        LogUtils.iTag("subHomeWork", "订正提交: success " + "ReviseShwName= " + detailModel.getWorkInfo().getTitle() +
                "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   answerimgcount= " + answerResList.size() +
                "   stringcount= " + submitQuesList.size());
    }

    private void onReviseFail(Throwable error) {
        onSubmitError(error.getMessage());
        // 记录日志
        LogUtils.iTag("subHomeWork", "订正提交: error " + "ReviseShwName= " + detailModel.getWorkInfo().getTitle() +
                "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   answerimgcount= " + answerResList.size() +
                "   stringcount= " + submitQuesList.size());
    }

    /**
     * Persists state 1 for the row and posts event 1 before any file is uploaded, so the list
     * shows the homework as submitting straight away.
     */
    private void markSubmitting() {
        listBean.setSubmitState(1);
        HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().insertAll(listBean);

        EventBus.getDefault().post(new HomeWorkEvent(1, shwId, detailModel.submitType));
    }

    /**
     * Reached from begin, from the upload callbacks and from the HTTP callbacks. Dismissing the
     * loading view is posted to the UI thread. The helper stays in pendingSubmits, so
     * getSubmitState keeps returning 3.
     */
    private void onSubmitError(String error) {
        AppContext.runOnUiThread(() -> {
            CommonLoadView.dismissAll();
        });
        listBean.setSubmitState(3);
        HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().insertAll(listBean);

        if (detailModel != null) {
            // Saving the draft back keeps urls set by uploads that succeeded, so a retry skips
            // them; with no draft, no error event is posted.
            DraftRepository.saveDetailModel(detailModel);

            EventBus.getDefault().post(new HomeWorkEvent(3, shwId, error, detailModel.submitType));
        }

        // 提交错误信息
        ToastUtils.showToast("作业：" + (detailModel == null ? "" : detailModel.getWorkInfo().getTitle()) + " --- " + error);
        // 记录日志
        LogUtils.iTag("subHomeWork", "提交失败: onSubmitHomeWorkFail = 作业：" + (detailModel != null ? detailModel.getWorkInfo().getTitle() : "") + " --- " + error);

    }

    /**
     * Event 0 resets listeners to the default state, and it runs from the timer thread in
     * finishSubmit.
     */
    private void postResetEvent() {
        EventBus.getDefault().post(new HomeWorkEvent(0, shwId, detailModel.submitType));
    }


    /**
     * Shared success path for submit and revise. The in-memory state becomes 2, the sent local
     * files and question resources are deleted, event 2 is posted, and the helper and draft are
     * dropped. A timer then deletes the list row and posts the reset.
     */
    private void finishSubmit(HomeWorkSubmitResultResponse.HomeWorkSubmitResult result) {
        listBean.setSubmitState(2);

        // 删除本地文件
        for (HomeWorkAnswerResBean resBean : answerResList) {
            // Only files in answerResList are deleted, so entries dropped during auto submit, or
            // questions not collected, keep their local files.
            FileUtils.deleteFile(resBean.getPath());
        }
        //删除本地资源文件
        if (detailModel.getQuesResourceList() != null) {
            for (HomeWorkResourceListBean resourceListBean : detailModel.getQuesResourceList()) {
                FileUtils.deleteFile(resourceListBean.getFileLocalPath());
            }
        }

        EventBus.getDefault().post(new HomeWorkEvent(2, shwId, result, detailModel.submitType));
        // 从pendingSubmits集合中删除
        pendingSubmits.remove(shwId);

        DraftRepository.removeDetailModel(shwId);

        LogUtils.iTag("subHomeWork", "提交成功: onSubmitHomeWorkSuccess = deleDoHomeWorkModelByShwId " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   shwid = " + shwId);

        // The status is updated through the draft's own shwId after the draft itself has been
        // removed.
        DraftRepository.updateStatus(detailModel.getWorkInfo().getShwId(), 0);


        // A new Timer per call. The task deletes the row and posts event 0 on the timer's thread
        // 500 ms later, so listeners receive event 2 before event 0. cancel() inside run ends that
        // thread.
        Timer resetTimer = new Timer();
        resetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().deleteByShwId(shwId);
                postResetEvent();
                resetTimer.cancel();
            }
        }, 500);


        LogUtils.iTag("subHomeWork", "submitType " + " " + detailModel.submitType + "     fromCR    " + detailModel.fromCR);
        // Same "2"-for-auto-submit rule, choosing between the save and submit toasts.
        String type = detailModel.autoSubmit ? "2" : String.valueOf(detailModel.submitType);
        if (type.equals("1")) {
            ToastUtils.showToast("保存成功");
        } else {
            ToastUtils.showToast("提交成功");
        }

        CommonLoadView.dismissAll();

        // The screen stays open for listBean hwType 1 with firstType 2, or when keepOpen is set.
        if ((listBean.getHwType() == 1 && listBean.getFirstType() == 2) || keepOpen) {
            return;
        }
        // When fromCR is false, whichever activity is on top at this moment is finished, which may
        // not be the one that started the submit.
        if (!detailModel.fromCR) {
            ActivityUtils.getTopActivity().finish();
        }
    }

}
