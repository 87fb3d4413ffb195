/*
 * Builds a 200 JSON response around non-null data, with Content-Length set from its byte count.
 */
package app.http.request;

public class JsonResponse extends Response {

    public JsonResponse(byte[] data) {
        body = data;
        statusCode = 200;
        addHeader("Content-Type", "application/json");
        addHeader("Content-Length", String.valueOf(data.length));
    }
}
