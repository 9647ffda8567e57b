/*
 * Callback pair that reports a connection outcome, with a message when it is cancelled.
 */
package quareRo.MultiPlayerData.globalHelpers;

public interface MyConnectionListener {

    void OnConnectionSuccess();

    void OnConnectionCancel(String message);

}
