/*
 * An empty Glide app module that keeps AppGlideModule's default setup.
 */
package com.zenvatia.printicularandroid

import com.bumptech.glide.module.AppGlideModule

class MyAppGlideModule : AppGlideModule()
