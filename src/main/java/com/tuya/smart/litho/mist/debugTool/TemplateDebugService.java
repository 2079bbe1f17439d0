/*
 * Runs a small HTTP server on port 10002 while the service lives, so that a development host can
 * push template updates. A request to /refresh with a filePath parameter makes the service
 * download that template from the requesting address on port 10001, write it into the app-private
 * tuya_dev_templates directory and send a local broadcast naming it. The server is built on a pool
 * thread in onStartCommand, and onDestroy stops it; both synchronize on the service and share
 * mDestroyed, so a server that finishes starting after destruction is stopped at once instead of
 * being kept.
 */
package com.tuya.smart.litho.mist.debugTool;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.litho.mist.core.TemplateDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public class TemplateDebugService extends Service {

    private static final String TAG = TemplateDebugService.class.getSimpleName();

    private static final int PORT = 10002;

    /**
     * Local broadcast action sent after a template file has been written; the extra under
     * MIST_TEMPLATE_UPDATE_NAME holds the template's name.
     */
    public static final String ACTION_MIST_TEMPLATE_UPDATE = "com.tuya.mist.update";
    public static final String MIST_TEMPLATE_UPDATE_NAME = "template_name";
    private String receiveMsg;
    private BufferedReader in;
    private PrintWriter printWriter;

    private WebServer mServer;
    private boolean mDestroyed;

    public class WebServer extends NanoHTTPD {
        /**
         * Binds PORT and begins serving in the constructor, so constructing it is enough to accept
         * requests; the address from Helper is only passed to L.i.
         */
        public WebServer() throws IOException {
            super(PORT);
            L.i(TAG, "WebServer set up");
            start();
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if(cm.getActiveNetworkInfo() != null){
                String ip = Helper.getAvailableConnection(getApplicationContext());
                L.i(TAG,"ip: " + ip);
            }

        }
        @Override
        public Response serve(String uri, Method method, Map<String, String> headers,
                              Map<String, String> parms, Map<String, String> files) {
            L.i(TAG,"serve " + method + " " + uri);
            if (uri.contains("/refresh")) {
                L.i(TAG,"serveUpdate");
                // Requests without parameters are accepted but trigger no download.
                if (!parms.isEmpty()) {
                    String filePath = parms.get("filePath");
                    // The host to download from is taken from the "remote-addr" header, which
                    // means the machine that sent the request.
                    String name = TemplateDownloader.getNameFromPath(filePath);
                    TemplateDownloader.downloadTemplate(name, headers.get("remote-addr"),
                            10001, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // A failed download only prints the trace; no file is written
                                    // and no broadcast is sent.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                                    File file;
                                    InputStream is = null;
                                    byte[] buf = new byte[1024];
                                    int len = 0;
                                    FileOutputStream fos = null;
                                    try {
                                        // getDir is the service's Context method and yields the
                                        // app-private directory; the template name is resolved
                                        // under it and may contain subdirectories, hence the
                                        // mkdirs below.
                                        File dir = getDir("tuya_dev_templates", Context.MODE_PRIVATE);
                                        file = new File(dir, name);
                                        // Rejects names whose canonical path escapes the
                                        // directory, such as "../x"; the thrown IOException is
                                        // caught below, so nothing is written or broadcast for
                                        // that name.
                                        if (!isInsideDir(dir, file)) {
                                            throw new IOException("invalid template name: " + name);
                                        }
                                        if (!file.getParentFile().exists()) {
                                            file.getParentFile().mkdirs();
                                        }
                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }
                                        is = response.body().byteStream();
                                        fos = new FileOutputStream(file);
                                        while ((len = is.read(buf)) != -1) {
                                            fos.write(buf, 0, len);
                                        }
                                        fos.flush();
                                        // The broadcast is sent only after the whole body has been
                                        // written and flushed, so receivers read a complete file.
                                        Intent intent = new Intent(ACTION_MIST_TEMPLATE_UPDATE);
                                        intent.putExtra(MIST_TEMPLATE_UPDATE_NAME, name);
                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Streams are closed here on both success and failure; an
                                        // IOException from close propagates out of onResponse.
                                        if (fos != null) fos.close();
                                        if (is != null) is.close();
                                    }
                                }
                            });
                }
            }
            else {/*just ignore it*/
                L.i(TAG,"serveDefault");
            }
            /*
             * The template download runs asynchronously,
             * so we only return simple response from here.
             */
            Response response = newFixedLengthResponse("{'success': 'false'}");
            response.setMimeType("application/json;");
            return response;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Building the server binds a socket, so it runs on a pool thread rather than the thread
        // that delivers onStartCommand.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WebServer server = new WebServer();
                    // Locks the same monitor as onDestroy: if destruction already happened, the
                    // new server is stopped immediately; otherwise it is stored so that onDestroy
                    // can stop it.
                    synchronized (TemplateDebugService.this) {
                        if (mDestroyed) {
                            server.stop();
                        } else {
                            mServer = server;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        TemplateDownloader.clearFile(this);
        // Setting mDestroyed under the lock covers a server still being built on the pool thread,
        // which will see the flag and stop itself.
        synchronized (this) {
            mDestroyed = true;
            if (mServer != null) {
                mServer.stop();
            }
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator is appended so that a sibling such as "/data/app_dirX" is not taken as inside
     * "/data/app_dir"; with base "/data/app_dir", only paths starting with "/data/app_dir/" pass.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}
