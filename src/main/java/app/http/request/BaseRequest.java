package app.http.request;

import android.util.Base64;

import e.e.a.a.b;
import e.e.a.a.e_2;
import e.e.a.a.i_2;
import e.e.a.a.l_2;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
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

    public void executeTemplate(Callback callback, String template, Map<String, Object> parameters) {
        Request request = new Request();
        e_2 uriTemplate = new e_2(template);

        if (parameters != null && !parameters.isEmpty()) {
            uriTemplate.f.putAll(parameters);
        }

        StringBuilder builder = new StringBuilder().append(this.baseUrl);
        String result = uriTemplate.e_4;

        for (b expression : uriTemplate.h) {
            e.e.a.a.m.b operator = expression.f;
            ArrayList<String> values = new ArrayList<String>();

            e.e.a.a.m.b varOperator = expression.f;
            for (Object varObj : expression.h) {
                e.e.a.a.m.d varSpec = (e.e.a.a.m.d) varObj;

                if (uriTemplate.f.containsKey(varSpec.a())) {
                    Object value = uriTemplate.f.get(varSpec.a());

                    // for arrays sent as parameters
                    if (value != null && value.getClass().isArray()) {
                        if (value instanceof char[][]) {
                            ArrayList<String> list = new ArrayList<String>();
                            for (char[] arr : (char[][]) value) {
                                list.add(String.valueOf(arr));
                            }
                            value = list;
                        } else if (value instanceof char[]) {
                            value = String.valueOf((char[]) value);
                        } else {
                            ArrayList<Object> list = new ArrayList<Object>();
                            for (int i = 0; i < Array.getLength(value); i++) {
                                Object element = Array.get(value, i);
                                if (element.getClass().isArray()) throw new l_2("Multi-dimenesional arrays are not supported.");
                                list.add(element);
                            }
                            value = list;
                        }
                    }

                    boolean repeatValue = false;
                    if (value != null && !((value instanceof Collection<?>) || (value instanceof Map<?, ?>)) && !value.getClass().isArray()) {
                        repeatValue = !uriTemplate.b(value);
                    } else {
                        repeatValue = true;
                    }

                    if (repeatValue && varSpec.e_4 == e.e.a.a.m.a.PREFIX) {
                        throw new l_2("Prefix modifiers are not applicable to variables that have composite values.");
                    }

                    String varString = null;

                    if (repeatValue) {
                        i_2 collection;
                        if (value instanceof i_2) {
                            collection = (i_2) value;
                        } else {
                            collection = new e.e.a.a.a(value);
                        }

                        if (varSpec.e_4 == e.e.a.a.m.a.EXPLODE) {
                            varString = uriTemplate.a(varOperator, varSpec, collection.a());
                        } else if (varSpec.e_4 != e.e.a.a.m.a.EXPLODE) {
                            varString = uriTemplate.a(varOperator, varSpec, collection.b());
                        }
                    }

                    if (value instanceof Collection<?>) {
                        Collection<?> collection = (Collection<?>) value;
                        varString = uriTemplate.a(varOperator, varSpec, collection);
                    } else if (value instanceof Map<?, ?>) {
                        Map<?, ?> object = (Map<?, ?>) value;
                        varString = uriTemplate.a(varOperator, varSpec, object);
                    } else if (value == null) {
                        varString = null;
                    } else if (varString == null) {
                        varString = uriTemplate.a(varOperator, varSpec, value.toString(), e.e.a.a.m.d.a.SINGLE);
                    }

                    if (varString != null) values.add(varString);
                }
            }

            // create string representation of the values organized per operator
            String replacementPart = uriTemplate.a(operator.f, values);

            // process only if there values for this element
            if (replacementPart != null) {
                // prepend operator character unless it is a reserved operator (e.g.
                // operator.RESERVED)
                if (operator != e.e.a.a.m.b.RESERVED) {
                    replacementPart = operator.e_4 + replacementPart;
                }
            } else {
                replacementPart = "";
            }

            // replace the value in the result and move on
            result = result.replaceAll(expression.e_4, replacementPart);
        }

        builder.append(result);

        request.method = 0;
        request.url = builder.toString();
        request.params = null;
        addDefaultHeaders(request);
        sender.send(request, callback);
    }
}
