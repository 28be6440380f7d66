/*
 * Callbacks for a download's start with file length, progress, error with its entity, completion
 * and cancellation.
 */
package com.evlevia.easyretrofit.download;

import com.evlevia.easyretrofit.download.db.DownLoadEntity;

/**
 * 下载无忧保持监听器
 */
public interface DownLoadBackListener {
    void onStart(double fileLength);

    void onDownLoading(double readLength);

    void onError(DownLoadEntity downLoadEntity, Throwable e);

    void onCompleted();

    void onCancel();
}
