/*
 * Stand-in for the speaker vendor's web SDK (not to be had): one call of a page
 * through the bridge (its name, its id and its parameters) and the answer made for it.
 */
package com.qualerix.mobile.webview.lib;

import org.json.JSONException;
import org.json.JSONObject;

public class RKWebBridgeEvent {

    public final String ERROR_INVALID_PARAMS = "ERROR_INVALID_PARAMS";

    private final String name;
    private final String id;
    private final JSONObject params;

    public RKWebBridgeEvent(String name, String id, JSONObject params) {
        this.name = name;
        this.id = id;
        this.params = params == null ? new JSONObject() : params;
    }

    public JSONObject getParams() {
        return params;
    }

    public Response toResponse() {
        return new Response();
    }

    /** The answer to the call: success with data, or an error code and message. */
    public class Response {

        private final JSONObject json = new JSONObject();

        private Response put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public Response success(Object data) {
            return put("status", "success").put("data", data);
        }

        public Response successDefault() {
            return success(JSONObject.NULL);
        }

        public Response error(String code, String message) {
            return put("status", "error").put("code", code).put("message", message);
        }

        public Response errorInvalidateParam() {
            return error(ERROR_INVALID_PARAMS, "Invalid params");
        }

        public String toEventString() {
            return put("name", name).put("id", id).json.toString();
        }
    }
}
