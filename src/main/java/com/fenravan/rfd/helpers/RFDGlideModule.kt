/*
 * Declares the app's Glide module with no added configuration, for Glide's annotation processing.
 */
package com.fenravan.rfd.helpers

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class RFDGlideModule: AppGlideModule() {
}
