package com.tool.img;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the maker's image helper: it starts Universal Image Loader with its default
 * configuration.
 */
public class ImageloaderHelper {
    public static void initImageLoaderConfig(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }
}
