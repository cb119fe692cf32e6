package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/** Stand-in for the Weex engine's start-up settings (the Weex SDK is not served): the host's adapters. */
public class InitConfig {

    /**
     * Only the HTTP and image adapters are kept here, while Weex's own InitConfig also carries
     * further adapters, such as storage and utility ones.
     */
    private final IWXHttpAdapter httpAdapter;
    private final IWXImgLoaderAdapter imgAdapter;

    private InitConfig(Builder builder) {
        httpAdapter = builder.httpAdapter;
        imgAdapter = builder.imgAdapter;
    }

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public static class Builder {
        private IWXHttpAdapter httpAdapter;
        private IWXImgLoaderAdapter imgAdapter;

        public Builder setHttpAdapter(IWXHttpAdapter httpAdapter) {
            this.httpAdapter = httpAdapter;
            return this;
        }

        public Builder setImgAdapter(IWXImgLoaderAdapter imgAdapter) {
            this.imgAdapter = imgAdapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
