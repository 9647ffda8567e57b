// Stand-in for Glide Glide: hands out request managers; it keeps no memory cache to clear.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private static final Glide INSTANCE = new Glide();

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static Glide get(Context context) {
        return INSTANCE;
    }

    public void clearMemory() {
    }
}
