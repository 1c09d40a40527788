/*
 * Sets up Universal Image Loader once for the app, and builds per-call display options that show
 * one placeholder picture while loading, for an empty address and on failure.
 */
package com.quanera.app.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    /**
     * Must run before any displayImage. Images shown without options are cached in memory and on
     * disk as well.
     */
    public static void initImageLoader(Context context) {
        // Loading threads run two steps below normal priority, and only one size of each image is
        // kept in memory. Disk files are named by the MD5 of the address, in a 50 MB cache. With
        // LIFO, the most recently requested image is loaded first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * @param resId 加载中、地址为空和加载失败时显示的图片
     */
    public static DisplayImageOptions getImageOptions(int resId) {
        // considerExifParams turns or flips the decoded picture as its EXIF orientation says.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }
}
