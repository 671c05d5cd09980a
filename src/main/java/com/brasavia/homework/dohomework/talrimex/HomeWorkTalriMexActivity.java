/*
 * Lets a student enter or edit the answer to one blank and hands it back both as an activity
 * result and through a static PublishSubject. startForAnswer creates a fresh subject, starts the
 * activity with the answer bean and subject id, and returns the subject. initViews then picks one
 * of three modes from the subject id and a school config flag: an EditText with the system
 * keyboard, the EditText driven by CustomKeyboardView, or a web view that reports back through
 * onAnswerSet. submitAnswer and onAnswerSet both put the same three extras into the result, emit
 * the bean once, complete the subject and finish.
 */
package com.brasavia.homework.dohomework.talrimex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexSetAnswerWebView;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.utils.KeyboardHelper;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.ToastUtils;

import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Method;

import res.LayoutIds;
import res.ViewIds;

import app.orientation.ScreenOrientationManager;

import io.reactivex.Observable;

public class HomeWorkTalriMexActivity extends BaseActivity implements
    CustomKeyboardView.KeyPressListener, TalriMexSetAnswerWebView.OnAnswerSetListener {

  private TalriMexSetAnswerWebView webView;
  private View webContainer;
  private View answerContainer;
  private EditText answerEditText;
  private CustomKeyboardView keyboardView;

  /**
   * 互动填空设置学生答案需要的bean
   */
  private TalriMexStuAnswerBean.AnswerBean stuAnswerBean;

  private String smallId = "";
  private int blankIndex;

  /**
   * 监听结果观察者
   */
  public static PublishSubject<TalriMexStuAnswerBean.AnswerBean> answerSubject;

  /**
   * The subject is created before the activity starts, so a caller that subscribes to the returned
   * Observable at once is in place before any onNext. A PublishSubject does not replay earlier
   * items to later subscribers.
   */
  public static Observable<TalriMexStuAnswerBean.AnswerBean> startForAnswer(Context context,
      TalriMexStuAnswerBean.AnswerBean stuAnswerBean, String subjectId) {
    // The field is static, so each call replaces the previous subject, and only the latest
    // caller's Observable receives the answer.
    answerSubject = PublishSubject.create();
    Intent intent = new Intent(context, HomeWorkTalriMexActivity.class);
    intent.putExtra("FILL_EVA_ANSWER", stuAnswerBean);
    intent.putExtra("FILL_EVA_SUBJECT_ID", subjectId);
    context.startActivity(intent);
    return answerSubject;
  }

  @Override
  public int getLayoutId() {
    return LayoutIds.activity_home_work_fill_eva;
  }

  @Override
  public void initViews() {
    ScreenOrientationManager.applyOrientation(this);
    CommonHeaderView headerView = findViewById(ViewIds.mHeaderView);
    // Back finishes without setting a result or touching the subject; the right header button runs
    // the same submit path as Enter or the custom submit key.
    headerView.setListener((view) -> {
      if (view.getId() == ViewIds.iv_back) {
        finish();
      }

      if (view.getId() == ViewIds.tv_right) {
        submitAnswer();
      }
    });

    webContainer = findViewById(ViewIds.fl_webview);
    webView = webContainer.findViewById(ViewIds.mWebView);
    webView.setOnAnswerSetListener(this);

    answerContainer = findViewById(ViewIds.cl_custom_eng);
    answerEditText = answerContainer.findViewById(ViewIds.edt_input);
    keyboardView = answerContainer.findViewById(ViewIds.custom_keyboard);

    if (getIntent() != null) {
      stuAnswerBean = getIntent().getParcelableExtra("FILL_EVA_ANSWER");
      smallId = getIntent().getStringExtra("FILL_EVA_SMALL_ID");
      // When the extra is absent, blankIndex is 0. It is only echoed back in the result intent.
      blankIndex = getIntent().getIntExtra("FILL_EVA_BLANK_INDEX", 0);
      String subjectId = getIntent()
          .getStringExtra("FILL_EVA_SUBJECT_ID");
      LogUtils.logTag("HomeWorkTalriMexActivity", "subjectId:" + subjectId);

      // Subject ids "3" and "12" use text input; every other id, including null, falls to the web
      // view branch.
      if ("3".equals(subjectId) || "12".equals(subjectId)) {
        webContainer.setVisibility(View.GONE);

        // 限制字符串长度
        InputFilter[] filters = new InputFilter[1];
        // Caps the typed answer at 200 characters.
        filters[0] = new KeyboardHelper.MaxLengthToastFilter(200);
        answerEditText.setFilters(filters);

        if (!SchoolConfigHelper.isCode066Enabled()) {
          // 禁用自定义键盘
          keyboardView.setVisibility(View.GONE);

          // 展示学生答案
          String stuAnswer = stuAnswerBean.getStuAnswer();
          // Assumes the bean and its stuAnswer are non-null, since length() on null throws; the
          // custom keyboard branch below has the same precondition.
          if (stuAnswer.length() > 0) {
            answerEditText.setText(stuAnswer);
            answerEditText.setSelection(stuAnswer.length());
          }

          // Submits when Enter is released. Returning false lets the EditText still handle the key
          // itself.
          answerEditText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
              submitAnswer();
            }
            return false;
          });
        } else {
          // Suppresses the system soft keyboard so that only the custom keyboard edits the field.
          disableSystemKeyboard();

          keyboardView.setInputView(answerEditText);
          // 展示学生答案
          String stuAnswer = stuAnswerBean.getStuAnswer();
          // Opens the keyboard with the cursor at the end of the stored answer, for example
          // position 3 for "abc".
          showKeyboard(stuAnswer, stuAnswer.length());

          answerEditText.setOnClickListener((v) -> {
            onEditTextClick(v);
          });
        }
      } else {
        // In web mode the submit button is hidden and the answer only comes back through
        // onAnswerSet.
        headerView.setRightVisible(false);
        answerContainer.setVisibility(View.GONE);
        webView.load(subjectId);
        webView.reLoadWebView(new TalriMexShowAnswerBean(stuAnswerBean));
      }
    }
  }

  private void onEditTextClick(View v) {
    // Reopening keeps the current text and the cursor at the selection end rather than jumping to
    // the end.
    showKeyboard(answerEditText.getText().toString(), answerEditText.getSelectionEnd());
  }

  public void disableSystemKeyboard() {
    try {
      // setShowSoftInputOnFocus is looked up by reflection. Any failure is only printed, which
      // leaves the system keyboard able to appear.
      Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
      method.setAccessible(true);
      method.invoke(answerEditText, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void submitAnswer() {
    // Trimming turns whitespace-only input into "", which shows a toast and keeps the activity
    // open.
    String stuAnswer = answerEditText.getText().toString().trim();

    if (TextUtils.isEmpty(stuAnswer)) {
      ToastUtils.showToast("答案不可为空");
      return;
    }

    // The bean received from the intent is updated in place before it is packaged.
    stuAnswerBean.setStuAnswer(stuAnswer);

    Intent intent = new Intent();
    intent.putExtra("FILL_EVA_ANSWER", stuAnswerBean);
    intent.putExtra("FILL_EVA_SMALL_ID", smallId);
    intent.putExtra("FILL_EVA_BLANK_INDEX", blankIndex);
    setResult(Activity.RESULT_OK, intent);

    // The subject is null only if startForAnswer was never called in this process, for example
    // when the activity was started some other way.
    if (answerSubject != null) {
      answerSubject.onNext(stuAnswerBean);
      answerSubject.onComplete();
    }

    finish();
  }

  private void showKeyboard(String stuAnswer, int cursorPosition) {
    CustomKeyboardView.InputParam inputParam = new CustomKeyboardView.InputParam(
        0, 0, 1, stuAnswer, "", cursorPosition);
    keyboardView.showKeyboard(inputParam, this);
  }

  @Override
  public void onKey(CustomKeyboardView.KeyItem item) {
    // A key with keyCode -2 submits; every other key is left to the keyboard view.
    if (item.keyCode == -2) {
      submitAnswer();
    }
  }

  @Override
  public void onAnswerSet(TalriMexStuAnswerBean.AnswerBean stuAnswerBean) {
    Intent intent = new Intent();
    intent.putExtra("FILL_EVA_ANSWER", stuAnswerBean);
    intent.putExtra("FILL_EVA_SMALL_ID", smallId);
    intent.putExtra("FILL_EVA_BLANK_INDEX", blankIndex);
    setResult(Activity.RESULT_OK, intent);

    if (answerSubject != null) {
      answerSubject.onNext(stuAnswerBean);
      answerSubject.onComplete();
    }
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.zalrotro.fragmentation.d.j(webView);
  }
}
