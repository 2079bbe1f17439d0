/*
 * Builds Glide request options that show one default drawable while loading and after a failed
 * load.
 */
package com.tuya.speaker.common.utils

import com.bumptech.glide.request.RequestOptions
import com.tuya.speaker.common.R

fun placeholder(): RequestOptions {
  return RequestOptions()
      .placeholder(R.drawable.ic_default)
      .error(R.drawable.ic_default)
}
