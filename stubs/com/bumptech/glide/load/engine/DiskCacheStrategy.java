// Stand-in for Glide DiskCacheStrategy: the no-disk-cache choice the code makes (the stand-in caches nothing).
package com.bumptech.glide.load.engine;

public abstract class DiskCacheStrategy {
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy() {
    };
}
