/*
 * Only onSuccess has to be implemented, and progress is ignored by default. A failure given to
 * onFailure falls through onFail to onError unless one of them is overridden.
 */
package com.drabelia.mkbase.oss;

/**
 * 文件上传（或删除）的结果回调。失败只回调一次：onFailure，默认转给 onFail，再转给 onError，
 * 实现其中任一个即可。
 */
public interface OssUploadListener {

    void onSuccess();

    /** 进度 0–1 */
    default void onProgress(float progress) {
    }

    default void onFailure(String msg) {
        onFail(msg);
    }

    default void onFail(String msg) {
        onError(msg);
    }

    default void onError(String msg) {
    }
}
