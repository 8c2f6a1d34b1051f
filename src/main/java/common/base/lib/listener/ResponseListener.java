package common.base.lib.listener;

/**
 * Receives a server reply on the main thread; the body is "" when the request failed.
 */
public interface ResponseListener {
    void onResponse(String response);
}
