/*
 * Shows one excellent answer from a class homework report. It renders a header with the student's
 * name, the question title, the attached resources as an image grid or a vertical list, and a web
 * view that draws the question together with its answer. initViews reads the arguments, picks the
 * question id and calls initWebView, which loads a local page and registers JsBridge. When the
 * page calls back, the bridge chooses loadJyQuestion or loadTikuQuestion on the main thread. Those
 * methods fetch the question and push HTML or JSON into the page through evaluateJavascript.
 * questionId, disposable and webView are shared across these steps, and onInvisible and
 * onDestroyView stop audio and cancel the pending request.
 */
package com.brasavia.homework.homeworkreport.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.audio.play.AudioPlayManager;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModelResponse;
import com.brasavia.homework.dotikuhomework.model.TikuQuesTagIdsModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.view.ExtendedWebView;
import com.brasavia.homework.homeworkreport.adapter.AnswerDetailsAdapter;
import com.brasavia.homework.homeworkreport.adapter.ExcellentBigSmallAdapter;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;
import com.brasavia.homework.homeworkreport.entity.ExcellentBigBigEntity;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.rxjava.rxlife.f_2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import api.UrlHelper;

import app.flags.ApiUrls;

import app.homework.tiku.QuesHtmlBuilder;
import app.homework.tiku.TikuSimilarSubmitHelper;

import res.DimenRes;
import res.LayoutIds;
import res.ViewIds;

public class AnswerDetailsFragment extends BaseFragment {


    private RecyclerView bigRecyclerView;
    private ConstraintLayout changeLayout;
    private ExcellentAnswerEntity entity;
    private String subjectId;
    private String questionId;
    private AnswerDetailsAdapter adapter;

    private Disposable disposable;
    private ExcellentBigSmallAdapter bigAdapter;
    private String hwTypeCode;
    private ExtendedWebView webView;


    /**
     * Stores the entity, subject id and homework type code under the keys that initViews reads
     * back, so the keys on both sides must stay identical.
     */
    public static AnswerDetailsFragment newInstance(ExcellentAnswerEntity entity, String subId, String hwTypeCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXCELLENT_KEY", entity);
        bundle.putString("SUB_ID", subId);
        bundle.putString("HW_TYPE_CODE", hwTypeCode);
        AnswerDetailsFragment fragment = new AnswerDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Asks the loaded page to pause its own audio, then stops the native player, so no sound
        // keeps playing once the fragment is hidden.
        pauseAudio7();
        AudioPlayManager.INSTANCE.stop();

    }

    @Override
    public void onDestroyView() {
        // Cancels only the request held in disposable, so a late response cannot call
        // evaluateJavascript on a view that has been torn down.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_answer_details;
    }

