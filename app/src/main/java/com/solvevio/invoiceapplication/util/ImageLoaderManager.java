/*
 * Static Glide loaders into an ImageView: a plain url, a url with rounded corners, a url cropped
 * to a circle, and a local file. Each request is tied to the given context.
 */
package com.solvevio.invoiceapplication.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide 图片加载: 网络图片、圆角、圆形 (头像)、本地文件 (刚选择的照片)
 */
public class ImageLoaderManager {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    // radius 为圆角大小 (dp)
    public static void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image; radius is converted from dp to px by UIUtil.dp2px.
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(UIUtil.dp2px(context, radius)))
                .into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // circleCropTransform crops the image to a circle that fills the view.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadFileImage(Context context, File file, ImageView imageView) {
        // Loads straight from a File, so a freshly picked photo shows without any upload.
        Glide.with(context).load(file).into(imageView);
    }
}
