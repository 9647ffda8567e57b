package solvanix;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Receives the loaded native ad, or null when none is available.
 */
public interface NativeCallBack {
    void AdLoad(NativeAd nativeAd);
}
