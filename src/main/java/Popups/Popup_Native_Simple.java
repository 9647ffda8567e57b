/*
 * Builds a Popup_Simple from the same arguments and holds it, converting that popup's close
 * callback into this class's own listener type. showNativeAd finds the ad frame in the held
 * popup's dialog and asks the shared native-ad loader for an ad. When the ad arrives, its callback
 * inflates an ad view, binds the headline and call-to-action, and puts that view in the frame.
 */
package Popups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlario.okey.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import solvanix.NativeCallBack;
import utility.GameData;

/**
 * The native-ad variant of Popup_Simple: the same popup, codes and buttons, with the shared
 * native ad shown in the popup's ad frame once showNativeAd is called.
 */
public class Popup_Native_Simple {
    private final Activity activity;
    private final Popup_Simple popupSimple;

    public Popup_Native_Simple(Activity activity, String title, String content, String btntxtleft, String btntxtright, int Messagecode) {
        this.activity = activity;
        popupSimple = new Popup_Simple(activity, title, content, btntxtleft, btntxtright, Messagecode);
    }

    /**
     * The wrapper lets callers depend only on this class's OnClickListener. It returns this so
     * calls can be chained.
     */
    public Popup_Native_Simple setBtnClose(final OnClickListener listener) {
        popupSimple.setBtnClose(new Popup_Simple.OnClickListener() {
            @Override
            public void onClick(View yes, Dialog dialog) {
                listener.onClick(yes, dialog);
            }
        });
        return this;
    }

    /**
     * A null ad leaves the ad frame empty.
     */
    public void showNativeAd() {
        // The frame is looked up before the request and captured, so the ad lands in this popup's
        // frame even though the callback runs later.
        final FrameLayout frameLayout = popupSimple.getDialog().findViewById(R.id.frm_nativeAd);
        GameData.getInstance().mNativeAds.ShowNativeAd(new NativeCallBack() {
            @Override
            public void AdLoad(NativeAd nativeAd) {
                if (nativeAd == null) {
                    return;
                }
                @SuppressLint("InflateParams") NativeAdView adView =
                        (NativeAdView) activity.getLayoutInflater().inflate(R.layout.nativead_win_loss_popup, null);
                // The headline and button views are registered on the NativeAdView before
                // setNativeAd, which ties the ad to the views registered at that point.
                adView.setHeadlineView(adView.findViewById(R.id.primary));
                adView.setCallToActionView(adView.findViewById(R.id.cta));
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                adView.setNativeAd(nativeAd);
                // Clearing first means a second call replaces the ad instead of stacking two in
                // the frame.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
    }

    /**
     * Custom button callback; it receives the dialog so the caller controls dismissal.
     */
    public interface OnClickListener {
        void onClick(View view, Dialog dialog);
    }
}
