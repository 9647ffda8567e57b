/*
 * No-argument callback that ShowVideo calls after a rewarded video earns its reward.
 */
package solvanix;

public interface ActionListener {
    void onEnd();
}
