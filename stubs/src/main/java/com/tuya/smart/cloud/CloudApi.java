/*
 * Part of the stand-in for the maker's cloud: one API name's handler. It reads the post data and
 * the signed-in account (null without a session) and returns the result object, or refuses.
 */
package com.tuya.smart.cloud;

import java.util.Map;

public interface CloudApi {

    Object handle(Cloud.Account account, Map<String, Object> postData) throws CloudException;
}
