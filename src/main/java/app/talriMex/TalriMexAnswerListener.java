package app.talriMex;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;

import java.util.List;

/**
 * 填空题答案监听器接口
 */
public interface TalriMexAnswerListener {

    /**
     * 输入框文本变化监听
     *
     * @param baseQuickAdapter 适配器实例
     * @param answerBean 答案Bean对象
     * @param text 输入的文本内容
     * @param position 当前输入框位置
     */
    void onBlankInputChanged(BaseQuickAdapter baseQuickAdapter, 
                            TalriMexStuAnswerBean.AnswerBean answerBean, 
                            String text, int position);

    /**
     * 答案变化监听
     *
     * @param baseQuickAdapter 适配器实例
     * @param datas 答案数据列表
     * @param position 当前操作位置
     */
    void onAnswersChanged(BaseQuickAdapter baseQuickAdapter, 
                         List<HomeWorkAnswerResBean> datas, 
                         int position);

    /**
     * 题目点击监听
     *
     * @param quesBean 小题Bean对象
     * @param position 当前题目位置
     */
    void onQuestionClick(HomeWorkSmallQuesBean quesBean, int position);

    /**
     * 题目操作监听
     *
     * @param quesBean 小题Bean对象
     * @param position 当前题目位置
     */
    void onQuestionAction(HomeWorkSmallQuesBean quesBean, int position);

    /**
     * 重置答案状态监听
     *
     * @param quesBean 小题Bean对象
     * @param position 当前题目位置
     */
    void onQuestionReset(HomeWorkSmallQuesBean quesBean, int position);

    /**
     * 提交作业监听
     */
    void onSubmit();
}
