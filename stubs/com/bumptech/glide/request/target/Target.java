// Stand-in for Glide Target: what a load puts its resource into; the code only passes it on.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
