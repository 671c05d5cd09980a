/*
 * Binds each HomeWorkListBean into an item_homworklist row. convert fills the date header, title,
 * subject code, type and time labels, then chooses among a state label, a score area and a waiting
 * image from the submission, expiry and type-code fields. updateStatusView turns submitState and
 * the revise, repulse, remaining-time, auto-submit and first-type fields into a coloured label.
 * Only a failed submission (state 3) makes that label clickable, and the click goes to
 * submitHomework, which loads the saved draft and either warns about unanswered questions or hands
 * the item to SubmitHomeWorkHelper.
 */
package com.brasavia.homework.stuhomeworklist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.R;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.ToastUtils;

import java.util.List;

import app.dialog.CommonDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.orientation.DraftRepository;

import app.talriMex.CountdownManager;
import app.talriMex.SubmitHomeWorkHelper;

import subject.SubjectClassifier;

public class StuHomeWorkRecyclerViewAdapter extends BaseQuickAdapter<HomeWorkListBean, BaseViewHolder> {

    /**
     * Used for colour resources and as the dialog context in submitHomework.
     */
    private Context context;

    public StuHomeWorkRecyclerViewAdapter(Context context, @Nullable List<HomeWorkListBean> data) {
        super(R.layout.item_homworklist, data);
        this.context = context;
    }

    /**
     * The literal is compared with equals, so a null type code gives false instead of throwing;
     * the same holds for the two checks below.
     */
    private boolean isTypeCode114(HomeWorkListBean home) {
        return "114".equals(home.getHwTypeCode());
    }

    private boolean isTypeCode202(HomeWorkListBean home) {
        return "202".equals(home.getHwTypeCode());
    }

