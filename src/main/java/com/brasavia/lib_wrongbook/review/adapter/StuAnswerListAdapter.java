/*
 * Renders each answer attempt of a student as one list row, with the label, background and colours
 * chosen by whether the attempt is right (isright 0 means wrong). convert picks one display per
 * row: a nested three-column image grid when the attempt has image answers, a pooled web view when
 * buildAnswerText returns a formula String, or coloured text otherwise. Tapping an image opens
 * ImageBrowseActivity on the full-URL list from buildImageList, starting at the tapped image.
 */
package com.brasavia.lib_wrongbook.review.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.brasavia.lib_wrongbook.analogy.model.TalriMexStuAnswerBean;
import com.brasavia.lib_wrongbook.review.bean.ReviewModel;
import com.brasavia.lib_wrongbook.utils.recyclerview.GridSpaceDecoration;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewPool;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import api.UrlHelper;
import app.resource.ColorRes;
import app.resource.DimenRes;
import app.resource.DrawableRes;
import app.resource.IdRes2;
import app.resource.LayoutRes2;

public class StuAnswerListAdapter extends BaseQuickAdapter<ReviewModel.StuAnswerInfoBean, BaseViewHolder> {
    /**
     * Passed with the row's web view container to TiKuWebViewPool.obtain whenever a row shows
     * formula content.
     */
    private final String webViewTag;

    public StuAnswerListAdapter(@Nullable List<ReviewModel.StuAnswerInfoBean> data, String webViewTag) {
        super(LayoutRes2.item_stu_answer_view, data);
        this.webViewTag = webViewTag;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewModel.StuAnswerInfoBean item) {
        int colorRed = mContext.getResources().getColor(ColorRes.color_red);
        int colorGreen = mContext.getResources().getColor(ColorRes.color_green);
        // An attempt counts as image-based when its stuAnswers list is non-empty, and its text
        // answer is then hidden.
        boolean isImage = item.getStuAnswers() != null && !item.getStuAnswers().isEmpty();
        CharSequence ansContent = buildAnswerText(item);
        // a String result is formula content that has to be rendered in a web view
        boolean isWeb = ansContent instanceof String;
        // The attempt number is the adapter position plus one, so the first row shows 1.
        helper.setText(IdRes2.tv_answer_order, String.format("第%s次作答", helper.getAdapterPosition() + 1))
                .setText(IdRes2.tv_answer_content, isImage || isWeb ? "" : buildAnswerText(item))
                .setBackgroundRes(IdRes2.tv_answer_content, item.getIsright() == 0 ?
                        DrawableRes.item_stu_answer_shape_error : DrawableRes.item_stu_answer_shape_right)
                .setVisible(IdRes2.tv_answer_content, isImage || isWeb ? false : true)
                .setVisible(IdRes2.rv_image_list, isImage)
                .setVisible(IdRes2.fl_webview, isWeb);
        SuperTextView tvOrder = helper.getView(IdRes2.tv_answer_order);
        // The label colour follows the same rule as the background: red for isright 0, green for
        // any other value.
        if (item.getIsright() == 0) {
            tvOrder.Q(colorRed);
        } else {
            tvOrder.Q(colorGreen);
        }
        if (isImage) {
            RecyclerView rvImages = helper.getView(IdRes2.rv_image_list);
            rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
            int space = DimenExt.getDimensionPixelSize(DimenRes.dp_11);
            // The row view is recycled and every addItemDecoration call adds one more decoration,
            // so spacing is added only on the first bind of this RecyclerView.
            if (rvImages.getItemDecorationCount() == 0) {
                // All six values are dp_11 in pixels: equal gaps between the three columns,
                // between rows, and around the grid.
                rvImages.addItemDecoration(new GridSpaceDecoration(space, space, space, space, space, space));
            }
            // A fresh image adapter is created on every bind, over this attempt's own image list.
            StuAnswerImageAdapter stuAnswerImageAdapter = new StuAnswerImageAdapter(item.getStuAnswers());
            stuAnswerImageAdapter.setOnItemClickListener((adapter, view, position) -> onImageClick(stuAnswerImageAdapter,item,adapter,view,position));
            rvImages.setAdapter(stuAnswerImageAdapter);
            if (item.getIsright() == 0) {
                rvImages.setBackgroundResource(DrawableRes.item_stu_answer_shape_error);
            } else {
                rvImages.setBackgroundResource(DrawableRes.item_stu_answer_shape_right);
            }
        }
        if (isWeb) {
            ViewGroup webViewRoot = helper.getView(IdRes2.fl_webview);
            // The web view is taken from the shared pool for this container and tag, then loaded
            // with the dtType 7 answer JSON returned by buildAnswerText.
            TiKuWebView tkWebView = TiKuWebViewPool.getInstance().obtain(webViewRoot, webViewTag);
            tkWebView.loadTalriMexWithFormula((String) ansContent);
            if (item.getIsright() == 0) {
                tkWebView.setBackgroundResource(DrawableRes.item_stu_answer_shape_error);
            } else {
                tkWebView.setBackgroundResource(DrawableRes.item_stu_answer_shape_right);
            }
        }
    }

