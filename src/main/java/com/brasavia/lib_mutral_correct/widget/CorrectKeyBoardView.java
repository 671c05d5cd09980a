/*
 * Numeric scoring keypad for one question or sub-question. It picks a portrait or landscape key
 * grid when inflated, keeps the typed score in stuScore, and mirrors it into the header item as
 * "full-student" text such as "10-7". setEntity must run before any key press or setStuScore,
 * because both read entity to find the full score, using pos to pick a sub-question in the isPhoto
 * case. Digit, half-point and clear keys only edit the score, while the confirm, full and zero
 * keys pass a float to the OnKeyBoardClickListener. KeyBoardAdapter reads the header text on every
 * bind to draw the score header and to highlight the full and zero keys.
 */
package com.brasavia.lib_mutral_correct.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.lib_mutral_correct.mark.model.CorrectKeyBoardHelper;
import com.brasavia.lib_mutral_correct.mark.model.HomeWorkCorrectEntity;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.Md5Utils;
import com.drabelia.mkbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import o1.ColorRes;
import o1.DimenRes;
import o1.DrawableRes;
import o1.LayoutRes2;
import o1.ViewIdRes;

/**
 * 批阅键盘
 */
public class CorrectKeyBoardView extends ConstraintLayout {
    private RecyclerView recyclerView;
    private KeyBoardAdapter adapter;
    private OnKeyBoardClickListener keyBoardListener;
    /**
     * Score typed so far, as text; an empty string means no score yet and reads as 0 through
     * getStuScore.
     */
    private String stuScore;
    private HomeWorkCorrectEntity entity;
    /**
     * Index of the sub-question used in the isPhoto case with quesLevel 1 or 2; ignored otherwise.
     */
    private int pos;
    private Boolean isLandscape;

    public CorrectKeyBoardView(Context context) {
        super(context);
    }

