/*
 * Holds one shared set of question filters (subject, school year, question type, state) and a
 * cache of the questions loaded for them. loadPage serves pages of five from the cache when they
 * are already there. Otherwise it requests them with the current filters and appends the response
 * rows to the cache. Every filter setter clears the cache, and setSubject must be called before
 * loading.
 */
package wrongbook;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import api.ReviewApiConfig;

import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.list.bean.SubQueTypeBean;
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.http.PageList;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

public class QuestionRepository {
    private String schoolYear;
    private SubQueTypeBean queType;
    private String state;

    private SubjectPieceBean subjectBean;
    private List<QuestionListBean> questions;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile QuestionRepository instance;


    /**
     * queType starts null, and loadPage then sends the same values as the all-types entry from
     * createAllQueType.
     */
    private QuestionRepository() {
        schoolYear = "";
        queType = null;
        state = "";
        questions = new ArrayList<>();
    }

    public static QuestionRepository getInstance() {
        if (instance == null) {
            synchronized (QuestionRepository.class) {
                if (instance == null) {
                    instance = new QuestionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Rows are appended at the end, so the cache matches page order only when pages are loaded as
     * 1, 2, 3 in turn.
     */
    private List<QuestionListBean> appendPage(PageList<QuestionListBean> data) {
        questions.addAll(data.rows);
        return data.rows;
    }

    public void clearQuestions() {
        questions.clear();
    }

    public SubQueTypeBean createAllQueType() {
        SubQueTypeBean subQueTypeBean = new SubQueTypeBean();
        subQueTypeBean.setTypeId("");
        subQueTypeBean.setTypeName("全部题型");
        subQueTypeBean.setSubType("0");

        return subQueTypeBean;
    }

    public Single<List<QuestionListBean>> loadPage(int page) {
        if (subjectBean == null) {
            return Single.error(new Throwable("SubjectBean 必须初始化"));
        }
        if (page < 1) {
            return Single.error(new Throwable("page 必须 >=1"));
        }
        // Example: page 2 gives end 10. With 12 questions cached, it returns entries 5 to 9
        // without a request; with 7 cached, it fetches page 2. The sublist shares storage with the
        // cache, which the setters clear.
        int end = page * 5;
        if (end <= questions.size()) {//缓存
            return Single.just(questions.subList((page - 1) * 5, end));
        }
        return MkHttp.create(ReviewApiConfig.getWrongQueListUrl())
                .addParam("stuId", subjectBean.getStuId())
                .addParam("schoolYear", schoolYear)
                .addParam("queType", queType == null ? "" : queType.getTypeId())
                .addParam("subType", queType == null ? "0" : queType.getSubType())
                .addParam("queTypeName", queType == null || TextUtils.equals(queType.getTypeName(), "全部题型") ? "" : queType.getTypeName())
                .addParam("state", state)
                .addParam("subId", subjectBean.getSubId())
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(5))
                .toPageList(QuestionListBean.class)
                .map(this::appendPage);
    }

    /**
     * 获取指定index position 的 question bean
     * 不存在 返回 null
     */
    public QuestionListBean getQuestion(@IntRange(from = 0) int position) {
        if (position >= 0 && questions != null && position < questions.size()) {
            return questions.get(position);
        }
        return null;
    }

    /**
     * Returns the live cache, not a copy.
     */
    public List<QuestionListBean> getQuestions() {
        return questions;
    }

    /**
     * Switching subject resets every filter: empty school year, all question types, and state "0".
     */
    public void setSubject(SubjectPieceBean bean) {
        subjectBean = bean;
        schoolYear = "";
        queType = createAllQueType();
        state = "0";
        questions.clear();
    }

    public void setState(String state) {
        this.state = state;
        questions.clear();
    }

    public void setQueType(SubQueTypeBean queType) {
        this.queType = queType;
        questions.clear();
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
        questions.clear();
    }


}
