/*
 * Receives either the finished Response or the Exception that ended a request.
 */
package app.http.request;

public interface Callback {
    void onResponse(Response response);

    void onFailure(Exception error);

    interface ErrorListener {
        void onError(Exception error);
    }
}
