/*
 * Helpers for the similar-question practice flow. They map type codes to labels, rewrite question
 * HTML strings for embedding, and submit answers. submitWithLoading shows a loading tip at once
 * and returns a transformer. On the IO scheduler that transformer uploads any local answer images
 * through OssHelper, posts the answer using fields from the shared AnalogyData singleton, and
 * dismisses all loading views when the chain ends. Each string helper returns an empty string for
 * null or empty input.
 */
package com.brasavia.lib_wrongbook.analogy;

import android.content.Context;
import android.text.TextUtils;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.lib_wrongbook.analogy.data.AnalogyData;
import com.brasavia.lib_wrongbook.analogy.model.HomeWorkAnswerResBean;
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel;
import com.brasavia.lib_wrongbook.analogy.model.TikuSimilarSubmitResult;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.view.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

import api.ReviewApiConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.schedulers.Schedulers;

import app.resource.HomeworkPaths;

/**
 * 举一反三辅助类
 */
public class AnalogyHelper {

    /**
     * 获取题目名称
     */
    public static String getQuestionTypeName(int type) {
        // Codes without a case, such as 0, 4 and 5, fall back to the generic label.
        switch (type) {
            case 1:
                return "多选题";
            case 2:
                return "判断题";
            case 3:
                return "填空题";
            case 6:
                return "简答题";
            case 7:
                return "智批题";
            case 8:
                return "单选题";
            default:
                return "小题";
        }
    }

    /**
     * 上传学生答案中的图片资源
     *
     * @description 总览：遍历答案图片，未上传的先上传，同时填充答案url
     */
    private static SingleSource<TiKuSimilarQuesItemModel> uploadAnswerImages(TiKuSimilarQuesItemModel current) {
        // Image handling runs only when isObjQues is false; other questions pass through
        // unchanged.
        if (!current.isObjQues()) {
            List<String> answerUrlList = new ArrayList<>();
            // 获取答案图片列表
            List<HomeWorkAnswerResBean> answerResList = current.getStuSimilarRecords().getAnswerResListWithAdd();
            // The index i also counts add-button entries, so it is the position in the full list
            // and feeds both the error text and the upload path.
            for (int i = 0; i < answerResList.size(); i++) {
                HomeWorkAnswerResBean bean = answerResList.get(i);
                // 跳过添加按钮
                if (bean.isAddButton()) {
                    continue;
                }
                // An empty url marks an image that is not yet uploaded; images that have a url go
                // straight into the list.
                if (TextUtils.isEmpty(bean.getUrl())) {
                    // 文件不存在，直接返回错误
                    if (!FileUtils.isFileExists(bean.getPath())) {
                        return Single.error(new Throwable("第 " + (i + 1) + " 张图片不存在，请删除重新添加"));
                    }
                    // 文件存在，开始上传
                    String fileName = FileUtils.getFileName(bean.getPath());
                    AnalogyData data = AnalogyData.INSTANCE;
                    String onlinePath = HomeworkPaths.buildHomeworkPath(
                            fileName, data.getWorkId(), data.getQuestionId(), i
                    );
                    // Any exception from the upload turns the whole chain into an error with a
                    // generic message.
                    try {
                        // 上传
                        OssHelper.companion.uploadFile(onlinePath, bean.getPath());
                        // The url is stored on the bean, so a retry after a later failure skips
                        // images already uploaded. The resId of "100" also hides this image's
                        // delete button in AnswerImageViewAdapter.
                        bean.setUrl(onlinePath);
                        bean.setResId("100");
                    } catch (Exception e) {
                        return Single.error(new Throwable("图片上传失败"));
                    }
                }
                answerUrlList.add(bean.getUrl());
            }
            // For example, a list that holds only the add button produces no urls and fails here.
            if (answerUrlList.isEmpty()) {
                return Single.error(new Throwable("没有图片提交"));
            }
            // The urls are joined with commas, as in "a.jpg,b.jpg", into the stureslist field that
            // buildSubmitRequest sends.
            current.getStuSimilarRecords().setStureslist(TextUtils.join(",", answerUrlList));
        }
        return Single.just(current);
    }