    @Override
    protected void initViews() {
        // Missing arguments or a missing entity leave the layout unfilled, with no resources and
        // no question page.
        if (getArguments() == null) {
            return;
        }
        entity = getArguments().getParcelable("EXCELLENT_KEY");
        if (entity == null) {
            return;
        }
        subjectId = getArguments().getString("SUB_ID");
        hwTypeCode = getArguments().getString("HW_TYPE_CODE");
        CommonHeaderView headerView = findView(ViewIds.mHeaderView);
        headerView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ViewIds.iv_back) {
                    pop();
                }
            }
        });
        headerView.setTitle(entity.getStuDisplayName());
        TextView titleView = findView(ViewIds.tv_question_title);
        titleView.setText(entity.getTitle());
        // When the homework type code is "202" the question title is hidden, and
        // ExcellentAnswerFragment also drops section headers for that code.
        if ("202".equals(hwTypeCode)) {
            titleView.setVisibility(View.GONE);
        }
        // An empty or absent resource list returns here, before the sub-question strip and the web
        // view are set up, so in that case the question page is never loaded.
        if (entity.getResourceList() == null || entity.getResourceList().isEmpty()) {
            return;
        }
        RecyclerView recyclerView = findView(ViewIds.rlv_resource);
        adapter = new AnswerDetailsAdapter(entity.getResourceList());
        // The layout is chosen from the first resource's type only. Type 2 gets a grid whose
        // column count comes from DeviceUtil.calcColumnCount(34, 100), with dp_11 spacing on every
        // side. Type 3 gets a vertical list with top padding. Any other type gets no layout
        // manager here.
        if (entity.getResourceList().get(0).getResType() == 2) {
            int columnCount = DeviceUtil.calcColumnCount(34, 100);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
            int space = DimenExt.toPx(DimenRes.dp_11);
            recyclerView.addItemDecoration(new GridSpaceDecoration(space, space, space, space, space, space));
        } else if (entity.getResourceList().get(0).getResType() == 3) {
            recyclerView.setPadding(0, DimenExt.toPx(DimenRes.dp_10), 0, 0);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the fragment's adapter field, and the position indexes that
                // adapter's full data list.
                ExcellentAnswerEntity.ResourceListBean item = AnswerDetailsFragment.this.adapter.getItem(position);
                if (item == null) {
                    return;
                }
                //图片点击事件
                if (item.getResType() == 2) {
                    // Opens the image browser on every resource in the adapter, converted by
                    // buildImageList, and starts it at the tapped position.
                    ImageBrowseActivity.startSimple(requireContext(), new MangoConfigModel(buildImageList(AnswerDetailsFragment.this.adapter.getData()), position, true, false));
                }
            }
        });
        changeLayout = findView(ViewIds.cl_change);
        bigRecyclerView = findView(ViewIds.bigRecyclerView);
        // With no sub-questions the switcher is hidden and the entity's own question id is shown.
        // Otherwise a horizontal strip lists the sub-questions, the first is selected, and its id
        // is loaded first.
        if (entity.getQs().isEmpty()) {
            changeLayout.setVisibility(View.GONE);
            questionId = entity.getQuestionId();
            initWebView();
        } else {
            changeLayout.setVisibility(View.VISIBLE);
            questionId = entity.getQs().get(0).getQuestionId();
            bigAdapter = new ExcellentBigSmallAdapter(entity.getQs());
            bigAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ExcellentBigBigEntity item = bigAdapter.getItem(position);
                    bigAdapter.setSelectedPosition(position);
                    questionId = item.getQuestionId();
                    // Reloading the page makes it call callHtmlData again, which fetches the newly
                    // selected sub-question.
                    initWebView();
                }
            });
            bigAdapter.setSelectedPosition(0);
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            bigRecyclerView.setLayoutManager(layoutManager);
            bigRecyclerView.setAdapter(bigAdapter);
            initWebView();
        }
    }

    /**
     * Does nothing while questionId is empty. Each call reloads the local page and registers the
     * bridge again under the name "Android".
     */
    public void initWebView() {
        if (TextUtils.isEmpty(questionId)) {
            return;
        } else {
            webView = findView(ViewIds.webview);
            webView.setVisibility(View.VISIBLE);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // The local page drives the rest of the flow: once it is ready it calls
            // Android.callHtmlData, and only then is question data requested.
            webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            webView.addJavascriptInterface(new JsBridge(), "Android");
        }

    }

    /**
     * Maps each resource's file URL through UrlHelper.toFullUrl and keeps the list order, so
     * browser indices line up with adapter positions.
     */
    public List<MultiplexImage> buildImageList(List<ExcellentAnswerEntity.ResourceListBean> list) {
        List<MultiplexImage> images = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ExcellentAnswerEntity.ResourceListBean item = list.get(i);
            MultiplexImage multiplexImage = new MultiplexImage(UrlHelper.toFullUrl(item.getFileUrl()));
            images.add(multiplexImage);
        }
        return images;
    }

    private class JsBridge {
        private Handler handler = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void callHtmlData() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The code "103" uses the loadJyQuestion request. Every other code goes
                    // through loadTikuQuestion.
                    if (TextUtils.equals("103", hwTypeCode)) {
                        loadJyQuestion();
                    } else {
                        loadTikuQuestion();
                    }
                }
            });
        }
    }


    /*加载题目*/
    private void loadTikuQuestion() {
        // Cancels any request still in flight so that the most recently selected question wins.
        // loadJyQuestion does the opposite and keeps the earlier request.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The codes "104", "110" and "112" use batch endpoints, and their list result is drawn by
        // showAnswerList. "104" and "112" send qIds, subId and stuId, while "110" sends only
        // queIds to the other batch URL. Every remaining code fetches one question and draws it
        // through showQuestionWithAnswer.
        if (TextUtils.equals("104", hwTypeCode) || TextUtils.equals("110", hwTypeCode) || TextUtils.equals("112", hwTypeCode)) {
            MkHttp atFactory;
            if (TextUtils.equals("104", hwTypeCode) || TextUtils.equals("112", hwTypeCode)) {
                atFactory = MkHttp.request(ApiUrls.getQuestionInfoBatchUrl())
                        .add("qIds", questionId)
                        .add("subId", subjectId)
                        .add("stuId", StuUserHelper.getUserId());
            } else {
                atFactory = MkHttp.request(ApiUrls.getDtQuestionBatchUrl())
                        .add("queIds", questionId);
            }

            // This subscription is not stored in disposable, so neither the cancel above nor
            // onDestroyView reaches it.
            atFactory
                    .asResponseList(TiKuQuesModelResponse.DataBean.class)
                    .compose(RxSchedulers.io())
                    .as(f_2.a(_mActivity))
                    .subscribe(dataBeanList -> showAnswerList(dataBeanList));
        } else {
            disposable = MkHttp.request(ApiUrls.getQuesInfosUrl())
                    .add("questionId", questionId)
                    .add("subId", subjectId)
                    .add("stuId", StuUserHelper.getUserId())
                    .asClass(TiKuQuesModelResponse.DataContentBean.class)
                    .compose(RxSchedulers.io())
                    .compose(RxSchedulers.mainThread())
                    .subscribe(bean -> {
                        showQuestionWithAnswer(bean);
                    }, throwable -> logQuestionError(throwable));
        }


    }

    /**
     * Logs only the throwable's message under a fixed tag, and nothing is shown to the user.
     */
    private static void logQuestionError(Throwable throwable) {
        LogUtils.e("getTKHomeWorkQuesDetails", throwable.getMessage());
    }

    private void showQuestionWithAnswer(TiKuQuesModelResponse.DataContentBean dataContentBean) {
        if (dataContentBean == null) {
            return;
        }
        // For code "105", QuesHtmlBuilder.prepareQuesData runs on the data before its HTML is
        // read.
        if (TextUtils.equals(hwTypeCode, "105")) {
            QuesHtmlBuilder.prepareQuesData(dataContentBean.getData().getData());
        }
        // Builds a call of the form loadQuesHtmlWithAnswer('escaped html','tag json'). The HTML
        // passes through escapeHtmlText so it can sit inside the single-quoted argument, and the
        // tag-id model is serialized with Gson.
        String s = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s')", TikuSimilarSubmitHelper.escapeHtmlText(dataContentBean.getData().getData().getHtml()), GsonUtil.toJson(new TikuQuesTagIdsModel(dataContentBean.getData().getData())));
        webView.evaluateJavascript(s, null);
    }

    /*加载题目*/
    private void loadJyQuestion() {
        // While a request is still pending, new calls return here, so the earlier request's result
        // is the one shown.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = MkHttp.request(ApiUrls.getJyeooQuesUrl())
                .add("id", questionId)
                .add("subjectId", subjectId)
                .add("userId", StuUserHelper.getUserId())
                .asResponse(JYTiKuQuesModel.class)
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribe(bean -> {
                    onJyQuestionLoaded(bean);
                }, throwable -> ignoreError(throwable));
    }

    /**
     * Errors are dropped, and the page stays as loaded without question content.
     */
    private static void ignoreError(Throwable throwable) {
    }


    private void onJyQuestionLoaded(JYTiKuQuesModel bean) {
        if (bean == null) {
            return;
        }
        // Wraps the response in a TikuWebObjQuesModel, with a null first argument and true, and
        // passes its JSON to the page as an object literal rather than a quoted string.
        TikuWebObjQuesModel model = new TikuWebObjQuesModel(null, bean, true);
        TikuQuesTagIdsModel tikuQuesTagIdsModel = new TikuQuesTagIdsModel(bean);
        GsonUtil.toJson(tikuQuesTagIdsModel);
        String script = "javascript:loadJYObjQuesStr(" + GsonUtil.toJson(model) + ")";
        webView.evaluateJavascript(script, null);
    }

    private void showAnswerList(List<TiKuQuesModelResponse.DataBean> dataBeanList) {
        // A null or empty list, or a first entry with no sub-questions, renders nothing. Only the
        // first entry of the list is ever used.
        if (dataBeanList == null || dataBeanList.size() <= 0) {
            return;
        }
        if (dataBeanList.get(0).getData().getQs().size() <= 0) {
            return;
        }

        String s = "";
        // With more than one sub-question the big-question HTML is built. With exactly one, the
        // small-question HTML is built for that single entry. Both calls pass 1 as the number.
        if (dataBeanList.get(0).getData().getQs().size() > 1) {
            s = QuesHtmlBuilder.buildBigQuesHtml(1, dataBeanList.get(0).getData());
        } else {
            s = QuesHtmlBuilder.buildSmallQuesHtml(1, dataBeanList.get(0).getData().getQs().get(0), dataBeanList.get(0).getData());
        }
        s = TikuSimilarSubmitHelper.escapeHtmlText(s);
        // Unless the entity's type id is "7", every literal \$\$ sequence is stripped from the
        // escaped HTML. String.replace matches plain text here, not a regex.
        if (!entity.getTypeid().equals("7")) {
            s = s.replace("\\$\\$", "");
        }
        s = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s')", s, GsonUtil.toJson(new TikuQuesTagIdsModel(dataBeanList.get(0).getData())));
        webView.evaluateJavascript(s, null);
    }

    /**
     * Skipped when no web view has been set up yet. The script result is ignored.
     */
    public void pauseAudio7() {
        if (webView != null) {
            webView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }
}
