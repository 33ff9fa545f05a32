/*
 * Sets placeholder and error images on a NetworkImageView and starts loading a URL through the
 * ImageLoader from VolleyRequestUtil. One instance is created lazily and the loader is held in a
 * static field, so every call goes through the same ImageLoader.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * NeworkImageView图片加载封装类;
 * 
 * 
 */
public class NetworkImageViewLoader {
    private static NetworkImageViewLoader mInstance;
    private static ImageLoader mImageLoader;
    private Context mContext;

    private NetworkImageViewLoader(Context context) {
        mContext = context;
        mImageLoader = VolleyRequestUtil.getInstance(context).getImageLoader();
    }

    public static synchronized NetworkImageViewLoader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkImageViewLoader(context);
        }
        return mInstance;
    }

    /**
     * Uses ImageLoaderUtil.loading_50 both while loading and on failure. The ids are set before
     * setImageUrl because that call starts the load.
     */
    public void load(NetworkImageView mNetworkImageView, String url) {
        mNetworkImageView.setDefaultImageResId(ImageLoaderUtil.loading_50);
        mNetworkImageView.setErrorImageResId(ImageLoaderUtil.loading_50);
        mNetworkImageView.setImageUrl(url, mImageLoader);
    }

    public void load(NetworkImageView mNetworkImageView, String url, int defaultImageResId, int errorImageResId) {
        mNetworkImageView.setDefaultImageResId(defaultImageResId);
        mNetworkImageView.setErrorImageResId(errorImageResId);
        mNetworkImageView.setImageUrl(url, mImageLoader);
    }
}
