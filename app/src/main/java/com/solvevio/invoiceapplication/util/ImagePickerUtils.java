/*
 * Opens the PictureSelector gallery for images, with a camera entry, optional cropping and
 * compression, and returns the result to the activity under requestCode. Thumbnails and previews
 * inside the picker are drawn by GLIDE_ENGINE. The single-pick overload delegates to the
 * multi-pick one with a maximum of 1.
 */
package com.solvevio.invoiceapplication.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 从相册选择 (或拍摄) 图片, 压缩后在 onActivityResult(requestCode) 中由
 * PictureSelector.obtainMultipleResult 取回, 调用方使用 getCompressPath
 */
public class ImagePickerUtils {

    // 单选
    public static void callImageSelect(Activity activity, boolean isCrop, int requestCode) {
        // A maximum of 1 also selects single mode in the method below.
        callImageSelect(activity, isCrop, requestCode, 1);
    }

    // 最多选 maxNum 张
    public static void callImageSelect(Activity activity, boolean isCrop, int requestCode, int maxNum) {
        // Any maxNum above 1 selects multiple mode; with 1, single mode plus isSingleDirectReturn
        // returns as soon as one image is tapped. isCompress means results carry a compressed
        // path, and forResult delivers them to the activity's onActivityResult with requestCode.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GLIDE_ENGINE)
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(maxNum)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .isEnableCrop(isCrop)
                .isCompress(true)
                .forResult(requestCode);
    }

    // 选择器中的图片由 Glide 加载
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        // The one Glide loader for plain images in the picker, with no crop.
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // Loads into the plain imageView only; longImageView and callback are not touched.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // Folder covers and grid cells are center-cropped so they fill their square cells.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    };
}
