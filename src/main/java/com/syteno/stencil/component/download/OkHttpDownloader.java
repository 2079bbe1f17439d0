/*
 * Downloads a file with OkHttp, streaming the response body into dirPath/fileName. It reports
 * progress, the saved path or an error to the listener on the main thread. Only one call runs at a
 * time, because download cancels the previous call first. A cancelled call reports nothing.
 */
package com.syteno.stencil.component.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A Downloader over OkHttp; the listener is called on the main thread.
 */
public class OkHttpDownloader extends Downloader {

    private final Handler handler;
    private final OkHttpClient client = new OkHttpClient();
    private Call call;

    public OkHttpDownloader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void download(String url, String dirPath, String fileName) {
        // Cancelling first means an earlier call's callbacks see isCanceled and report no error.
        cancelDownload();
        final File file = new File(dirPath, fileName);
        call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    error(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        error(response.code(), response.message());
                        return;
                    }
                    // Creates the target folder if it is missing; any file of the same name is
                    // overwritten.
                    file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Progress is sent only when the size is known: contentLength is -1
                            // when the server gives none. Example: 4096 of 8192 bytes gives 50.
                            if (total > 0) {
                                final int progress = (int) (done * 100 / total);
                                post(() -> listener.onDownloadProgress(progress));
                            }
                        }
                    }
                    post(() -> listener.onDownloadFinished(file.getPath()));
                } catch (IOException e) {
                    // A failed or cancelled stream leaves a partial file, so it is deleted; a
                    // cancel is not reported as an error.
                    file.delete();
                    if (!c.isCanceled()) {
                        error(-1, e.getMessage());
                    }
                }
            }
        });
    }

    private void error(int code, String message) {
        post(() -> listener.onDownloadError(code, message));
    }

    private void post(Runnable r) {
        handler.post(() -> {
            // The listener is checked when the task runs on the main thread, so clearing it drops
            // callbacks that are still queued.
            if (listener != null) {
                r.run();
            }
        });
    }

    @Override
    public void cancelDownload() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
