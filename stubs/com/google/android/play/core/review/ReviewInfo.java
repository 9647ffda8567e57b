// Stand-in for Play In-App Review ReviewInfo: the token of a requested review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
