/*
 * Describes one HTTP call: a method code, a URL, a parameter map and case-insensitive headers.
 * encodeBody turns params into a form-urlencoded body of key=value pairs joined by &, escaping
 * through writeParam and expanding int arrays and Offer values into bracketed keys. equals and
 * hashCode use headers, method, url and params but not cancelled.
 */
package app.http.request;

import com.fenravan.rfdapilib.forums.model.Offer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.threeten.bp.format.DateTimeFormatter;

public class Request {

    public int method;
    public String url;
    public Map<String, Object> params;

    public boolean cancelled = false;
    /**
     * Case-insensitive ordering means keys that differ only in case share one entry, and the later
     * put wins.
     */
    public Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public byte[] encodeBody() {
        if (params != null && params.size() > 0) {
            ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
            try {
                // Pairs follow the iteration order of the params map; values of types other than
                // those tested below are skipped.
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (param.getValue() instanceof String || param.getValue() instanceof Integer || param.getValue() instanceof Double) {
                        writeParam(bOutputStream, param.getKey(), param.getValue().toString());
                    } else if (param.getValue() instanceof int[]) {
                        if (((int[]) param.getValue()).length > 0) {
                            for (int i = 0; i < ((int[]) param.getValue()).length; i++) {
                                // Example: key ids with {4, 5} writes ids%5B0%5D=4&ids%5B1%5D=5&,
                                // since the brackets are URL-encoded.
                                writeParam(bOutputStream, param.getKey() + "[" + i + "]", "" + ((int[]) param.getValue())[i]);
                            }
                        }
                    } else if (param.getValue() instanceof byte[]) {
                        if (((byte[]) param.getValue()).length > 0) {
                            bOutputStream.write(URLEncoder.encode(param.getKey(), "UTF-8").getBytes());
                            bOutputStream.write('=');
                            // Byte array values are written as they are, without URL encoding;
                            // only the key is escaped.
                            bOutputStream.write((byte[]) param.getValue());
                            bOutputStream.write('&');
                        }
                    } else if (param.getValue() instanceof Offer) {
                        Offer offer = ((Offer) param.getValue());
                        // category_id is sent only when positive, while dealer_id falls back to
                        // "0" and the remaining offer fields are always sent, empty when absent.
                        if (offer.getCategoryId() > 0) {
                            writeParam(bOutputStream, "offer[category_id]", "" + offer.getCategoryId());
                        }
                        writeParam(bOutputStream, "offer[dealer_id]", offer.getDealerId() > 0 ? "" + offer.getDealerId() : "0");
                        if (!offer.getDealerName().isEmpty()) {
                            writeParam(bOutputStream, "offer[dealer_name]", offer.getDealerName());
                        } else {
                            writeParam(bOutputStream, "offer[dealer_name]", "");
                        }

                        if (offer.getUrl() != null && !offer.getUrl().isEmpty()) {
                            writeParam(bOutputStream, "offer[url]", offer.getUrl());
                        } else {
                            writeParam(bOutputStream, "offer[url]", "");
                        }

                        if (offer.getPrice() == null) {
                            writeParam(bOutputStream, "offer[price]", "");
                        } else {
                            writeParam(bOutputStream, "offer[price]", offer.getPrice());
                        }
                        if (offer.getSavings() == null) {
                            writeParam(bOutputStream, "offer[savings]", "");
                        } else {
                            writeParam(bOutputStream, "offer[savings]", offer.getSavings());
                        }
                        if (offer.getExpiresAt() == null) {
                            writeParam(bOutputStream, "offer[expires_at]", "");
                        } else {
                            // Expiry is formatted with ISO_LOCAL_DATE, year-month-day with no
                            // time.
                            writeParam(bOutputStream, "offer[expires_at]", DateTimeFormatter.ISO_LOCAL_DATE.format(offer.getExpiresAt()));
                        }
                    }
                }
                // Every pair ends with '&', so the last byte is dropped; if no pair was written
                // the stream is empty and an empty array is returned.
                return bOutputStream.size() > 0 ? Arrays.copyOf(bOutputStream.toByteArray(), bOutputStream.size() - 1) : bOutputStream.toByteArray();
            } catch (IOException ex) {
                // URLEncoder.encode with a charset name and OutputStream.write both declare
                // IOException, which is rethrown unchecked.
                throw new RuntimeException("Encoding not supported: UTF-8", ex);
            }
        }

        // Null or empty params give an empty body.
        return new byte[0];
    }

    public final void writeParam(ByteArrayOutputStream bOutputStream, String key, String value) throws IOException {
        bOutputStream.write(URLEncoder.encode(key, "UTF-8").getBytes());
        bOutputStream.write('=');
        // URLEncoder leaves '*' unescaped, so it is replaced with %2A; spaces still become '+'.
        bOutputStream.write(URLEncoder.encode(value, "UTF-8").replace("*", "%2A").getBytes());
        bOutputStream.write('&');
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Request)) return false;
        Request request = (Request) o;
        return headers.equals(request.headers) && method == request.method
                && (url == null ? request.url == null : url.equals(request.url))
                && (params == null ? request.params == null : params.equals(request.params));
    }

    @Override
    public int hashCode() {
        int[] hashes = {headers == null ? 0 : headers.hashCode(), method, url == null ? 0 : url.hashCode(), params == null ? 0 : params.hashCode()};
        // Starts from Integer.MIN_VALUE and folds in each field hash as hash * 37 + n, letting int
        // overflow wrap.
        int hash = Integer.MIN_VALUE;
        for (int n : hashes) hash = hash * 37 + n;
        return hash;
    }
}
