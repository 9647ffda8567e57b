// Stand-in for Glide RequestManager: starts a request for a drawable or, after asGif, a GifDrawable.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>(context, true);
    }

    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    public RequestBuilder<Drawable> load(byte[] model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }
}
