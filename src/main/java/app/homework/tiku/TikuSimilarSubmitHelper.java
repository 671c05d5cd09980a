/*
 * Loads tiku question content from several question services into homework and report pager
 * adapters, and saves a student's answer to a similar question. Each static loader picks the id
 * whose content is still missing and sends an MkHttp GET. It passes the result to a handler that
 * shows a toast on an empty result or error, or else calls an apply method. Apply methods write
 * stems, escaped HTML, tag and quality JSON and web models into the shared question beans, then
 * refresh or select the adapter item. For non-objective items, startSubmit uploads local images to
 * OSS one by one, then posts the record and reports through SubmitCallback.
 */
package app.homework.tiku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.flags.ApiUrls;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.adapter.TikuHWReportQuesViewPageAdapter;
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkQuesViewPageAdapter;
import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.SubmitTikuSimilarResponse;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModelResponse;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TikuQuesTagIdsBean;
import com.brasavia.homework.dotikuhomework.model.TikuQuesQualityModel;
import com.brasavia.homework.dotikuhomework.model.TikuQuesTagIdsModel;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.model.XueKeModel.XkwTiKuDataModel;
import com.brasavia.homework.dotikuhomework.model.XueKeModel.XkwTiKuQuesModel;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.oss.OssUploadListener;
import com.drabelia.mkbase.utils.CacheStore;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Single;

/**
 * 题库题目加载与举一反三提交工具类
 */
public class TikuSimilarSubmitHelper {

    /**
     * Per-submission state. The private constructor sets these fields once, and only startSubmit
     * calls that constructor. saveAnswers, submitSimilarAnswer, uploadAnswerImages and
     * showSubmitError then read them. The static loading and formatting methods never use these
     * fields.
     */
    private Context context;
    /**
     * Supplies teaId and bankId, which the save request sends as teaId and subjectId.
     */
    private HomeWorkListBean homeWorkListBean;
    /**
     * Supplies workId for the save request and shwId for each image upload path.
     */
    private HomeWorkInfoBean homeWorkInfoBean;
    /**
     * Sent as oldQuestionId in the save request and also used as one component of every image
     * upload path.
     */
    private String oldQuestionId;
    /**
     * Changed during submission. Each uploaded answer entry gets its url and resId written back.
     * For non-objective items, stureslist is overwritten with the comma-joined urls before
     * posting.
     */
    private TiKuSimilarQuesItemModel similarItem;
    /**
     * May be null; both notify paths check it before calling.
     */
    private SubmitCallback callback;

    /**
     * Receives one outcome of a submission. onSuccess2 gets the parsed server result. onError gets
     * a message from a missing image file, an empty image list, an OSS upload failure or a failed
     * request.
     */
    public interface SubmitCallback {
        void onSuccess2(SubmitTikuSimilarResponse.SubmitResult result);
        void onError(String msg);
    }

    @Nullable
    public static HomeWorkDetailModel parseQuesDetail(String json) {
        return GsonUtil.fromJson(CacheStore.getInstance("TikuQuesHelper").getString(json), HomeWorkDetailModel.class);
    }

    /**
     * Maps a question type id to its display label. Ids 6, 7, 3, 2, 1 and 8 have their own labels;
     * any other id, for example 4, falls back to 小题.
     */
    public static String getQuesTypeLabel(int typeId) {
        switch (typeId) {
            case 6:
                return "简答题";
            case 7:
                return "智批题";
            case 3:
                return "填空题";
            case 2:
                return "判断题";
            case 1:
                return "多选题";
            case 8:
                return "单选题";
            default:
                return "小题";
        }
    }

    /**
     * Narrower than getQuesTypeLabel: only 2, 1 and 8 are named here. So 3, 6 and 7, which have
     * labels there, return 小题 here.
     */
    public static String getSubQuesTypeName(int typeId) {
        switch (typeId) {
            case 2:
                return "判断题";
            case 1:
                return "多选题";
            case 8:
                return "单选题";
            default:
                return "小题";
        }
    }

    /**
     * Decides whether a similar-question item counts as answered. An objective item with a web
     * model list needs every entry answered. For type 7, each entry's stuAnswer is JSON whose
     * answer areas must all be non-blank; other types just need a non-empty stuAnswer. Any other
     * item is judged by its image list, which includes the add-button entry. So [add] gives size 1
     * and false, while [image, add] gives size 2 and true.
     */
    public static boolean isAnswerFilled(TiKuSimilarQuesItemModel model) {
        // Starts true, so an objective item whose web model list is empty counts as answered.
        boolean filled = true;
        if (model.isObjQues() && model.getQuestionWebModelList() != null) {
            for (TikuWebObjQuesModel webModel : model.getQuestionWebModelList()) {
                if (model.getTypeid() == 7) {
                    // For this type, stuAnswer holds TalriMexStuAnswerBean JSON rather than plain
                    // text. A null parse result or an empty answer list counts as unanswered.
                    TalriMexStuAnswerBean answerBean = GsonUtil.fromJson(webModel.getStuAnswer(), TalriMexStuAnswerBean.class);
                    if (answerBean == null || answerBean.getAnswer() == null || answerBean.getAnswer().isEmpty()) {
                        filled = false;
                        break;
                    }
                    // 智批题：每个填空区域都需作答
                    for (TalriMexStuAnswerBean.AnswerBean ab : answerBean.getAnswer()) {
                        if (TextUtils.isEmpty(ab.getStuAnswer())) {
                            // Returns straight out of both loops, which has the same effect as
                            // setting filled to false and breaking.
                            return false;
                        }
                    }
                } else {
                    // 其他题目类型：简单判空
                    if (TextUtils.isEmpty(webModel.getStuAnswer())) {
                        filled = false;
                        break;
                    }
                }
            }
        } else {
            // 其余情况：只有添加按钮(count=1)=未答题
            filled = model.getStuSimilarRecords().getAnswerResListWithAdd().size() > 1;
        }
        return filled;
    }

    /**
     * Prepares text for a JavaScript string literal by backslash-escaping single quotes. With
     * isEscape false the result is also wrapped in quotes, so it's becomes 'it\'s'; with isEscape
     * true it becomes it\'s. Null or empty input returns '' in both modes.
     */
    public static String quoteJsString(String str, boolean isEscape) {
        if (!TextUtils.isEmpty(str)) {
            return isEscape
                    ? str.replace("'", "\\'")
                    : String.format("'%s'", str.replace("'", "\\'"));
        }
        return "''";
    }

