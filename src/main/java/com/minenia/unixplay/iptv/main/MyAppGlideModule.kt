/*
 * Registers an app-wide Glide module that keeps Glide's default settings.
 */
package com.minenia.unixplay.iptv.main

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
