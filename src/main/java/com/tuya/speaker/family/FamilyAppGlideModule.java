/*
 * Extends Glide's app-level module without overriding any of its methods.
 */
package com.tuya.speaker.family;

import com.bumptech.glide.module.AppGlideModule;

public class FamilyAppGlideModule extends AppGlideModule {
}