    /**
     * 构建提交举一反三答案的 http 请求
     */
    private static SingleSource<TikuSimilarSubmitResult> buildSubmitRequest(TiKuSimilarQuesItemModel current) {
        // The work, question, teacher, subject and source values come from AnalogyData, so that
        // singleton must be filled before submitting.
        return MkHttp
                .create(ReviewApiConfig.getSimilarSubmitUrl())
                .add("workId", AnalogyData.INSTANCE.getWorkId())
                .add("oldQuestionId", AnalogyData.INSTANCE.getQuestionId())
                .add("questionId", current.getQueId())
                .add("stuId", StuUserHelper.getStuId())
                .add("teaId", AnalogyData.INSTANCE.getTeaId())
                .add("subjectId", AnalogyData.INSTANCE.getSubjectId())
                .add("typeId", String.valueOf(current.getTypeid()))
                .add("typeName", current.getTypename())
                .add("answer", current.getStuSimilarRecords().getAnswer())
                .add("stuAnswer", current.getStuSimilarRecords().getStuAnswer())
                .add("stuAnswerList", GsonUtil.toJson(current.getStuSimilarRecords().getStuAnswerMap()))
                .add("stureslist", current.getStuSimilarRecords().getStureslist())
                .add("score", current.getStuSimilarRecords().getScore())
                .add("stuScore", current.getStuSimilarRecords().getStuScore())
                .add("exerciseType", AnalogyData.INSTANCE.getSourceType())
                .asResponse(TikuSimilarSubmitResult.class);
    }

    /**
     * 图片上传 + 提交举一反三答案
     */
    private static SingleSource<TikuSimilarSubmitResult> submitSimilarFlow(Single<TiKuSimilarQuesItemModel> single) {
        // Moves to the IO scheduler before the upload so file checks and network calls run off the
        // caller's thread. doFinally closes the tip shown in submitWithLoading on success, error
        // or disposal.
        return single
                .observeOn(Schedulers.io())
                .flatMap(AnalogyHelper::uploadAnswerImages)// 上传答案图片
                .flatMap(AnalogyHelper::buildSubmitRequest)// 提交答案
                .doFinally(CommonLoadView::dismissAll);
    }

    /**
     * 适配举一反三布局
     * <p>
     * 将 col-xs-6/3/4 统一替换为 col-xs-12。
     *
     * @param content 待适配的 html 字符串
     * @return 适配后字符串
     */
    public static String fixColumnClasses(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // For example, class='col-xs-6' becomes class='col-xs-12'.
        return content.replace("col-xs-6", "col-xs-12")
                .replace("col-xs-3", "col-xs-12")
                .replace("col-xs-4", "col-xs-12");
    }

    public static String escapeForJs(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again. For example, it's becomes it\'s, and a newline becomes <br>.
        return content.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "<br>");
    }

    public static String cleanFormula(String question) {
        if (TextUtils.isEmpty(question)) {
            return "";
        }
        // 去掉 $$，并把 'fbox' 换成 '口'
        return question.replace("$$", "").replace("'fbox'", "'口'");
    }

    /**
     * 对题目中的单引号进行转义
     */
    public static String escapeSingleQuotes(String question) {
        if (TextUtils.isEmpty(question)) {
            return "";
        }
        return question.replace("'", "\\'");
    }

    /**
     * 带 loading 的 提交
     */
    public static SingleTransformer<TiKuSimilarQuesItemModel, TikuSimilarSubmitResult> submitWithLoading(Context context) {
        // The tip appears when the transformer is built, not when it is subscribed; doFinally in
        // submitSimilarFlow dismisses it.
        CommonLoadView.getInstanceWithTip("保存中，请稍等。");
        return AnalogyHelper::submitSimilarFlow;
    }
}
