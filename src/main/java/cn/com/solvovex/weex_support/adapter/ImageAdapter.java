package cn.com.solvovex.weex_support.adapter;

import android.app.Application;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/** The image-loading adapter that WeexSupport hands to the Weex engine. */
public class ImageAdapter implements IWXImgLoaderAdapter {

    public ImageAdapter(Application application) {
    }
}
