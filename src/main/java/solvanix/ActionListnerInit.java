/*
 * Single-method callback reporting completion with a boolean connection flag.
 */
package solvanix;

public interface ActionListnerInit {
    void onEnd(boolean isConnected);
}
