/*
 * Base for API calls that builds a Request from a base URL and a URI template, adds fixed version
 * headers and hands it to the shared RequestSender with the caller's Callback.
 */
package app.http.request;

import android.util.Base64;

import com.damnhandy.uri.template.UriTemplate;

import java.util.Collections;
import java.util.Map;

public abstract class BaseRequest {
    public RequestSender sender;
    public String baseUrl;
    public String userAgent;

    public BaseRequest(RequestSender sender, String baseUrl) {
        this.sender = sender;
        this.baseUrl = baseUrl;
    }

    public void addBasicAuth(Request request, String username, String password) {
        // Example: user "a" and password "b" give the header value "Basic YTpi".
        String encodedAuth = Base64.encodeToString(String.format("%s:%s", username, password).getBytes(), Base64.NO_WRAP);
        request.headers.put("Authorization", "Basic " + encodedAuth);
    }

    public void addDefaultHeaders(Request request) {
        request.headers.put("API-Version", "1.0");
        request.headers.put("API-Key-Version", "1");

        if (userAgent != null) {
            request.headers.put("User-Agent", userAgent);
        }
    }

    public void deliver(Response response, Callback callback) {
        callback.onResponse(response);
    }

    @SuppressWarnings("unchecked")
    public void executeTemplate(Callback callback, String template, Map<String, ?> parameters) {
        Request request = new Request();
        StringBuilder builder = new StringBuilder().append(this.baseUrl);
        // A null parameter map is treated as empty, so template variables expand to nothing; for
        // example, template /topics/{id} with id 5 appends /topics/5 to baseUrl.
        String result = UriTemplate.fromTemplate(template).set(parameters == null ? Collections.<String, Object>emptyMap() : (Map<String, Object>) parameters).expand();

        builder.append(result);

        request.method = 0;
        request.url = builder.toString();
        // Null params make encodeBody return an empty body.
        request.params = null;
        addDefaultHeaders(request);
        sender.send(request, callback);
    }
}
