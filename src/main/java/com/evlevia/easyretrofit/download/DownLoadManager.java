package com.evlevia.easyretrofit.download;

import android.os.Handler;
import android.os.Looper;

import com.evlevia.easyretrofit.download.db.DownLoadEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files to DownLoadEntity.saveName, one call per tag. The listener is called on the main
 * thread; onStart and onDownLoading report the part already written as a fraction from 0 to 1.
 */
public class DownLoadManager {

    private static volatile DownLoadManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Call> calls = new HashMap<>();

    private DownLoadManager() {
    }

    public static DownLoadManager getInstance() {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * A new download under a tag that is still running cancels the earlier one.
     */
    public void downLoad(final DownLoadEntity entity, final String tag, final DownLoadBackListener listener) {
        cancel(tag);
        Call call = client.newCall(new Request.Builder().url(entity.url).build());
        synchronized (calls) {
            calls.put(tag, call);
        }
        mainHandler.post(() -> listener.onStart(0));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(tag, call);
                if (call.isCanceled()) {
                    mainHandler.post(listener::onCancel);
                } else {
                    mainHandler.post(() -> listener.onError(entity, e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    writeFile(body, entity.saveName, listener);
                    finish(tag, call);
                    mainHandler.post(listener::onCompleted);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public void cancel(String tag) {
        Call call;
        synchronized (calls) {
            call = calls.remove(tag);
        }
        if (call != null) {
            call.cancel();
        }
    }

    private void finish(String tag, Call call) {
        synchronized (calls) {
            if (calls.get(tag) == call) {
                calls.remove(tag);
            }
        }
    }

    /**
     * Writes into saveName, creating its directory; a partial file is removed when the transfer
     * fails or is cancelled.
     */
    private void writeFile(ResponseBody body, String saveName, DownLoadBackListener listener) throws IOException {
        File file = new File(saveName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        boolean done = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (total > 0) {
                    final double fraction = (double) written / total;
                    int percent = (int) (fraction * 100);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(() -> listener.onDownLoading(fraction));
                    }
                }
            }
            done = true;
        } finally {
            if (!done) {
                file.delete();
            }
        }
    }
}
