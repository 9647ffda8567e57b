package solvanix;

import android.content.Context;

import com.dorlario.okey.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Holds one AdMob native ad for the whole app (GameData.mNativeAds). Screens show it through
 * ShowNativeAd and give it up through HideNativeAd, which loads a fresh one for the next screen.
 */
public class NativeAdAdMob {
    private final Context context;
    private NativeAd nativeAd;

    public NativeAdAdMob(Context context) {
        this.context = context.getApplicationContext();
        LoadNativeAd();
    }

    private void LoadNativeAd() {
        new AdLoader.Builder(context, context.getString(R.string.google_nativeAd_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        nativeAd = ad;
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public boolean IsNativeAdsLoaded() {
        return nativeAd != null;
    }

    /**
     * Hands the loaded ad to the callback at once; null when none is loaded.
     */
    public void ShowNativeAd(NativeCallBack callBack) {
        callBack.AdLoad(nativeAd);
    }

    public void HideNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        LoadNativeAd();
    }
}
