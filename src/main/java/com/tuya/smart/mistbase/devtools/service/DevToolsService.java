/*
 * Runs a small HTTP server inside an Android service so that templates can be pushed to the device
 * while developing. onCreate builds and starts a NanoHTTPD server on a worker thread. Requests are
 * routed by serve, and a POST to /update goes through serveUpdate into doUpdateTemplate. That
 * method writes each template into a private app directory and answers with a JSON result. After
 * every write attempt, a local broadcast carries the template name. The destroyed flag, guarded by
 * the service's own lock, coordinates the worker thread with onDestroy, so a server that finishes
 * starting after destruction is stopped rather than kept.
 */
package com.tuya.smart.mistbase.devtools.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import fi.iki.elonen.NanoHTTPD;
import com.tuya.smart.mistbase.devtools.util.FileRWUtils;
import com.tuya.smart.mistbase.devtools.util.Helper;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevToolsService extends Service {
    private static final String TAG = "tuyaDebug";

    /**
     * Fixed port the server listens on; if it is already taken, construction throws and the
     * failure is only logged.
     */
    private static final int HTTP_SERVICE_PORT = 10002;

    /**
     * Written only by the start-up thread and read by onDestroy, both under the service lock;
     * stays null if the server failed to start.
     */
    private WebServer webServer;
    private Thread daemonThread;
    /**
     * Set in onDestroy and checked by the start-up thread, so a server created after destruction
     * is stopped at once.
     */
    private boolean destroyed;

    /**
     * Action of the local broadcast sent after each template write attempt; the extra under
     * MIST_TEMPLATE_UPDATE_NAME holds the template name.
     */
    public static final String ACTION_MIST_TEMPLATE_UPDATE = "com.tuya.mist.update";
    public static final String MIST_TEMPLATE_UPDATE_NAME = "template_name";


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The server is built off the main thread because the WebServer constructor itself opens
        // the socket by calling start().
        daemonThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WebServer server = new WebServer();
                    // Locking on the service pairs with onDestroy: whichever runs second sees the
                    // other's state, so the server is either handed over for onDestroy to stop or
                    // stopped here.
                    synchronized (DevToolsService.this) {
                        if (destroyed) {
                            server.stop();
                        } else {
                            webServer = server;
                        }
                    }
                } catch (Throwable e) {
                    // On any failure, such as the port being in use, webServer stays null, and
                    // onDestroy checks for that.
                    Log.e(TAG, "start server failed\n" + e.getMessage());
                }
            }
        });
        daemonThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            destroyed = true;
            // the server may have failed to start
            if (webServer != null) {
                webServer.closeAllConnections();
                webServer.stop();
            }
        }
        // The interrupt alone does not stop a late-starting server; the destroyed flag set above
        // does that.
        daemonThread.interrupt();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so only start requests can run this service.
        return null;
    }

    /**
     * Inner class so that its constructor can use the service's getSystemService and application
     * context.
     */
    public class WebServer extends NanoHTTPD {
        public WebServer() throws IOException {
            super(HTTP_SERVICE_PORT);
            Log.d(TAG, "WebServer set up");
            // Opens the listening socket; from here on, requests may arrive on NanoHTTPD's own
            // threads.
            start();
            ConnectivityManager conManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Logs the device address only when some network is active, as a hint for which IP to
            // send requests to.
            if (conManager.getActiveNetworkInfo() != null) {
                Log.d(TAG, "ip: " + Helper.getAvailableConnection(getApplicationContext()));
            }
        }

        @Override
        public Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms, Map<String, String> files) {
            Log.d(TAG, "serve " + method + " " + uri);
            Response response = null;
            if ("/update".equalsIgnoreCase(uri)) {
                Log.d(TAG, "serveUpdate");
                response = serveUpdate(method, headers, parms, files);
            } else {
                Log.d(TAG, "serveDefault");
            }
            if (response == null) {
                response = NanoHTTPD.newFixedLengthResponse("{'success': 'false'}");
                response.setMimeType("application/json;");
            }
            return response;
        }

    }

    /**
     * Accepts two forms: the templateName and templateHtml params for one template, or a "package"
     * param holding a JSON object whose keys are template names and whose values are JSON strings
     * with a tplcontent field. Returns null for methods other than POST.
     */
    private NanoHTTPD.Response serveUpdate(NanoHTTPD.Method method, Map<String, String> headers, Map<String, String> parms, Map<String, String> files) {
        String result;

        try {
            if (NanoHTTPD.Method.POST.equals(method)) {
                Log.d(TAG, "serveUpdate post action");
                String templateHtml = parms.get("templateHtml");
                String templateName = parms.get("templateName");

                String buildPack = parms.get("package");
                if (!TextUtils.isEmpty(buildPack)) {
                    try {
                        JSONObject jsonObject = new JSONObject(buildPack);
                        // Every entry except the last is written inside the loop. The last is left
                        // in templateName and templateHtml and written after the loop, so its
                        // result becomes the response; for example, with keys a then b, a is
                        // written here and b below. With no keys, the plain params are used
                        // instead.
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            templateName = iterator.next();
                            // Each value must be a JSON-encoded string that is parsed again; a
                            // malformed entry returns the failure body, but entries written before
                            // it stay on disk.
                            JSONObject tplJSONObject = new JSONObject(jsonObject.getString(templateName));
                            templateHtml = tplJSONObject.getString("tplcontent");
                            if (iterator.hasNext()) {
                                doUpdateTemplate(templateName, templateHtml);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(DevToolsService.class.getName(), e.getMessage(), e);
                        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse("{'success': 'false'}");
                        response.setMimeType("application/json;");
                        return response;
                    }
                    result = doUpdateTemplate(templateName, templateHtml);
                } else {
                    result = doUpdateTemplate(templateName, templateHtml);
                }
            } else {
                Log.d(TAG, "serveUpdate not post return");
                return null;
            }
        } catch (Exception e) {
            // Any other exception becomes its toString text as the response body.
            result = e.toString();
        }

        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(result);
        response.setMimeType("application/json;");
        return response;
    }

    /**
     * Writes one template and returns the serialised ResultModel; write errors, including the full
     * stack trace, are put in the model instead of being thrown.
     */
    private String doUpdateTemplate(String templateName, String templateHtml) throws IOException {
        Log.d(TAG, "templateHtml==========================: \n" + templateHtml);
        Log.d(TAG, "templateName==========================: \n" + templateName);

        ResultModel resultModel = new ResultModel();
        try {
            File templateDir = getApplicationContext().getDir(
                    "tuya_dev_templates",
                    Context.MODE_PRIVATE
            );
            // A null name throws here and is reported through the catch below.
            File templateFile = new File(templateDir, templateName);
            // Rejects names that resolve outside the directory after canonicalisation, e.g.
            // "../x"; the IOException is caught below and reported as a failed result.
            if (!isInsideDir(templateDir, templateFile)) {
                throw new IOException("invalid template name: " + templateName);
            }
            FileRWUtils.writeFile(templateHtml, templateFile.getAbsolutePath());
            resultModel.dynamicreleaseSuccess = true;
            resultModel.dynamicreleaseMsg = "dynamicrelease success";
        } catch (Throwable e) {
            resultModel.dynamicreleaseSuccess = false;
            resultModel.dynamicreleaseMsg = getErrorInfoFromException(e);
        }

        // Sent even when the write failed, so receivers cannot assume the file exists.
        Intent intent = new Intent(ACTION_MIST_TEMPLATE_UPDATE);
        intent.putExtra(MIST_TEMPLATE_UPDATE_NAME, templateName);
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(intent);

        return JSON.toJSONString(resultModel);
    }

    /**
     * Compares canonical paths. Appending the separator stops a sibling directory whose name
     * begins with the same text from matching, and it means the directory itself does not count as
     * inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String basePath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

    /**
     * Renders the full stack trace as text with \r\n normalised to \n; if rendering fails, a fixed
     * message is returned.
     */
    public static String getErrorInfoFromException(Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.close();
            return sw.toString().replace("\r\n", "\n");
        } catch (Exception e2) {
            return "bad getErrorInfoFromException";
        }
    }

    /**
     * Assigned in onCreate to the most recently created service.
     */
    public static DevToolsService instance;

}
