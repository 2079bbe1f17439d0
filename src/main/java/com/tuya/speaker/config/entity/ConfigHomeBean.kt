/*
 * Serializable home record holding an id, a display name and an admin flag.
 */
package com.tuya.speaker.config.entity

import java.io.Serializable

class ConfigHomeBean : Serializable {
    var homeId: String = ""
    var homeName: String = ""
    var admin: Boolean = false

}
