/*
 * Loads an image URL into an ImageView through Glide, bypassing memory and disk caches so every
 * call fetches the image again.
 */
package com.welrovio.wanderreadevaluating.tool;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide: 异步请求图片工具类
 */
public class CustomGlide {

    /**
     * One RequestOptions object is shared by all calls and gets the same two settings each time.
     */
    static RequestOptions options = new RequestOptions();

    public static void loadImage(Activity activity, String url, ImageView imageView){

        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(activity).load(url).apply(options).into(imageView);

    }

}
