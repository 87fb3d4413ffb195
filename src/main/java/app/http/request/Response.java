/*
 * Holds a response's status, body and case-insensitive headers; addHeader also collects every
 * set-cookie value in cookies, since the header map keeps only the last value per name.
 */
package app.http.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.text.StringsKt;

public class Response {
    public final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    public final List<String> cookies = new ArrayList<String>(5);
    public int statusCode;
    public byte[] body;

    public final byte[] getBody() {
        byte[] data = this.body;
        // A missing body is returned as an empty array, never null.
        return data != null ? data : new byte[0];
    }

    public final Response addHeader(String key, String value) {
        this.headers.put(key, value);
        if (StringsKt.equals(key, "set-cookie", true)) {
            this.cookies.add(value);
        }

        return this;
    }
}
