// Stand-in for Glide DataSource: where a loaded resource came from; the stand-in loads only local data.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL
}