    /**
     * Escapes text for placing inside a quoted script string. Backslashes are doubled first;
     * otherwise the backslashes added by later steps would be doubled too. Newlines become <br>,
     * carriage returns and tabs are dropped, and $$ becomes \$\$, which report code later strips
     * for non-type-7 questions. Example: a'b followed by a newline gives a\'b<br>. text must be
     * non-null, because replace is called on it directly.
     */
    public static String escapeHtmlText(String text) {
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "<br>")
                .replace("$$", "\\$\\$")
                .replace("\"", "\\\"")
                .replace("\r", "")
                .replace("\t", "");
    }

    /**
     * Escapes single quotes without adding surrounding quotes, and returns an empty string for
     * null or empty input. That is the only difference from quoteJsString(str, true), which
     * returns '' for empty input.
     */
    public static String escapeQuote(String str) {
        return TextUtils.isEmpty(str) ? "" : str.replace("'", "\\'");
    }

    /**
     * Replaces the class names col-xs-6, col-xs-3 and col-xs-4 with col-xs-12. html must be
     * non-null.
     */
    public static String replaceColClasses(String html) {
        return html.replace("col-xs-6", "col-xs-12")
                .replace("col-xs-3", "col-xs-12")
                .replace("col-xs-4", "col-xs-12");
    }

    public static String removeEditableAttr(String html) {
        return !TextUtils.isEmpty(html) ? html.replace("contenteditable\\u003d\\\"true\\\"", "") : html;
    }

    /**
     * Success handler for loadHomeWorkXkwQues. A null or empty list shows a toast. Otherwise only
     * the first element's data model is applied, and any further elements are ignored.
     */
    private static void onHomeWorkXkwListLoaded(
            TikuHomeWorkQuesViewPageAdapter adapter, HomeWorkBigQuesBean bigQues,
            HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos, List<XkwTiKuQuesModel> responseList) {
        if (responseList == null || responseList.size() <= 0) {
            ToastUtils.show("获取题目为空");
        } else {
            applyHomeWorkXkwData(adapter, responseList.get(0).getDataModel(), bigQues, smallQues, bigPos, smallPos);
        }
    }

    /**
     * Shows the Throwable's message as a toast. Nothing is logged and the bean is left unchanged.
     */
    private static void onHomeWorkXkwListError(Throwable t) {
        ToastUtils.show(t.getMessage());
    }

    /**
     * Report-side twin of onHomeWorkXkwListLoaded; the only difference is that it applies through
     * applyReportXkwData.
     */
    private static void onReportXkwListLoaded(
            TikuHWReportQuesViewPageAdapter adapter, HomeWorkBigQuesBean bigQues,
            HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos, List<XkwTiKuQuesModel> responseList) {
        if (responseList == null || responseList.size() <= 0) {
            ToastUtils.show("获取题目为空");
        } else {
            applyReportXkwData(adapter, responseList.get(0).getDataModel(), bigQues, smallQues, bigPos, smallPos);
        }
    }

    /**
     * Same toast-only handling as onHomeWorkXkwListError.
     */
    private static void onReportXkwListError(Throwable t) {
        ToastUtils.show(t.getMessage());
    }

    /**
     * Handles the enriched batch result from the 104/112 branch of loadReportQues. The first
     * element's model is applied with shouldClearAnswer true. So applyReportTikuData rebuilds the
     * HTML through QuesHtmlBuilder, using the homework's isPublishAnswer value.
     */
    private static void onReportTikuQuesListLoaded(
            HomeWorkListBean homeWorkListBean, TikuHWReportQuesViewPageAdapter adapter, boolean isBigQues,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos,
            List<TiKuQuesModelResponse.DataBean> responseList) {
        if (responseList == null || responseList.size() <= 0) {
            ToastUtils.show("获取题目为空");
        } else {
            TiKuQuesModel model = responseList.get(0).getData();
            applyReportTikuData(homeWorkListBean.getIsPublishAnswer(), true, adapter, model, isBigQues, bigQues, smallQues, bigPos, smallPos);
        }
    }

    /**
     * Logs under the loadTKReportQuesDetails tag and shows a toast. Failures in fetchPointInfo or
     * fetchUrlTitleInfo also arrive here, since they run inside the same chain.
     */
    private static void onReportTikuQuesListError(Throwable t) {
        LogUtils.log("loadTKReportQuesDetails", t.getMessage());
        ToastUtils.show(t.getMessage());
    }

    /**
     * Third stage of the 104/112 report chain, after fetchPointInfo. It gathers the non-empty
     * resource ids from the first element's url list. If there are any, it fetches their file info
     * in one request and merges it in; otherwise the list passes through unchanged. An empty
     * response list also passes through without a request.
     */
    private static Single<List<TiKuQuesModelResponse.DataBean>> fetchUrlTitleInfo(List<TiKuQuesModelResponse.DataBean> responseList) {
        if (responseList.size() <= 0) {
            return Single.just(responseList);
        }

        List<String> resIds = new ArrayList<>();
        List<TiKuQuesModel.UrlBean> urlBeans = responseList.get(0).getData().getUrl();
        // Throwing inside a flatMap mapper turns a missing url list into an error for the chain's
        // subscriber, not an uncaught crash.
        Objects.requireNonNull(urlBeans);
        for (TiKuQuesModel.UrlBean urlBean : urlBeans) {
            // Blank ids are skipped, so the ids a, empty and b are sent as a,b.
            if (!urlBean.getResourceId().equals("")) {
                resIds.add(urlBean.getResourceId());
            }
        }
        if (resIds.isEmpty()) {
            return Single.just(responseList);
        }

        String resIdsStr = TextUtils.join(",", resIds);
        // Nested Single. Its file info list is merged into the url beans by attachUrlTitleInfo
        // before the chain continues.
        return MkHttp.get(ApiUrls.getResourceFileListUrl())
                .add("ids", resIdsStr)
                .asList(TiKuQuesModel.TitleInfo.class)
                .compose(RxSchedulers.applySchedulers())
                .flatMap(titleInfoList -> attachUrlTitleInfo(responseList, titleInfoList));
    }

    /**
     * Matches each url bean to file info by exact resource id and stores the match on the bean. If
     * several entries share an id, the last one wins; beans without a match keep their previous
     * resInfo. The list is changed in place and emitted again.
     */
    private static Single<List<TiKuQuesModelResponse.DataBean>> attachUrlTitleInfo(
            List<TiKuQuesModelResponse.DataBean> responseList, List<TiKuQuesModel.TitleInfo> titleInfoList) {
        for (TiKuQuesModel.UrlBean urlBean : responseList.get(0).getData().getUrl()) {
            for (TiKuQuesModel.TitleInfo titleInfo : titleInfoList) {
                if (urlBean.getResourceId().equals(titleInfo.getId())) {
                    urlBean.setResInfo(titleInfo);
                }
            }
        }
        return Single.just(responseList);
    }

    /**
     * Second stage of the 104/112 report chain, right after the batch request. The first element's
     * non-empty tag ids are joined with commas and sent with the student's school id. The returned
     * list becomes the model's GGB info. No request is made for an empty response list or when
     * every tag id is blank.
     */
    private static Single<List<TiKuQuesModelResponse.DataBean>> fetchPointInfo(List<TiKuQuesModelResponse.DataBean> responseList) {
        if (responseList.size() <= 0) {
            return Single.just(responseList);
        }

        List<String> pointIds = new ArrayList<>();
        List<TikuQuesTagIdsBean> tagIds = responseList.get(0).getData().getTag_ids();
        // Same error routing as the url list check: a null tag list fails the chain.
        Objects.requireNonNull(tagIds);
        for (TikuQuesTagIdsBean tag : tagIds) {
            if (!tag.getId().equals("")) {
                pointIds.add(tag.getId());
            }
        }
        if (pointIds.isEmpty()) {
            return Single.just(responseList);
        }

        String pointIdsStr = TextUtils.join(",", pointIds);
        return MkHttp.get(ApiUrls.getPointResourceRelationUrl())
                .add("pointId", pointIdsStr)
                .add("schoolId", StuUserHelper.getSchoolId())
                .asList(TiKuQuesModel.ResInfo.class)
                .compose(RxSchedulers.applySchedulers())
                .flatMap(resInfoList -> attachGgbInfo(responseList, resInfoList));
    }

    private static Single<List<TiKuQuesModelResponse.DataBean>> attachGgbInfo(
            List<TiKuQuesModelResponse.DataBean> responseList, List<TiKuQuesModel.ResInfo> resInfoList) {
        // Replaces the whole GGB info list, even with an empty response, instead of merging into
        // it.
        responseList.get(0).getData().setGgbInfo(resInfoList);
        return Single.just(responseList);
    }

    /**
     * Single-question report handler for hw type codes other than 104, 110 and 112. The model sits
     * two levels deep in the response. shouldClearAnswer is false, so the model's own q_html and
     * html are shown as sent.
     */
    private static void onReportTikuDetailLoaded(
            HomeWorkListBean homeWorkListBean, TikuHWReportQuesViewPageAdapter adapter, boolean isBigQues,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos,
            TiKuQuesModelResponse.DataContentBean responseList) {
        if (responseList == null || responseList.getData() == null) {
            ToastUtils.show("获取题目为空");
        } else {
            // Only code 105 runs QuesHtmlBuilder.prepareModel on the model before applying it;
            // other codes apply the model as received.
            if (TextUtils.equals(homeWorkListBean.getHwTypeCode(), "105")) {
                QuesHtmlBuilder.prepareModel(responseList.getData().getData());
            }
            applyReportTikuData(homeWorkListBean.getIsPublishAnswer(), false, adapter, responseList.getData().getData(), isBigQues, bigQues, smallQues, bigPos, smallPos);
        }
    }

    private static void onReportTikuDetailError(Throwable t) {
        LogUtils.log("loadTKReportQuesDetails", t.getMessage());
        ToastUtils.show(t.getMessage());
    }

    /**
     * Report handler for code 110, the Dt batch branch. There is no point or file info enrichment,
     * but the HTML is still rebuilt because shouldClearAnswer is true.
     */
    private static void onReportTikuListLoaded(
            HomeWorkListBean homeWorkListBean, TikuHWReportQuesViewPageAdapter adapter, boolean isBigQues,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos,
            List<TiKuQuesModelResponse.DataBean> responseList) {
        if (responseList == null || responseList.size() <= 0) {
            ToastUtils.show("获取题目为空");
        } else {
            applyReportTikuData(homeWorkListBean.getIsPublishAnswer(), true, adapter, responseList.get(0).getData(), isBigQues, bigQues, smallQues, bigPos, smallPos);
        }
    }

    private static void onReportTikuListError(Throwable t) {
        LogUtils.log("loadTKReportQuesDetails", t.getMessage());
        ToastUtils.show(t.getMessage());
    }

    /**
     * Homework-page counterpart of onReportTikuDetailLoaded. It uses the same 105 preparation and
     * shouldClearAnswer false, but applies through applyHomeWorkTikuData.
     */
    private static void onTikuDetailLoaded(
            HomeWorkListBean homeWorkListBean, TikuHomeWorkQuesViewPageAdapter adapter, boolean isBigQues,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos,
            TiKuQuesModelResponse.DataContentBean responseList) {
        if (responseList == null || responseList.getData() == null) {
            ToastUtils.show("获取题目为空");
        } else {
            TiKuQuesModel model = responseList.getData().getData();
            if (TextUtils.equals(homeWorkListBean.getHwTypeCode(), "105")) {
                QuesHtmlBuilder.prepareModel(model);
            }
            applyHomeWorkTikuData(false, adapter, model, isBigQues, bigQues, smallQues, bigPos, smallPos);
        }
    }

    private static void onTikuDetailError(Throwable t) {
        ToastUtils.show(t.getMessage());
    }

    /**
     * Homework batch handler for codes 104, 110 and 112. The first element is applied with
     * shouldClearAnswer true, so the HTML is rebuilt and the web models are created with that
     * flag.
     */
    private static void onTikuQuesListLoaded(
            TikuHomeWorkQuesViewPageAdapter adapter, boolean isBigQues,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos,
            List<TiKuQuesModelResponse.DataBean> responseList) {
        if (responseList != null && responseList.size() > 0) {
            TiKuQuesModel model = responseList.get(0).getData();
            applyHomeWorkTikuData(true, adapter, model, isBigQues, bigQues, smallQues, bigPos, smallPos);
        } else {
            ToastUtils.show("获取题目为空");
        }
    }

    private static void onTikuQuesListError(Throwable t) {
        LogUtils.log("loadTKQuesDetails", t.getMessage());
        ToastUtils.show(t.getMessage());
    }

    /**
     * Error handler for loadHomeWorkTikuQues; it only shows a toast.
     */
    private static void onQuesLoadError(Throwable t) {
        ToastUtils.show(t.getMessage());
    }

    /**
     * A null model from the request shows a toast and leaves the bean untouched.
     */
    private static void onHomeWorkJyQuesLoaded(
            TikuHomeWorkQuesViewPageAdapter adapter, HomeWorkBigQuesBean bigQues,
            HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos, JYTiKuQuesModel jyModel) {
        if (jyModel != null) {
            setHomeWorkJyQuesData(adapter, jyModel, bigQues, smallQues, bigPos, smallPos);
        } else {
            ToastUtils.show("获取题目为空");
        }
    }

    private static void onReportQuesLoadError(Throwable t) {
        ToastUtils.show(t.getMessage());
    }

    /**
     * Report twin of onHomeWorkJyQuesLoaded; it applies through setReportJyQuesData.
     */
    private static void onReportJyQuesLoaded(
            TikuHWReportQuesViewPageAdapter adapter, HomeWorkBigQuesBean bigQues,
            HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos, JYTiKuQuesModel jyModel) {
        if (jyModel != null) {
            setReportJyQuesData(adapter, jyModel, bigQues, smallQues, bigPos, smallPos);
        } else {
            ToastUtils.show("获取题目为空");
        }
    }

    /**
     * Runs from the subscribe success consumer, which comes before the doAfterSuccess action. So
     * onSuccess2 is called while the loading view is still showing, and dismissAll happens
     * afterwards.
     */
    private void onSubmitSuccess(SubmitTikuSimilarResponse.SubmitResult result) {
        if (callback != null) callback.onSuccess2(result);
    }

    /**
     * doAfterSuccess does not run on failure, so here the loading view is closed through
     * showSubmitError.
     */
    private void onSubmitError(Throwable t) {
        showSubmitError(t.getMessage());
    }

    /**
     * Applies a JY question to a report item. The content is stored as is in both stem fields,
     * with no escapeHtmlText, unlike the tiku and xkw apply methods. The web model gets flag true,
     * and the item is refreshed rather than selected.
     */
    public static void setReportJyQuesData(
            TikuHWReportQuesViewPageAdapter adapter, JYTiKuQuesModel jyModel,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {
        String html = jyModel.getContent();
        smallQues.setQuestionWebModel(new TikuWebObjQuesModel(smallQues, jyModel, true));
        smallQues.setQuestionStem(html);
        smallQues.setQuestionStemHtml(html);
        smallQues.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(jyModel)));
        smallQues.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(jyModel)));
        adapter.refreshSmallQuesItem(bigPos, smallPos);
    }

    /**
     * Same as setReportJyQuesData, except the web model flag is false and the adapter selects the
     * item.
     */
    public static void setHomeWorkJyQuesData(
            TikuHomeWorkQuesViewPageAdapter adapter, JYTiKuQuesModel jyModel,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {
        String html = jyModel.getContent();
        smallQues.setQuestionWebModel(new TikuWebObjQuesModel(smallQues, jyModel, false));
        smallQues.setQuestionStem(html);
        smallQues.setQuestionStemHtml(html);
        smallQues.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(jyModel)));
        smallQues.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(jyModel)));
        adapter.selectSmallQues(bigPos, smallPos);
    }

    public static void loadHomeWorkTikuQues(
            Context context, TikuHomeWorkQuesViewPageAdapter adapter, HomeWorkListBean homeWorkListBean,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        // These branches reduce to one rule: questionId ends up non-empty only when the small
        // question has an id but no stem. If the id and stem are both set, the content is already
        // there. If there is no id, nothing is requested. Example: id q1 with an empty stem
        // fetches q1.
        String questionId = "";
        if (!TextUtils.isEmpty(smallQues.getQuestionId()) || TextUtils.isEmpty(smallQues.getQuestionStem())) {
            if (!TextUtils.isEmpty(smallQues.getQuestionId()) && !TextUtils.isEmpty(smallQues.getQuestionStem())) {
                // do nothing
            } else {
                questionId = smallQues.getQuestionId();
            }
        } else {
            questionId = smallQues.getQuestionId();
        }

        if (!TextUtils.isEmpty(questionId)) {
            // subjectId comes from the homework's bankId and userId from its teaId. The single JY
            // model result goes to onHomeWorkJyQuesLoaded.
            MkHttp.get(ApiUrls.getJyeooQuesUrl())
                    .add("id", questionId)
                    .add("subjectId", homeWorkListBean.getBankId())
                    .add("userId", homeWorkListBean.getTeaId())
                    .asObject(JYTiKuQuesModel.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(jyModel -> onHomeWorkJyQuesLoaded(adapter, bigQues, smallQues, bigPos, smallPos, jyModel), e -> onQuesLoadError(e));
        }
    }

    /**
     * Report version of loadHomeWorkTikuQues, with the same id rule and request; only the result
     * handler differs.
     */
    public static void loadReportTikuQues(
            Context context, TikuHWReportQuesViewPageAdapter adapter, HomeWorkListBean homeWorkListBean,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        String questionId = "";
        if (!TextUtils.isEmpty(smallQues.getQuestionId()) || TextUtils.isEmpty(smallQues.getQuestionStem())) {
            if (!TextUtils.isEmpty(smallQues.getQuestionId()) && !TextUtils.isEmpty(smallQues.getQuestionStem())) {
                // do nothing
            } else {
                questionId = smallQues.getQuestionId();
            }
        } else {
            questionId = smallQues.getQuestionId();
        }

        if (!TextUtils.isEmpty(questionId)) {
            MkHttp.get(ApiUrls.getJyeooQuesUrl())
                    .add("id", questionId)
                    .add("subjectId", homeWorkListBean.getBankId())
                    .add("userId", homeWorkListBean.getTeaId())
                    .asObject(JYTiKuQuesModel.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(jyModel -> onReportJyQuesLoaded(adapter, bigQues, smallQues, bigPos, smallPos, jyModel), e -> onReportQuesLoadError(e));
        }
    }

    /**
     * Writes a tiku model into report beans. When isBigQues is set, the big question gets stems
     * from the model, as does each of its small questions if it is objective; then the page is
     * refreshed. Otherwise the small question and any sub-questions get stems, and only that item
     * is refreshed. Those stems are either rebuilt by QuesHtmlBuilder using isPublishAnswer
     * (shouldClearAnswer true) or taken from the model.
     */
    public static void applyReportTikuData(
            int isPublishAnswer, boolean shouldClearAnswer, TikuHWReportQuesViewPageAdapter adapter,
            TiKuQuesModel model, boolean isBigQues, HomeWorkBigQuesBean bigQues,
            HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        if (isBigQues) {
            String q_html = model.getQ_html();
            String html = model.getHtml();
            if (bigQues.isObjQues()) {
                // Child i takes model.getQs().get(i). So the model must carry at least as many
                // small questions as the big question lists, or get throws
                // IndexOutOfBoundsException.
                for (int i = 0; i < bigQues.getSmallQuesList().size(); i++) {
                    HomeWorkSmallQuesBean child = bigQues.getSmallQuesList().get(i);
                    TiKuSmallQuesBean data = model.getQs().get(i);
                    String q_html1 = data.getQ_html();
                    String quoted = escapeHtmlText(q_html1);
                    child.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(data)));
                    child.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(data)));
                    child.setQuestionStem(quoted);
                    child.setQuestionStemHtml(quoted);
                }
            }
            // The big question's stem comes from q_html and its stem HTML from html, each escaped
            // separately, so the two fields can differ. No $$ stripping is done on this branch.
            String quoted = escapeHtmlText(q_html);
            String quotedHtml = escapeHtmlText(html);
            bigQues.setQuestionStem(quoted);
            bigQues.setQuestionStemHtml(quotedHtml);
            bigQues.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(model)));
            bigQues.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(model)));
            adapter.refreshPage(bigPos);
        } else {
            String qHtml;
            String html;
            // Rebuilt HTML is used for both fields; otherwise the model's q_html and html are kept
            // apart.
            if (shouldClearAnswer) {
                qHtml = QuesHtmlBuilder.buildReportQuesHtml(isPublishAnswer, model);
                html = qHtml;
            } else {
                qHtml = model.getQ_html();
                html = model.getHtml();
            }
            // Composite small question: the whole-question HTML goes into both fields (qHtml is
            // set from html below), and each sub-question gets its own stem.
            if (smallQues.getSmallSubQuesList() != null && smallQues.getSmallSubQuesList().size() > 0) {
                html = shouldClearAnswer
                        ? QuesHtmlBuilder.buildReportCompositeQuesHtml(isPublishAnswer, model)
                        : model.getHtml();
                // Empty or whitespace-only underline tags become a five-underscore blank, so <u>
                // </u> renders as _____.
                html = html.replaceAll("<u>\\s*</u>", "_____");
                for (int i = 0; i < smallQues.getSmallSubQuesList().size(); i++) {
                    HomeWorkSmallQuesBean child = smallQues.getSmallSubQuesList().get(i);
                    // When the counts match, sub-questions are paired by index; otherwise by the
                    // child's 1-based sort. Example: with 3 model entries and children sorted 1
                    // and 3, the children get entries 0 and 2. A sort outside 1 to the model size
                    // throws.
                    TiKuSmallQuesBean data = model.getQs().size() == smallQues.getSmallSubQuesList().size()
                            ? model.getQs().get(i)
                            : model.getQs().get(child.getSort() - 1);
                    String quoted;
                    if (shouldClearAnswer) {
                        String built = QuesHtmlBuilder.buildReportSmallQuesHtml(isPublishAnswer, data, model);
                        quoted = escapeHtmlText(built);
                        // Escaping turned $$ into \$\$, so this removes the delimiters entirely.
                        // Only type id "7", compared as a string, keeps them.
                        if (!smallQues.getTypeId().equals("7")) {
                            quoted = quoted.replace("\\$\\$", "");
                        }
                        // Rebuilt stems carry empty tag and quality objects instead of the
                        // sub-question's data.
                        child.setTikuQuesTagIdsStr("{}");
                        child.setTikuQuesQualityStr("{}");
                    } else {
                        String q_html2 = data.getQ_html();
                        quoted = escapeHtmlText(q_html2);
                        child.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(data)));
                        child.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(data)));
                    }
                    child.setQuestionStem(quoted);
                    child.setQuestionStemHtml(quoted);
                }
                qHtml = html;
            }
            // Both strings are escaped once here. The sub-question stems above were escaped on
            // their own, so no text is escaped twice.
            qHtml = escapeHtmlText(qHtml);
            html = escapeHtmlText(html);
            if (!smallQues.getTypeId().equals("7")) {
                html = html.replace("\\$\\$", "");
                qHtml = qHtml.replace("\\$\\$", "");
            }
            smallQues.setQuestionStem(qHtml);
            smallQues.setQuestionStemHtml(html);
            // Same rule as for sub-questions: rebuilt HTML gets {} for tags and quality, while
            // loaded HTML gets the model's data.
            if (shouldClearAnswer) {
                smallQues.setTikuQuesTagIdsStr("{}");
                smallQues.setTikuQuesQualityStr("{}");
            } else {
                smallQues.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(model)));
                smallQues.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(model)));
            }
            adapter.refreshSmallQuesItem(bigPos, smallPos);
        }
    }

    /**
     * Homework-page counterpart of applyReportTikuData. Instead of writing stems into objective
     * children, it builds a TikuWebObjQuesModel for each one and passes shouldClearAnswer on to
     * it. Unlike the report path, tag and quality JSON always come from the model or sub-question,
     * even when the HTML is rebuilt. No $$ stripping is done.
     */
    public static void applyHomeWorkTikuData(
            boolean shouldClearAnswer, TikuHomeWorkQuesViewPageAdapter adapter, TiKuQuesModel model,
            boolean isBigQues, HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        String qHtml = model.getQ_html();
        String html = model.getHtml();
        if (isBigQues) {
            if (bigQues.isObjQues()) {
                for (int i = 0; i < bigQues.getSmallQuesList().size(); i++) {
                    HomeWorkSmallQuesBean child = bigQues.getSmallQuesList().get(i);
                    // As in the report path, model.getQs() must be at least as long as the small
                    // question list; the same holds for the sub-question loop below.
                    TiKuSmallQuesBean data = model.getQs().get(i);
                    String q_html1 = data.getQ_html();
                    TikuWebObjQuesModel webModel = new TikuWebObjQuesModel(child, q_html1, data, false, shouldClearAnswer);
                    child.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(data)));
                    child.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(data)));
                    child.setQuestionWebModel(webModel);
                }
            }
            bigQues.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(model)));
            bigQues.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(model)));
            String quoted = escapeHtmlText(qHtml);
            String quotedHtml = escapeHtmlText(html);
            bigQues.setQuestionStem(quoted);
            bigQues.setQuestionStemHtml(quotedHtml);
            // Big-question changes reload the whole page; the small-question branch below only
            // selects one item.
            adapter.reloadPage(bigPos);
        } else {
            if (shouldClearAnswer) {
                // Rebuilt from the model and its first sub-question. model.getQs() must not be
                // empty here, and the same holds for the non-composite web model below.
                qHtml = QuesHtmlBuilder.buildHomeWorkQuesHtml(model, model.getQs().get(0), smallQues.isTalriMex());
                html = qHtml;
            }
            if (smallQues.getSmallSubQuesList() != null && smallQues.getSmallSubQuesList().size() > 0) {
                if (shouldClearAnswer) {
                    // For a composite question, the parent HTML is rebuilt from the model alone
                    // (null sub-question), and each child from its sub-question alone (null
                    // model).
                    html = QuesHtmlBuilder.buildHomeWorkQuesHtml(model, null, smallQues.isTalriMex());
                    qHtml = html;
                }
                for (int i = 0; i < smallQues.getSmallSubQuesList().size(); i++) {
                    HomeWorkSmallQuesBean child = smallQues.getSmallSubQuesList().get(i);
                    TiKuSmallQuesBean data = model.getQs().get(i);
                    String built = shouldClearAnswer
                            ? QuesHtmlBuilder.buildHomeWorkQuesHtml(null, data, smallQues.isTalriMex())
                            : data.getQ_html();
                    TikuWebObjQuesModel webModel = new TikuWebObjQuesModel(child, built, data, false, shouldClearAnswer);
                    child.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(data)));
                    child.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(data)));
                    child.setQuestionWebModel(webModel);
                }
            } else {
                // A plain small question gets one web model, built from the final html and the
                // first sub-question.
                TikuWebObjQuesModel webModel = new TikuWebObjQuesModel(smallQues, html,
                        model.getQs().get(0), false, shouldClearAnswer);
                smallQues.setQuestionWebModel(webModel);
            }
            // Stems are escaped only after the web models are built. So the web models receive
            // unescaped HTML, while the stem fields get escaped text.
            String quoted = escapeHtmlText(qHtml);
            String quotedHtml = escapeHtmlText(html);
            smallQues.setQuestionStem(quoted);
            smallQues.setQuestionStemHtml(quotedHtml);
            smallQues.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(model)));
            smallQues.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(model)));
            adapter.selectSmallQues(bigPos, smallPos);
        }
    }

    /**
     * Fetches a homework question. It chooses between the big and the small question, and among
     * three endpoints by hw type code.
     */
    @SuppressLint("CheckResult")
    public static void loadHomeWorkQues(
            Context context, TikuHomeWorkQuesViewPageAdapter adapter, HomeWorkListBean homeWorkListBean,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        String questionId = "";
        boolean isBigQues = true;
        // Id rule: a big question with an id but no stem is fetched as a big question. A big
        // question with a stem but no id, or with both, stops here. Only when the big question has
        // neither is the small question checked, and it is fetched only if it has an id but no
        // stem. Example: big id and stem both empty, small id q9 with an empty stem, gives
        // isBigQues false and questionId q9.
        if (TextUtils.isEmpty(bigQues.getQuestionId()) == TextUtils.isEmpty(bigQues.getQuestionStem())) {
            if (TextUtils.isEmpty(bigQues.getQuestionId())) {
                if (TextUtils.isEmpty(smallQues.getQuestionId()) != TextUtils.isEmpty(smallQues.getQuestionStem())) {
                    isBigQues = false;
                    questionId = smallQues.getQuestionId();
                }
            }
        } else {
            questionId = bigQues.getQuestionId();
            isBigQues = true;
        }

        if (TextUtils.isEmpty(questionId)) {
            return;
        }

        // isBigQues is reassigned above, so the lambdas need this final copy.
        final boolean loadBigQues = isBigQues;
        // Codes other than 104, 110 and 112 use the single-question info endpoint. Its stuId comes
        // from the user info (empty when there is none), and its result is a wrapped single
        // object.
        if (!TextUtils.equals(homeWorkListBean.getHwTypeCode(), "104")
                && !TextUtils.equals(homeWorkListBean.getHwTypeCode(), "110")
                && !TextUtils.equals(homeWorkListBean.getHwTypeCode(), "112")) {
            MkHttp.get(ApiUrls.getQuesInfosUrl())
                    .add("questionId", questionId)
                    .add("subId", homeWorkListBean.getBankId())
                    .add("stuId", StuUserHelper.getUserInfo(context) != null
                            ? StuUserHelper.getUserInfo(context).getData().getId() : "")
                    .asResponse(TiKuQuesModelResponse.DataContentBean.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(responseList -> onTikuDetailLoaded(homeWorkListBean, adapter, loadBigQues, bigQues, smallQues, bigPos, smallPos, responseList), e -> onTikuDetailError(e));
        } else {
            // Codes 104 and 112 use the batch endpoint with subId and StuUserHelper.getStuId. Code
            // 110 sends only queIds to the Dt batch endpoint. Both return a list.
            MkHttp request = TextUtils.equals(homeWorkListBean.getHwTypeCode(), "104")
                    || TextUtils.equals(homeWorkListBean.getHwTypeCode(), "112")
                    ? MkHttp.get(ApiUrls.getQuestionInfoBatchUrl()).add("qIds", questionId)
                    .add("subId", homeWorkListBean.getBankId())
                    .add("stuId", StuUserHelper.getStuId())
                    : MkHttp.get(ApiUrls.getDtQuestionBatchUrl()).add("queIds", questionId);
            request.asList(TiKuQuesModelResponse.DataBean.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(responseList -> onTikuQuesListLoaded(adapter, loadBigQues, bigQues, smallQues, bigPos, smallPos, responseList), e -> onTikuQuesListError(e));
        }
    }

    /**
     * Report counterpart of loadHomeWorkQues, with the same id rule and endpoint split. For codes
     * 104 and 112, the result is also enriched before it is applied.
     */
    public static void loadReportQues(
            Context context, TikuHWReportQuesViewPageAdapter adapter, HomeWorkListBean homeWorkListBean,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        String questionId = "";
        boolean isBigQues = true;
        if (TextUtils.isEmpty(bigQues.getQuestionId()) == TextUtils.isEmpty(bigQues.getQuestionStem())) {
            if (TextUtils.isEmpty(bigQues.getQuestionId())) {
                if (TextUtils.isEmpty(smallQues.getQuestionId()) != TextUtils.isEmpty(smallQues.getQuestionStem())) {
                    isBigQues = false;
                    questionId = smallQues.getQuestionId();
                }
            }
        } else {
            questionId = bigQues.getQuestionId();
            isBigQues = true;
        }

        if (TextUtils.isEmpty(questionId)) {
            return;
        }

        final boolean loadBigQues = isBigQues;
        if (!TextUtils.equals(homeWorkListBean.getHwTypeCode(), "104")
                && !TextUtils.equals(homeWorkListBean.getHwTypeCode(), "110")
                && !TextUtils.equals(homeWorkListBean.getHwTypeCode(), "112")) {
            MkHttp.get(ApiUrls.getQuesInfosUrl())
                    .add("questionId", questionId)
                    .add("subId", homeWorkListBean.getBankId())
                    .add("stuId", StuUserHelper.getUserInfo(context) != null
                            ? StuUserHelper.getUserInfo(context).getData().getId() : "")
                    .asResponse(TiKuQuesModelResponse.DataContentBean.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(responseList -> onReportTikuDetailLoaded(homeWorkListBean, adapter, loadBigQues, bigQues, smallQues, bigPos, smallPos, responseList), e -> onReportTikuDetailError(e));
        } else if (TextUtils.equals(homeWorkListBean.getHwTypeCode(), "104")
                || TextUtils.equals(homeWorkListBean.getHwTypeCode(), "112")) {
            // The two school config switches are only logged here.
            LogUtils.log("showReportKnowledge", SchoolConfigHelper.showReportKnowledge());
            LogUtils.log("showReportQuestion", SchoolConfigHelper.showReportQuestion());
            // The batch result passes through fetchPointInfo and then fetchUrlTitleInfo before it
            // reaches the handler. Each stage waits for the previous one, and any failure skips to
            // onReportTikuQuesListError.
            MkHttp.get(ApiUrls.getQuestionInfoBatchUrl())
                    .add("qIds", questionId)
                    .add("subId", homeWorkListBean.getBankId())
                    .add("stuId", StuUserHelper.getStuId())
                    .asList(TiKuQuesModelResponse.DataBean.class)
                    .compose(RxSchedulers.applySchedulers())
                    .flatMap(responseList -> fetchPointInfo(responseList))
                    .flatMap(responseList -> fetchUrlTitleInfo(responseList))
                    .subscribe(responseList -> onReportTikuQuesListLoaded(homeWorkListBean, adapter, loadBigQues, bigQues, smallQues, bigPos, smallPos, responseList), e -> onReportTikuQuesListError(e))
                    .isDisposed();
        } else {
            // Code 110: the Dt batch result is applied without enrichment.
            MkHttp.get(ApiUrls.getDtQuestionBatchUrl())
                    .add("queIds", questionId)
                    .asList(TiKuQuesModelResponse.DataBean.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(responseList -> onReportTikuListLoaded(homeWorkListBean, adapter, loadBigQues, bigQues, smallQues, bigPos, smallPos, responseList), e -> onReportTikuListError(e))
                    .isDisposed();
        }
    }

    /**
     * Applies an xkw question to a homework item. When the item is objective and has
     * sub-questions, each child gets a web model built from the whole data model with the last
     * flag true, plus the same tag and quality JSON. Otherwise the item itself gets one web model
     * with that flag false. The escaped question body fills both stem fields.
     */
    public static void applyHomeWorkXkwData(
            TikuHomeWorkQuesViewPageAdapter adapter, XkwTiKuDataModel dataModel,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        String quesBody = escapeHtmlText(dataModel.getQuesBody());
        if (smallQues.isObjQues() && smallQues.getSmallSubQuesList() != null && smallQues.getSmallSubQuesList().size() > 0) {
            for (int i = 0; i < smallQues.getSmallSubQuesList().size(); i++) {
                HomeWorkSmallQuesBean child = smallQues.getSmallSubQuesList().get(i);
                TikuWebObjQuesModel webModel = new TikuWebObjQuesModel(child, dataModel, false, true);
                child.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(dataModel)));
                child.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(dataModel)));
                child.setQuestionWebModel(webModel);
            }
        } else {
            TikuWebObjQuesModel webModel = new TikuWebObjQuesModel(smallQues, dataModel, false, false);
            smallQues.setQuestionWebModel(webModel);
        }
        smallQues.setQuestionStem(quesBody);
        smallQues.setQuestionStemHtml(quesBody);
        smallQues.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(dataModel)));
        smallQues.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(dataModel)));
        adapter.selectSmallQues(bigPos, smallPos);
    }

    /**
     * Identical to applyHomeWorkXkwData, except that the adapter refreshes the item instead of
     * selecting it.
     */
    public static void applyReportXkwData(
            TikuHWReportQuesViewPageAdapter adapter, XkwTiKuDataModel dataModel,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        String quesBody = escapeHtmlText(dataModel.getQuesBody());
        if (smallQues.isObjQues() && smallQues.getSmallSubQuesList() != null && smallQues.getSmallSubQuesList().size() > 0) {
            for (int i = 0; i < smallQues.getSmallSubQuesList().size(); i++) {
                HomeWorkSmallQuesBean child = smallQues.getSmallSubQuesList().get(i);
                TikuWebObjQuesModel webModel = new TikuWebObjQuesModel(child, dataModel, false, true);
                child.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(dataModel)));
                child.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(dataModel)));
                child.setQuestionWebModel(webModel);
            }
        } else {
            TikuWebObjQuesModel webModel = new TikuWebObjQuesModel(smallQues, dataModel, false, false);
            smallQues.setQuestionWebModel(webModel);
        }
        smallQues.setQuestionStem(quesBody);
        smallQues.setQuestionStemHtml(quesBody);
        smallQues.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(dataModel)));
        smallQues.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(dataModel)));
        adapter.refreshSmallQuesItem(bigPos, smallPos);
    }

    /**
     * Same id rule as loadHomeWorkTikuQues: a request is sent only when the small question has an
     * id and no stem. The id goes out as xkwIds, and only the first result is applied.
     */
    public static void loadReportXkwQues(
            Context context, TikuHWReportQuesViewPageAdapter adapter, HomeWorkListBean homeWorkListBean,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        String questionId = "";
        if (!TextUtils.isEmpty(smallQues.getQuestionId()) || TextUtils.isEmpty(smallQues.getQuestionStem())) {
            if (!TextUtils.isEmpty(smallQues.getQuestionId()) && !TextUtils.isEmpty(smallQues.getQuestionStem())) {
                // do nothing
            } else {
                questionId = smallQues.getQuestionId();
            }
        } else {
            questionId = smallQues.getQuestionId();
        }

        if (!TextUtils.isEmpty(questionId)) {
            MkHttp.get(ApiUrls.getXkwQuesInfoUrl())
                    .add("xkwIds", questionId)
                    .asList(XkwTiKuQuesModel.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(responseList -> onReportXkwListLoaded(adapter, bigQues, smallQues, bigPos, smallPos, responseList), e -> onReportXkwListError(e));
        }
    }

    /**
     * Homework twin of loadReportXkwQues; only the result handler differs.
     */
    public static void loadHomeWorkXkwQues(
            Context context, TikuHomeWorkQuesViewPageAdapter adapter, HomeWorkListBean homeWorkListBean,
            HomeWorkBigQuesBean bigQues, HomeWorkSmallQuesBean smallQues, int bigPos, int smallPos) {

        String questionId = "";
        if (!TextUtils.isEmpty(smallQues.getQuestionId()) || TextUtils.isEmpty(smallQues.getQuestionStem())) {
            if (!TextUtils.isEmpty(smallQues.getQuestionId()) && !TextUtils.isEmpty(smallQues.getQuestionStem())) {
                // do nothing
            } else {
                questionId = smallQues.getQuestionId();
            }
        } else {
            questionId = smallQues.getQuestionId();
        }

        if (!TextUtils.isEmpty(questionId)) {
            MkHttp.get(ApiUrls.getXkwQuesInfoUrl())
                    .add("xkwIds", questionId)
                    .asList(XkwTiKuQuesModel.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(responseList -> onHomeWorkXkwListLoaded(adapter, bigQues, smallQues, bigPos, smallPos, responseList),
                            e -> onHomeWorkXkwListError(e));
        }
    }

    /**
     * Entry point of a submission. The loading tip shown here is closed by dismissAll after a
     * successful post, or by showSubmitError on any failure. Objective items post right away.
     * Others first upload images from index 0, and the upload chain calls submitSimilarAnswer when
     * it reaches the end of the list.
     */
    private void saveAnswers() {
        CommonLoadView.getInstanceWithTip("保存中，请稍等。");
        if (similarItem.isObjQues()) {
            submitSimilarAnswer();
        } else {
            uploadAnswerImages(0);
        }
    }

    /**
     * For non-objective items, the uploaded image urls are joined with commas into stureslist,
     * skipping the add button and entries without a url. For example, a.jpg and b.png become
     * a.jpg,b.png. If there are none, the submission fails with a message. The record is then
     * posted as form fields, and the result goes to the callback.
     */
    private void submitSimilarAnswer() {
        if (!similarItem.isObjQues()) {
            List<String> imageUrls = new ArrayList<>();
            for (HomeWorkAnswerResBean answer : similarItem.getStuSimilarRecords().getAnswerResListWithAdd()) {
                if (!answer.isAddButton() && !TextUtils.isEmpty(answer.getUrl())) {
                    imageUrls.add(answer.getUrl());
                }
            }
            if (imageUrls.size() <= 0) {
                showSubmitError("没有图片提交");
                return;
            }
            similarItem.getStuSimilarRecords().setStureslist(TextUtils.join(",", imageUrls));
        }

        // stuId and schoolId are empty strings when no user info is available. stuAnswerList is
        // the answer map serialized as JSON.
        MkHttp.post(ApiUrls.getSaveSimilarRecordUrl())
                .add("workId", homeWorkInfoBean.getWorkId())
                .add("oldQuestionId", oldQuestionId)
                .add("questionId", similarItem.getQueId())
                .add("stuId", StuUserHelper.getUserInfo(context) != null
                        ? StuUserHelper.getUserInfo(context).getData().getId() : "")
                .add("schoolId", StuUserHelper.getUserInfo(context) != null
                        ? StuUserHelper.getUserInfo(context).getData().getSchoolid() : "")
                .add("teaId", homeWorkListBean.getTeaId())
                .add("subjectId", homeWorkListBean.getBankId())
                .add("typeId", String.valueOf(similarItem.getTypeid()))
                .add("typeName", similarItem.getTypename())
                .add("answer", similarItem.getStuSimilarRecords().getAnswer())
                .add("stuAnswer", similarItem.getStuSimilarRecords().getStuAnswer())
                .add("stuAnswerList", GsonUtil.toJson(similarItem.getStuSimilarRecords().getStuAnswerMap()))
                .add("stureslist", similarItem.getStuSimilarRecords().getStureslist())
                .add("score", String.valueOf(similarItem.getStuSimilarRecords().getScore()))
                .add("stuScore", String.valueOf(similarItem.getStuSimilarRecords().getStuScore()))
                .asObject(SubmitTikuSimilarResponse.SubmitResult.class)
                .doAfterSuccess(result -> CommonLoadView.dismissAll())
                .subscribe(result -> onSubmitSuccess(result), e -> onSubmitError(e));
    }

    /**
     * Uploads the item's images in order by recursion. Each step handles one index and moves on to
     * index + 1 only after the current one is done, so at most one upload runs at a time. Example:
     * [local image, already uploaded, add button] uploads index 0, skips 1 and 2, then submits at
     * index 3.
     */
    private void uploadAnswerImages(int index) {
        // Past the end of the list, or with no list at all, every pending image has been handled,
        // so the record is posted.
        if (similarItem.getStuSimilarRecords().getAnswerResListWithAdd() == null
                || similarItem.getStuSimilarRecords().getAnswerResListWithAdd().size() <= index) {
            submitSimilarAnswer();
            return;
        }

        HomeWorkAnswerResBean answer = similarItem.getStuSimilarRecords().getAnswerResListWithAdd().get(index);
        // Entries that already have a url are skipped, so a retry after a failure does not upload
        // them again. The add button has no file.
        if (!TextUtils.isEmpty(answer.getUrl()) || answer.isAddButton()) {
            uploadAnswerImages(index + 1);
            return;
        }

        // A missing local file stops the submission and reports its 1-based position; for example,
        // index 1 reports 第 2 张.
        if (!FileUtils.isFileExists(answer.getPath())) {
            showSubmitError("第 " + (index + 1) + " 张图片不存在，请删除重新添加");
            return;
        }

        // The object path is built from the file extension, the student homework id, oldQuestionId
        // and the index, so images of the same question get distinct paths by position.
        String uploadPath = ApiUrls.buildIndexedUploadPath(
                FileUtils.getFileExtension(answer.getPath()),
                homeWorkInfoBean.getShwId(),
                oldQuestionId,
                index
        );

        OssHelper.createForUpload(uploadPath, answer.getPath(), new OssUploadListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess() {
                // The upload path itself is stored as the url, and submitSimilarAnswer later sends
                // it in stureslist.
                answer.setUrl(uploadPath);
                answer.setResId("100");
                uploadAnswerImages(index + 1);
            }

            @Override
            public void onError(String msg) {
                // An upload error ends the chain. Images uploaded before it keep their url.
                showSubmitError(msg);
            }
        });
    }

    /**
     * Every failure passes through here, so the loading view is dismissed before the callback is
     * told.
     */
    private void showSubmitError(String msg) {
        CommonLoadView.dismissAll();
        if (callback != null) callback.onError(msg);
    }

    /**
     * Stores the model as JSON under the given id, which is the key parseQuesDetail reads back.
     */
    public static void cacheHomeWorkDetail(String tikuQuesId, HomeWorkDetailModel detailModel) {
        CacheStore.getInstance("TikuQuesHelper").put(tikuQuesId, GsonUtil.toJson(detailModel));
    }

    /**
     * Creates a fresh helper for each submission and starts it. Nothing is returned; the result
     * arrives only through callback.
     */
    public static void startSubmit(
            Context context, HomeWorkListBean homeWorkListBean, HomeWorkInfoBean homeWorkInfoBean,
            String oldQuestionId, TiKuSimilarQuesItemModel similarItem, SubmitCallback callback) {
        TikuSimilarSubmitHelper helper = new TikuSimilarSubmitHelper(context, homeWorkListBean, homeWorkInfoBean, oldQuestionId, similarItem, callback);
        helper.saveAnswers();
    }

    /**
     * Private, so instances exist only through startSubmit.
     */
    private TikuSimilarSubmitHelper(Context context, HomeWorkListBean homeWorkListBean, HomeWorkInfoBean homeWorkInfoBean,
            String oldQuestionId, TiKuSimilarQuesItemModel similarItem, SubmitCallback callback) {
        this.context = context;
        this.homeWorkListBean = homeWorkListBean;
        this.homeWorkInfoBean = homeWorkInfoBean;
        this.oldQuestionId = oldQuestionId;
        this.similarItem = similarItem;
        this.callback = callback;
    }
}
