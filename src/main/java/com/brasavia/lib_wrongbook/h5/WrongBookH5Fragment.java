/*
 * Adds three JS-bridge handlers to the browser fragment, registered in initViews: openAnalogy for
 * similar-question practice, dateduopenvideo to start a video player, and shareFile to download
 * and share a file. The analogy path stores the posted question in AnalogyData, fetches similar
 * questions and opens TiKuAnalogyMainFragment when any come back. downloadDisposable blocks a
 * second fetch while one is pending and is disposed in onDestroy. The file path requests storage
 * permission, checks that the target stays under downloadDir, shows progressView2 and hands the
 * transfer to a DownloadCallback, which reads and dismisses that same field.
 */
package com.brasavia.lib_wrongbook.h5;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import api.AudioPathProvider;
import api.ThemeColor;

import com.brasavia.browser.MKBrowserFragment;
import com.brasavia.lib_wrongbook.analogy.TiKuAnalogyMainFragment;
import com.brasavia.lib_wrongbook.analogy.data.AnalogyData;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.drabelia.mkbase.http.MkFileDownloader;
import com.drabelia.mkbase.permission.PermissionHelper;
import com.drabelia.mkbase.utils.AppUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;
import com.drabelia.mkbase.view.CommonProgressView;
import com.drabelia.mkwebview.model.MKWebConfig;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import com.brasavia.common.user.stuuser.StuUserHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class WrongBookH5Fragment extends MKBrowserFragment {
    private Disposable downloadDisposable;

    /**
     * Built once when the fragment is created, from the audio base path and the current user ID,
     * so it reflects the user logged in at that moment.
     */
    String downloadDir=AudioPathProvider.getBasePath()+"/file/"+StuUserHelper.getUserId();

    /**
     * Package-visible so DownloadCallback can update and dismiss it. downloadFile replaces it on
     * each new download.
     */
    CommonProgressView progressView2;

    /**
     * If the JSON cannot be parsed into a VideoPlayBean, nothing happens and JS receives no
     * callback. Otherwise JS gets "true" or "false", and a false result also shows a failure
     * toast.
     */
    private void playVideo(String data, CallBackFunction callBackFunction) {
        VideoPlayBean videoPlayBean = GsonUtil.fromJson(data, VideoPlayBean.class);
        if(videoPlayBean!=null) {
            boolean success = startVideoActivity(videoPlayBean.url,videoPlayBean.title);
            callBackFunction.onCallBack(String.valueOf(success));
            if(!success) {
                ToastUtils.show("播放失败");
            }
        }
    }
    /**
     * Expects string values under the "url" and "name" keys. A missing url makes downloadAndShare
     * return without asking for permission.
     */
    private void shareFile(String data, CallBackFunction callBackFunction) {
        LogUtils.log("shareFile",data);
        Map<String,Object> map= GsonUtil.toMap(data);
        downloadAndShare((String) map.get("url"),(String) map.get("name"));
    }

    /**
     * The web config travels as JSON under the "config" argument key.
     */
    public static WrongBookH5Fragment newInstance(MKWebConfig mkWebConfig) {
        WrongBookH5Fragment fragment = new WrongBookH5Fragment();
        Bundle args = new Bundle();
        args.putString("config", GsonUtil.toJson(mkWebConfig));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        getBridgeWebView().registerHandler("openAnalogy", this::openAnalogy);
        getBridgeWebView().registerHandler("dateduopenvideo", this::playVideo);
        getBridgeWebView().registerHandler("shareFile", this::shareFile);
    }
    /**
     * Targets the player activity by class name inside this app's package. Any exception from
     * startActivity, such as the activity not being found, turns into a false result instead of a
     * crash.
     */
    private boolean startVideoActivity(String url,String title) {
        try {
            Intent intent = new Intent();
            intent.putExtra("VIDEO_PATH", url);
            intent.putExtra("VIDEO_TITLE", title);
            intent.setClassName(AppUtils.getPackageName(), "com.brasavia.video.SimpleVideoPlayActivity");
            startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    private void downloadAndShare(String url,String name) {
        if(url==null) {
            return;
        }
        LogUtils.logValues("downloadAndShare",url,name);
        // Asks for both storage permissions with a notice shown. The download runs from the first
        // callback, and the second callback ignores its argument and returns null.
        PermissionHelper.requestWithNotice(getActivity(), true,
                ()->{
                    return downloadFile(name,url);
                }, integer -> {
            return null;
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void openAnalogy(String data, CallBackFunction callBackFunction) {

        loadAnalogy(GsonUtil.fromJson(data, QuestionListBean.class));
    }
    private void loadAnalogy(QuestionListBean bean) {
        // Ignores a new request while the previous fetch is still pending, so repeated taps
        // produce only one fetch.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            return;
        }
        AnalogyData.INSTANCE.setQuestionListBean(bean);
        // Paired with doFinally(CommonLoadView::dismissAll), which runs on success, error or
        // disposal.
        CommonLoadView.getInstance();
        downloadDisposable = AnalogyData.INSTANCE.
                fetchSimilarQuestions()
                .doFinally(CommonLoadView::dismissAll)
                .subscribe(this::handleAnalogyList, WrongBookH5Fragment::showError);
    }

    /**
     * Returns Unit because PermissionHelper takes a Kotlin function type. Returning null satisfies
     * it from Java.
     */
    private Unit downloadFile(String name,String url) {
        String localPath = downloadDir + name;
        LogUtils.logValues("localPath",localPath);
        // Rejects names whose resolved path escapes downloadDir. For example, with downloadDir
        // "/b/file/42" and name "/../../x", the path canonicalises to "/b/x", which does not start
        // with "/b/file/42", so a toast is shown and nothing is downloaded.
        if (!isInsideDownloadDir(localPath)) {
            ToastUtils.show("下载失败");
            return null;
        }

        // Dismisses any earlier dialog before the field is overwritten, so it is not left on
        // screen with no reference.
        if (progressView2 != null) {
            progressView2.dismiss();
        }

        progressView2 = CommonProgressView.create(requireContext(), "下载中,请等待");
        progressView2.setProgressBarColor(ThemeColor.getThemeColor());
        progressView2.setProgressTextColor(ThemeColor.getThemeColor());
        // Not cancelable, so only DownloadCallback's error or success handler closes it.
        progressView2.setCancelable(false);

        MkFileDownloader.downloadPath(url, localPath, new DownloadCallback(this, localPath));

        return null;
    }

    private boolean isInsideDownloadDir(String localPath) {
        try {
            String base = new File(downloadDir).getCanonicalPath();
            String target = new File(localPath).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            // If either path cannot be canonicalised, the target is treated as outside the
            // directory.
            return false;
        }
    }

    /**
     * Uses only the list's size. The practice fragment is opened with false and an empty string.
     */
    private void handleAnalogyList(List list) {
        if (list.size() > 0) {
            start(TiKuAnalogyMainFragment.Companion.newInstance(false,""));
        } else {
            ToastUtils.show("该题暂无巩固练习");
        }
    }

    private static void showError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    @Override
    public void onDestroy() {
        // Stops a pending analogy fetch, so its result cannot start a fragment after this one is
        // destroyed.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        super.onDestroy();
    }
}
