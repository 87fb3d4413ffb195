/*
 * Sends a Request and reports the outcome through the given Callback.
 */
package app.http.request;

public interface RequestSender {

    void send(Request request, Callback callback);
}
