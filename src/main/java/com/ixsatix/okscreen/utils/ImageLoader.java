/*
 * Decodes a picture file into an ImageView, with optional downsampling. A null path clears the
 * view. A path that is not an existing file is taken as a media address and read from its cache
 * path, without a size prefix.
 */
package com.ixsatix.okscreen.utils;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * 把本地图片文件解码到 ImageView；远程地址读取其缓存文件
 */
public class ImageLoader {

    public static void display(ImageView view, String path) {
        display(view, path, 0, 0);
    }

    // 按目标宽高缩小采样
    public static void display(ImageView view, String path, int width, int height) {
        if (path == null) {
            view.setImageDrawable(null);
            return;
        }
        if (!new File(path).exists()) {
            path = FileUtil.getLocalPath(path, 0);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Example: a 4000x3000 image shown at 1000x1000 gives min(4, 3) = 3. A target larger
            // than the image gives 0, which is raised to 1, meaning full size.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
            options.inJustDecodeBounds = false;
        }
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
