/*
 * Receives progress, error and success events from MkFileDownloader for one download started by
 * WrongBookH5Fragment, and drives that fragment's progressView2 dialog. Progress updates the
 * dialog's value. An error dismisses the dialog, shows a failure toast and deletes whatever was
 * written at savePath. Success dismisses the dialog and passes the saved file to ShareHelper
 * through AppContext.runInBackground.
 */
package com.brasavia.lib_wrongbook.h5;

import androidx.annotation.NonNull;

import com.brasavia.common.utils.ShareHelper;
import com.drabelia.mkbase.http.MkFileDownloader;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.ToastUtils;

import java.io.File;

class DownloadCallback implements MkFileDownloader.Companion.DownloadListener {
    final WrongBookH5Fragment fragment;
    /**
     * The local path the download was written to. onSuccess shares this path, not the path
     * argument it receives.
     */
    final String savePath;

    DownloadCallback(WrongBookH5Fragment fragment, String savePath) {
        this.fragment = fragment;
        this.savePath = savePath;
    }

    /**
     * Any exception from the share call is logged as JSON and swallowed, so a failed share never
     * reaches the downloader.
     */
    private void saveToGallery(String localPath) {
        try {
            ShareHelper.INSTANCE.shareToWechatFriend(fragment.requireContext(),new File(localPath));
        } catch (Exception e) {
            LogUtils.log("shareWechatFriend error", GsonUtil.toJson(e));
        }
    }

    @Override
    public void onError(@NonNull String reason) {
        if (fragment.progressView2 != null) {
            fragment.progressView2.dismiss();
        }
        ToastUtils.show("下载失败");
        // Removes the partial file, so a retry starts from an empty path.
        FileUtils.delete(savePath);
    }

    @Override
    public void onProgress(int progress) {
        if (fragment.progressView2 != null) {
            fragment.progressView2.setValue(progress);
        }
    }

    @Override
    public void onSuccess(@NonNull String path) {
        LogUtils.logValues("downExport", "onSuccess",savePath);
        fragment.progressView2.dismiss();
        AppContext.runInBackground(() -> saveToGallery(savePath));
    }
}