    public CorrectKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CorrectKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        // Orientation is read only here, so the grid does not change if the configuration changes
        // without the view being rebuilt. The flag also goes to
        // CorrectKeyBoardHelper.saveCorrectKey, and the adapter checks getCorrectKey when styling
        // the full and zero keys.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            CorrectKeyBoardHelper.saveCorrectKey(isLandscape);
            LayoutInflater.from(context).inflate(LayoutRes2.item_home_work_keyboard_land, this);
        } else {
            isLandscape = false;
            CorrectKeyBoardHelper.saveCorrectKey(isLandscape);
            LayoutInflater.from(context).inflate(LayoutRes2.item_home_work_keyboard, this);
        }
        recyclerView = findViewById(ViewIdRes.mRecyclerView);
        List<KeyItem> items = new ArrayList<>();
        // Landscape order is header, full, zero, digits 1 to 9, then 0, 0.5, clear and confirm: 16
        // items, matching the span lookup below.
        if (isLandscape) {
            items.add(new KeyItem(-1, "0-0"));
            items.add(new KeyItem(-5, "满分"));
            items.add(new KeyItem(-6, "零分"));
            for (int i = 0; i < 3; i++) {
                items.add(new KeyItem(i + 1, String.valueOf(i + 1)));
            }
            for (int i = 3; i < 6; i++) {
                items.add(new KeyItem(i + 1, String.valueOf(i + 1)));
            }
            for (int i = 6; i < 9; i++) {
                items.add(new KeyItem(i + 1, String.valueOf(i + 1)));
            }
            items.add(new KeyItem(0, "0"));
            items.add(new KeyItem(-3, "0.5"));
            items.add(new KeyItem(-2, ""));
            items.add(new KeyItem(-4, "确定"));

        } else {
            // Portrait order is header, clear, 1 to 4, full, 5 to 8, zero, 9, 0, 0.5, confirm,
            // which puts the full and zero keys at positions 6 and 11.
            items.add(new KeyItem(-1, "0-0"));
            items.add(new KeyItem(-2, ""));

            for (int i = 0; i < 4; i++) {
                items.add(new KeyItem(i + 1, String.valueOf(i + 1)));
            }

            items.add(new KeyItem(-5, "满分"));

            for (int i = 4; i < 8; i++) {
                items.add(new KeyItem(i + 1, String.valueOf(i + 1)));
            }

            items.add(new KeyItem(-6, "零分"));
            items.add(new KeyItem(9, "9"));
            items.add(new KeyItem(0, "0"));
            items.add(new KeyItem(-3, "0.5"));
            items.add(new KeyItem(-4, "确定"));
        }

        adapter = new KeyBoardAdapter(items);
        recyclerView.setAdapter(adapter);
        GridLayoutManager manager;
        if (isLandscape) {
            manager = new GridLayoutManager(getContext(), 6);
            //设置每个位置的跨度
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Six columns: the header takes a whole row, full and zero share a row at 3
                    // each, the twelve other keys fill four rows of three at span 2, and confirm
                    // takes the last row alone.
                    if (position == 0) return 6;
                    if (position == 1 || position == 2) return 3;

                    if (position == items.size() - 1) return 6;
                    return 2;
                }
            });
            recyclerView.setLayoutManager(manager);
        } else {
            manager = new GridLayoutManager(getContext(), 5);
            //设置每个位置的跨度
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Five columns: header (4) plus clear (1) fill row one, four digits plus full
                    // or zero fill the next two rows, and 9, 0 and 0.5 at 1 each plus confirm at 2
                    // fill the last row.
                    if (position == 0) return 4;

                    if (position == items.size() - 1) return 2;
                    return 1;
                }
            });
            recyclerView.setLayoutManager(manager);
        }
        int spacePx = DimenExt.getDimenPx(DimenRes.dp_6);
        recyclerView.addItemDecoration(new GridSpaceDecoration(spacePx, spacePx));
        adapter.setOnItemClickListener((adapter, view, position) -> onKeyClick(adapter, view, position));
    }

    private void onKeyClick(BaseQuickAdapter adapter, View view, int position) {
        KeyItem keyItem = this.adapter.getItem(position);
        if (keyItem == null) return;
        String fullScore;
        // In the isPhoto case (getIsCorrect() 0 and getIsPhoto() 1) with quesLevel 1 or 2, the
        // full score comes from the list entry at pos; in every other case it comes from
        // getTotalScore().
        boolean isPhoto = entity.question.getIsCorrect() == 0 && entity.question.getIsPhoto() == 1;
        if (isPhoto) {
            if (entity.question.quesLevel == 1) {
                fullScore = entity.question.bigQues.getSmallQuesList().get(pos).getScore();
            } else if (entity.question.quesLevel == 2) {
                fullScore = entity.question.smallQues.getSmallSubQuesList().get(pos).getScore();
            } else {
                fullScore = entity.question.getTotalScore();
            }
        } else {
            fullScore = entity.question.getTotalScore();
        }
        switch (keyItem.getType()) {
            // Tapping the header key does nothing.
            case -1:
                return;
            // Clear empties the whole score rather than removing one character.
            case -2:
                setStuScore("");
                return;
            // Confirm refuses an empty score with a toast; a typed "0" is not empty and is passed
            // on as 0.0.
            case -4:
                if (TextUtils.isEmpty(stuScore)) {
                    ToastUtils.showToast("请打分");
                    return;
                }

                if (null != keyBoardListener) {
                    keyBoardListener.onScoreClick(getStuScore());
                }
                return;
            case -5:

                // Removing ".0" turns a full score of "5.0" into "5"; the value is reported at
                // once, without the confirm key.
                setStuScore(fullScore.replace(".0", ""));
                if (null != keyBoardListener) {
                    keyBoardListener.onScoreClick(getStuScore());
                }
                return;
            case -6:
                setStuScore("0");
                if (null != keyBoardListener) {
                    keyBoardListener.onScoreClick(getStuScore());
                }
                return;
            case -3:
            default:
                // Once the score holds a decimal point, no digit or half key changes it: after
                // "3.5", further taps are ignored until clear. stuScore must be non-null here.
                if (stuScore.contains("."))
                    return;
                if (keyItem.getType() == -3) {
                    // Adds half a point to the numeric value: "3" becomes 3.0 + 0.5 = "3.5", and
                    // an empty score gives "0.5".
                    stuScore = (getStuScore() + 0.5) + "";
                } else {
                    // A current value of 0 (empty or "0") is replaced by the digit instead of
                    // appended, so "0" then 7 gives "7", while "1" then 2 gives "12".
                    if (getStuScore() == 0) {
                        stuScore = "" + keyItem.getText();
                    } else {
                        stuScore += keyItem.getText();
                    }
                }

                // Going over the full score resets the entry to the full score itself: with full
                // score "10", typing 1 then 2 gives 12 > 10, so the score becomes "10" and a toast
                // is shown.
                if (getStuScore() > Float.valueOf(fullScore)) {
                    stuScore = fullScore.replace(".0", "");
                    ToastUtils.showToast("超出本题满分，请重新输入");
                }
                setStuScore(stuScore);
        }
    }

    /**
     * Parses the text as a float; empty or null text gives 0, and text that Float.valueOf cannot
     * parse throws NumberFormatException.
     */
    public float getStuScore() {
        if (TextUtils.isEmpty(stuScore)) {
            return 0;
        }
        return Float.valueOf(stuScore);
    }

    /**
     * Loads the stored score for the question, or for the sub-question at pos in the isPhoto case,
     * and shows it; a correct-state of 0 starts with an empty score instead.
     */
    public void setEntity(HomeWorkCorrectEntity entity, int pos) {
        this.entity = entity;
        this.pos = pos;
        String stuScore;
        int stuCorrectState;
        boolean isPhoto = entity.question.getIsCorrect() == 0 && entity.question.getIsPhoto() == 1;
        if (isPhoto) {
            if (entity.question.quesLevel == 1) {
                stuCorrectState = entity.question.bigQues.getSmallQuesList().get(this.pos).getStuCorrectState();
                stuScore = entity.question.bigQues.getSmallQuesList().get(this.pos).getStuScore();
            } else if (entity.question.quesLevel == 2) {
                stuCorrectState = entity.question.smallQues.getSmallSubQuesList().get(this.pos).getStuCorrectState();
                stuScore = entity.question.smallQues.getSmallSubQuesList().get(this.pos).getStuScore();

            } else {
                stuCorrectState = entity.question.getStuCorrectState();
                stuScore = entity.question.getStuScore();
            }
        } else {
            stuCorrectState = entity.question.getStuCorrectState();
            stuScore = entity.question.getStuScore();
        }
        // 未批改
        if (stuCorrectState == 0) {
            setStuScore("");
        } else {
            // Stripping ".0" makes a stored "6.0" show as "6", so it does not trip the
            // decimal-point check in onKeyClick.
            setStuScore(stuScore.replace(".0", ""));

        }
        // Rebinds positions 6 and 11 so their highlight follows the new header text; in the
        // portrait order these are the full and zero keys.
        adapter.notifyItemChanged(6);
        adapter.notifyItemChanged(11);
    }

    public void setOnKeyBroadClick(OnKeyBoardClickListener clickListener) {
        this.keyBoardListener = clickListener;
    }

    /**
     * Changes only which sub-question index later key presses use; it does not reload the score
     * shown.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Besides storing the text, rewrites the header item as "full-student", for example "10-7", or
     * "10-" when empty. It also updates the header's two TextViews directly if position 0 is
     * bound, without notifying the adapter. adapter is created only in initView, which only the
     * two-argument constructor calls.
     */
    public void setStuScore(String stuScore) {
        this.stuScore = stuScore;
        KeyItem scoreItem = adapter.getItem(0);
        String fullScore;
        boolean isPhoto = entity.question.getIsCorrect() == 0 && entity.question.getIsPhoto() == 1;
        if (isPhoto) {
            if (entity.question.quesLevel == 1) {
                fullScore = entity.question.bigQues.getSmallQuesList().get(pos).getScore();
            } else if (entity.question.quesLevel == 2) {
                fullScore = entity.question.smallQues.getSmallSubQuesList().get(pos).getScore();
            } else {
                fullScore = entity.question.getTotalScore();
            }
        } else {
            fullScore = entity.question.getTotalScore();
        }
        if (null != scoreItem) {
            fullScore = fullScore.replace(".0", "");
            scoreItem.setText(String.format("%s-%s", fullScore, stuScore));
            TextView textView = (TextView) adapter.getViewByPosition(recyclerView, 0, ViewIdRes.tv_stu_score);
            if (textView != null) {
                if (TextUtils.isEmpty(stuScore)) {
                    textView.setText("得分：");
                } else {
                    textView.setText(String.format("得分：%s 分", stuScore));
                }
            }
            textView = (TextView) adapter.getViewByPosition(recyclerView, 0, ViewIdRes.tv_total_score);
            if (textView != null) {
                textView.setText(String.format("满分：%s 分", fullScore));
            }
        }
    }

    /**
     * Two view types: 1 for the header and 0 for every key. Each bind splits the header text on
     * "-" to get the full and student scores.
     */
    public static class KeyBoardAdapter extends BaseMultiItemQuickAdapter<KeyItem, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, KeyItem item) {
            // A header text of "10-" splits to just ["10"], since split drops trailing empty
            // strings, so the length checks below treat it as having no student score.
            String s = getItem(0).getText();
            String[] all = s.split("-");
            if (helper.getItemViewType() == 0) {
                helper.setText(ViewIdRes.tv_key, item.getText());
                SuperTextView textView = helper.getView(ViewIdRes.tv_key);
                switch (item.getType()) {
                    case -2:
                        // 删除
                        textView.Q(Color.parseColor("#DBE0E7"));
                        textView.P(true);
                        textView.K(DimenExt.getDimenPx(DimenRes.dp_29));
                        textView.H(DimenExt.getDimenPx(DimenRes.dp_18));
                        textView.F(DrawableRes.icon_student_back);
                        break;
                    case -4:
                        // 确定
                        textView.Q(Color.parseColor("#508de8"));
                        textView.setTextColor(mContext.getResources().getColor(ColorRes.text_white));
                        break;
                    case -6:
                        // 0分
                        if (CorrectKeyBoardHelper.getCorrectKey()) {
                            textView.Q(Color.parseColor("#DBE0E7"));
                            textView.T(0f);
                        } else {
                            if (all.length >= 2 && Md5Utils.isEqual("0", all[1])) {
                                textView.Q(Color.parseColor("#FFE3E5"));
                                textView.T(1f);
                                textView.S(Color.parseColor("#FF5762"));
                            } else {
                                textView.Q(Color.parseColor("#DBE0E7"));
                                textView.T(0f);
                            }
                        }
                        break;
                    case -5:
                        // 满分
                        if (CorrectKeyBoardHelper.getCorrectKey()) {
                            textView.Q(Color.parseColor("#DBE0E7"));
                            textView.T(0f);
                        } else {
                            // The full key is highlighted when Md5Utils.isEqual reports the full
                            // and student parts equal, as for "10-10".
                            if (all.length >= 2 && Md5Utils.isEqual(all[0], all[1])) {
                                textView.Q(Color.parseColor("#F0FFFB"));
                                textView.T(1f);
                                textView.S(Color.parseColor("#00CAAF"));
                            } else {
                                textView.Q(Color.parseColor("#DBE0E7"));
                                textView.T(0f);
                            }
                        }
                    default:
                        break;
                }
            } else {
                // Header binding uses the same wording as setStuScore, so the header reads the
                // same whether it was updated directly or rebound by the adapter.
                TextView textView = helper.getView(ViewIdRes.tv_stu_score);
                if (all.length >= 2) {
                    textView.setText(String.format("得分：%s 分", all[1]));
                } else {
                    textView.setText("得分：");
                }
                textView = helper.getView(ViewIdRes.tv_total_score);
                textView.setText(String.format("满分：%s 分", all.length >= 1 ? all[0] : ""));
            }
        }

        /**
         * Private, so only this view builds the adapter; it maps view type 0 to the normal key
         * layout and type 1 to the score header layout.
         */
        private KeyBoardAdapter(List<KeyItem> data) {
            super(data);
            addItemType(0, LayoutRes2.item_home_work_key_normal);
            addItemType(1, LayoutRes2.item_home_work_key_score);
        }
    }


    public static class KeyItem implements MultiItemEntity {
        private int type;
        private String text;

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int getItemType() {
            // Type -1 marks the score header, the only item in either list that uses view type 1.
            if (type == -1) {
                return 1;
            }

            return 0;
        }

        private KeyItem(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /**
     * Receives the score as a float when confirm, full or zero is pressed.
     */
    public interface OnKeyBoardClickListener {
        void onScoreClick(float score);
    }


}
