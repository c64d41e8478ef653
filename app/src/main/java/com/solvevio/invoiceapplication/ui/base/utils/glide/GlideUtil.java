/*
 * Loads the image at url into imageView through Glide, with the request tied to the given context.
 */
package com.solvevio.invoiceapplication.ui.base.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载网络图片 (图片验证码、合同图片)
 */
public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