    private boolean isTypeCode203(HomeWorkListBean home) {
        return "203".equals(home.getHwTypeCode());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, HomeWorkListBean item) {
        // The date header shows only on items flagged for it; its text is set in either case.
        if (item.isShowCreateTime()) {
            helper.getView(R.id.dataTitle).setVisibility(View.VISIBLE);

        } else {
            helper.getView(R.id.dataTitle).setVisibility(View.GONE);
        }
        helper.setText(R.id.dataTitle, item.getSendTimeString());
        helper.setText(R.id.title_txt, item.getWorkTitle());
        // An empty or one-character bank name leaves the subject blank; longer names are mapped
        // through SubjectClassifier.getSubjectCode.
        if (!TextUtils.isEmpty(item.getBankName()) && item.getBankName().length() > 1) {
            helper.setText(R.id.subject_txt, SubjectClassifier.getSubjectCode(item.getBankName()));
        } else {
            helper.setText(R.id.subject_txt, "");
        }
        // hwType 1 gets the question-bank label; any other value gets the answer-sheet label.
        helper.setText(R.id.subject_txt2, item.getHwType() == 1 ? "题库" : "答题卡");

        // The correction-type chip shows only for a submitted, unexpired item with a nonzero
        // correctType; 1 gives the peer-marking label and any other value the self-marking label,
        // and taps reach the adapter's child-click listener.
        helper.setGone(R.id.stv_correct_type, item.getIsSubmit() == 1 && item.getCorrectType() != 0
                && item.getIsExpire() == 0)
                .setText(R.id.stv_correct_type, item.getCorrectType() == 1 ? "互批" : "自批")
                .addOnClickListener(R.id.stv_correct_type);

        // The start-time row shows only when firstType is 1.
        helper.setText(R.id.start_time_txt, item.getStartTimeString())
                .setGone(R.id.ll_start_time, item.getFirstType() == 1);
        helper.setText(R.id.stop_time_txt, item.getEndTimeString());
        // setVisible uses INVISIBLE, so for type codes 203 and 114 the answer-publish row keeps
        // its space.
        helper.setText(R.id.answer_time_txt, item.getAnwserTimeString())
                .setVisible(R.id.ll_answer_publish, !isTypeCode203(item) && !isTypeCode114(item));

        ImageView correctImg = helper.getView(R.id.iv_waitcorrect);
        TextView stateText = helper.getView(R.id.stateText);
        TextView scoreText = helper.getView(R.id.tv_score);
        TextView autoSubmitText = helper.getView(R.id.tv_autosubmit);
        RelativeLayout rlScore = helper.getView(R.id.rl_score);
        // Rows are recycled, so the listener and clickable flag are cleared first; otherwise a
        // retry handler bound for another item could remain on this row.
        stateText.setOnClickListener(null);
        stateText.setClickable(false);

        // Reset for the same reason; the branches below switch on only what their item needs.
        correctImg.setVisibility(View.GONE);
        rlScore.setVisibility(View.GONE);

        // The countdown shows only for unexpired items whose text is not empty.
        String countdownText = CountdownManager.getInstance().getCountdownText(item);
        if (item.getIsExpire() == 0) {
            autoSubmitText.setText(countdownText);
            autoSubmitText.setVisibility(TextUtils.isEmpty(countdownText) ? View.GONE : View.VISIBLE);
        } else {
            autoSubmitText.setVisibility(View.GONE);
        }
        // Example: a submitted item with type code 202 whose answer is not yet published hides the
        // state label and shows the waiting-for-publish image.
        if (item.getIsSubmit() == 1) {
            // 1、提交
            if (isTypeCode203(item)) {
                // 1.1、状态隐藏
                stateText.setVisibility(View.GONE);
                // 1.2、分数
                rlScore.setVisibility(View.VISIBLE);
                scoreText.setText("--");
            } else if (isTypeCode202(item)) {
                // 1.4 状态隐藏
                stateText.setVisibility(View.GONE);
                if (item.getIsPublishAnswer() == 1) {
                    // 1.4.1、显示分数区域
                    rlScore.setVisibility(View.VISIBLE);
                    scoreText.setText("--");
                } else {
                    // 1.4.2、答案待公布
                    correctImg.setVisibility(View.VISIBLE);
                    correctImg.setImageResource(R.mipmap.icon_daigongbu);
                }
            } else {
                // 1.3、其他作业
                if (item.getCorrectState() == 2 || item.getObjOrSub() == 1) {
                    // 1.3.1、处理订正状态
                    if (item.getIsRevise() == 1 && item.getReviseState() == 0) {
                        // 显示订正状态
                        updateStatusView(item, stateText);
                    } else {
                        // 状态显示隐藏
                        stateText.setVisibility(View.GONE);
                        if (item.getIsPublishAnswer() == 1) {
                            // 显示分数或等级
                            if (TextUtils.equals(item.getReportConfigState(), "2")) {
                                // 显示等级
                                scoreText.setText(item.getTotalLevel());
                            } else {
                                // 显示分数
                                scoreText.setText(Html.fromHtml(item.getTotalScore() + "<small><small>分</small></small>"));
                            }
                            rlScore.setVisibility(View.VISIBLE);
                        } else {
                            // 答案待公布
                            correctImg.setVisibility(View.VISIBLE);
                            correctImg.setImageResource(R.mipmap.icon_daigongbu);
                        }
                    }
                } else {
                    // 1.3.2、待批改
                    stateText.setVisibility(View.GONE);
                    correctImg.setVisibility(View.VISIBLE);
                    correctImg.setImageResource(R.mipmap.icon_daipigai);
                }
            }
        } else {
            // 未提交
            if (item.getIsExpire() == 1) {
                // 状态显示已过期
                stateText.setVisibility(View.VISIBLE);
                stateText.setText("已过期");
                stateText.setBackgroundResource(R.drawable.status_grey_shape);
                stateText.setTextColor(context.getResources().getColor(R.color.text_white));
            } else {
                updateStatusView(item, stateText);
            }
        }
    }

