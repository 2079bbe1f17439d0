/*
 * Holds a parsed OAuth response: an optional error map, or the account's id, type and app id.
 */
package com.tuya.speaker.music.bean

class TVSOauthBean {

    var error: Map<String, String>? = null

    var accountBaseInfo: AccountBaseInfo? = null

    class AccountBaseInfo {
        var acctId: String? = ""
        var acctType: String? = ""
        var appId: String? = ""
    }
}
