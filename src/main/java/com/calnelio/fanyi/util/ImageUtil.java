/*
 * Loads a URL into an ImageView with Glide, showing the imageholder drawable while loading and
 * imagefaile when the load fails.
 */
package com.calnelio.fanyi.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnelio.fanyi.R;

/**
 * Loads a picture from the network into an ImageView.
 */
public class ImageUtil {

    public static void handleImageView(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.imageholder)
                .error(R.drawable.imagefaile);
        // Glide.with ties the load to the lifecycle of the context.
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