    /**
     * 处理状态显示
     *
     * @param item 作业信息
     * @param view 状态view
     */
    void updateStatusView(final HomeWorkListBean item, TextView view) {
        // Example: submitState 0, neither revise nor repulse, remainingTime 0, isAutoSubmit 0 and
        // firstType 1 give the orange make-up label. Values outside 0 to 3 leave the label
        // untouched.
        switch (item.getSubmitState()) {
            case 0:
                // 未提交
                if (item.getIsRevise() == 1) {
                    // 待订正
                    view.setVisibility(View.VISIBLE);
                    view.setText("待订正");
                    view.setBackgroundResource(R.drawable.status_red_shape);
                    view.setTextColor(context.getResources().getColor(R.color.text_white));
                } else if (item.getIsRepulse() == 1) {
                    // 打回重做
                    view.setVisibility(View.VISIBLE);
                    view.setText("打回重做");
                    view.setBackgroundResource(R.drawable.status_orange_shape);
                    view.setTextColor(context.getResources().getColor(R.color.text_white));
                } else {
                    view.setVisibility(View.VISIBLE);
                    // While time remains, firstType 1 gives the exam label, 3 the scan label, and
                    // any other value the do-homework label.
                    if (item.getRemainingTime() > 0) {
                        if (item.getFirstType() == 1) {
                            view.setText("去考试");
                        } else if (item.getFirstType() == 3) {
                            view.setText("待扫描");
                        } else {
                            view.setText("做作业");
                        }
                        view.setBackgroundResource(R.drawable.status_blue_shape);
                        view.setTextColor(context.getResources().getColor(R.color.text_white));
                    } else {
                        // Once time is up, auto-submit items show grey as closed; others stay
                        // orange so they can still be done late.
                        if (item.getIsAutoSubmit() == 1) {
                            view.setText("已截止");
                            view.setBackgroundResource(R.drawable.status_grey_shape);
                            view.setTextColor(context.getResources().getColor(R.color.text_white));
                        } else {
                            if (item.getFirstType() == 3) {
                                view.setText("待扫描");
                            } else {
                                view.setText("补做");
                            }
                            view.setBackgroundResource(R.drawable.status_orange_shape);
                            view.setTextColor(context.getResources().getColor(R.color.text_white));
                        }
                    }
                }
                break;
            case 1:
                // 正在提交
                view.setVisibility(View.VISIBLE);
                // In cases 1 to 3, submitType 1 selects the save wording and any other value the
                // submit wording.
                view.setText(item.getSubmitType() == 1 ? "正在保存..." : "正在提交...");
                view.setBackgroundResource(R.drawable.status_orange_shape);
                view.setTextColor(context.getResources().getColor(R.color.text_white));
                break;
            case 2:
                // 提交成功
                view.setVisibility(View.VISIBLE);
                view.setText(item.getSubmitType() == 1 ? "保存成功" : "提交成功");
                view.setBackgroundResource(R.drawable.status_orange_shape);
                view.setTextColor(context.getResources().getColor(R.color.text_white));
                break;
            case 3:
                // 提交失败
                view.setVisibility(View.VISIBLE);
                view.setText(item.getSubmitType() == 1 ? "重新保存" : "重新提交");
                view.setBackgroundResource(R.drawable.status_orange_shape);
                view.setTextColor(context.getResources().getColor(R.color.text_white));
                // Only this state makes the label clickable; convert clears it again when the row
                // is rebound.
                view.setClickable(true);
                view.setOnClickListener(v -> submitHomework(item, v));
                break;
        }
    }

    private void submitHomework(HomeWorkListBean item, View view) {
        // Paper homework (firstType 3) must be scanned first, so a retry stops with a toast.
        if (item.getFirstType() == 3) {
            ToastUtils.show("请先扫描纸质作业！");
            return;
        }
        // The draft is looked up by shwId; a missing draft or question list ends with a toast and
        // nothing is submitted.
        HomeWorkDetailModel detailModel = DraftRepository.getHomeWorkDetail(item.getShwId());
        if (detailModel == null || detailModel.getBigQuesList() == null) {
            ToastUtils.show("没有作业数据");
            return;
        }
        HomeWorkSubmitInfo answerState = SubmitHomeWorkHelper.getAnswerState(detailModel);
        // Unanswered questions block a manual submit with a two-button dialog whose callbacks both
        // do nothing, so neither button submits; an auto-submit draft skips the check.
        if (answerState.unDoNum > 0 && !detailModel.autoSubmit) {
            CommonDialog.showTwoButtons(
                    context,
                    answerState.unDoNum + "题 尚未作答，请全部作答后再提交",
                    "",
                    "继续作答",
                    "取消",
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    });
        } else {
            // 提交作业
            SubmitHomeWorkHelper.submit(AppContext.getContext(), item.getShwId(), item, true);
        }
    }

}
