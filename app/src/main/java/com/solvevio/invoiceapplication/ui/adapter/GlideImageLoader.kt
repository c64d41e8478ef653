/*
 * Plugs Glide into the banner library's ImageLoader, so every banner slide image is loaded through
 * Glide.
 */
package com.solvevio.invoiceapplication.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * @Description: 使用框架自带的glide加载
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // Path stays untyped, so Glide decides how to resolve it.
        Glide.with(context).load(path).into(imageView)
    }
}