    /**
     * Opens the image browser over every image of the tapped attempt, labelled with the attempt's
     * subName and starting at the tapped position.
     */
    private void onImageClick(StuAnswerImageAdapter adapter,ReviewModel.StuAnswerInfoBean item, BaseQuickAdapter adapter1, View view, int position){
        ArrayList<MultiplexImage> images = buildImageList(adapter.getData(),item.getSubName());
        MangoConfigModel mangoConfigModel = new MangoConfigModel(images
                , position, false, false, true, true);
        ImageBrowseActivity.startSimple(mContext, mangoConfigModel);
    }

    /**
     * Builds the displayed answer. Per-question answers, when present, are numbered and coloured
     * one by one; otherwise the single answer field is used. The result is a String of JSON for
     * the web view when any dtType 7 blank contains a formula, and coloured styled text otherwise;
     * convert tells the two apart with instanceof.
     */
    private CharSequence buildAnswerText(ReviewModel.StuAnswerInfoBean item){
        int colorRed = mContext.getResources().getColor(ColorRes.color_red);
        int colorGreen = mContext.getResources().getColor(ColorRes.color_green);
        SpanUtils answerText = new SpanUtils();
        List<TalriMexStuAnswerBean> answerBeans = new ArrayList<>();
        boolean hasLatex = false;
        if (item.getPerQueAnswers() != null && !item.getPerQueAnswers().isEmpty()) {
            int index = 1;
            String space;
            for (ReviewModel.PerQueAnswer perQueAnswer : item.getPerQueAnswers()) {
                // Numbers below 10 get two leading spaces and 10 and above none, so question 1
                // starts as "  1.  " and question 10 as "10.  ".
                if (index < 10) {
                    space = "  ";
                } else {
                    space = "";
                }
                // Answers with dtType 7 are JSON for TalriMexStuAnswerBean. Each blank is coloured
                // green when isRight is 1 and red otherwise.
                if ((item.getDtType() == 7)) {
                    answerText.append(space + index + ".  ");
                    // Every parsed bean is kept, so formula JSON lists all questions in order.
                    TalriMexStuAnswerBean answerBean = GsonUtil.fromJson(perQueAnswer.getAnswer(), TalriMexStuAnswerBean.class);
                    answerBeans.add(answerBean);
                    if (answerBean != null && answerBean.getAnswer() != null && !answerBean.getAnswer().isEmpty()) {
                        for (int i = 0; i < answerBean.getAnswer().size(); i++) {
                            // Each blank's student answer is followed by a tab and coloured by its
                            // own isRight, so one question can mix red and green blanks.
                            answerText.append(answerBean.getAnswer().get(i).getStuAnswer() + "\t");
                            if (answerBean.getAnswer().get(i).getIsRight() == 1) {
                                answerText.setForegroundColor(colorGreen);
                            } else {
                                answerText.setForegroundColor(colorRed);
                            }
                            // One formula anywhere switches the whole result to JSON, dropping the
                            // styled text built so far.
                            if (answerBean.getAnswer().get(i).isContainFormula()) {
                                hasLatex = true;
                            }
                        }
                    }
                } else {
                    // Outside dtType 7 the number and answer form one segment, green when the
                    // question's isright is 1 and red for any other value.
                    answerText.append(space + index + ".  " + perQueAnswer.getAnswer())
                            ;
                    if (perQueAnswer.getIsright() == 1) {
                        answerText.setForegroundColor(colorGreen);
                    } else {
                        answerText.setForegroundColor(colorRed);
                    }
                }
               answerText.append("\t\t") ;
                index++;
            }
            if (hasLatex) {
                return GsonUtil.toJson(answerBeans);
            } else {
                return answerText.create();
            }
        } else {
            // An empty or null single answer appends nothing, so the result is empty styled text.
            if (!TextUtils.isEmpty(item.getAnswer())) {
                if ((item.getDtType() == 7)) {
                    TalriMexStuAnswerBean answerBean = GsonUtil.fromJson(item.getAnswer(), TalriMexStuAnswerBean.class);
                    if (answerBean != null && answerBean.getAnswer() != null && !answerBean.getAnswer().isEmpty()) {
                        for (int i = 0; i < answerBean.getAnswer().size(); i++) {
                            // i + 1 is added before string concatenation, so i = 0 yields "1",
                            // giving "1.ans 2.ans " with each blank coloured by its isRight.
                            answerText.append(i + 1 + "")
                                    .append(".")
                                    .append(answerBean.getAnswer().get(i).getStuAnswer() + " ")
                                    .setForegroundColor(answerBean.getAnswer().get(i).getIsRight() == 1?
                                    colorGreen :colorRed);
                            if (answerBean.getAnswer().get(i).isContainFormula()) {
                                hasLatex = true;
                            }
                        }
                    }
                } else {
                    answerText.append(item.getAnswer()).setForegroundColor(item.getIsright() == 0 ?
                            colorRed :colorGreen );
                }
            }
            if (hasLatex) {
                // With a formula the raw answer JSON is returned unchanged for the web view.
                return item.getAnswer();
            } else {
                return answerText.append("").create();
            }
        }
    }

    /**
     * Turns each image path into a full URL and wraps it with the given type for the image
     * browser; the other constructor values are fixed.
     */
    public ArrayList<MultiplexImage> buildImageList(List<String> images,String type) {
        ArrayList<MultiplexImage> urList = new ArrayList<>();
        for (String url : images) {
            urList.add(new MultiplexImage(UrlHelper.toFullUrl(url), type, 1, 0, null));
        }
        return urList;
    }


}
