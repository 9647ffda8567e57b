/*
 * Receives the reward amount when a rewarded interstitial closes after earning.
 */
package solvanix;

public interface AdCallbackListener {
    void onAdClose(long reward);
}
