// Stand-in for Glide RequestBuilder: into() decodes the asset (file:///android_asset/...), file or image bytes it was given at once and puts it into the ImageView, telling the listener first; caching options are accepted and ignored.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder<TranscodeType> {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private final boolean asGif;
    private Object model;
    private RequestListener<TranscodeType> requestListener;
    private int placeholderId;

    RequestBuilder(Context context, boolean asGif) {
        this.context = context;
        this.asGif = asGif;
    }

    public RequestBuilder<TranscodeType> load(String model) {
        this.model = model;
        return this;
    }

    RequestBuilder<TranscodeType> load(byte[] model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void into(ImageView view) {
        if (placeholderId != 0) view.setImageResource(placeholderId);
        Target<TranscodeType> target = new Target<TranscodeType>() {
        };
        Bitmap bitmap = decode();
        if (bitmap == null) {
            if (requestListener != null) {
                requestListener.onLoadFailed(new GlideException("Failed to load resource " + model), model, target, true);
            }
            return;
        }
        Drawable resource = asGif ? new GifDrawable(bitmap) : new BitmapDrawable(context.getResources(), bitmap);
        if (requestListener != null && requestListener.onResourceReady((TranscodeType) resource, model, target, DataSource.LOCAL, true)) {
            return;
        }
        view.setImageDrawable(resource);
        if (resource instanceof Animatable) ((Animatable) resource).start();
    }

    private Bitmap decode() {
        if (model instanceof byte[]) {
            byte[] bytes = (byte[]) model;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        String path = (String) model;
        if (path == null) return null;
        if (!path.startsWith(ASSET_PREFIX)) {
            return BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring("file://".length()) : path);
        }
        try (InputStream in = context.getAssets().open(path.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
