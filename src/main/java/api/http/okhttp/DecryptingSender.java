/*
 * Wraps another RequestSender so that responses labelled application/octet-stream are decrypted
 * before the caller sees them. send only swaps the caller's Callback for a DecryptingCallback, and
 * the delegate performs the call. onResponse splits the body into an 8-byte IV and Blowfish-CBC
 * ciphertext, decrypts it and checks a leading SHA-1 digest. It then replaces the body with the
 * payload, labelled application/json, and any failure goes to onFailure instead.
 */
package api.http.okhttp;

import android.util.Base64;

import app.http.request.Callback;
import app.http.request.Request;
import app.http.request.RequestSender;
import app.http.request.Response;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptingSender implements RequestSender {
    public RequestSender delegate;
    /**
     * Base64 text of the Blowfish key, decoded on every encrypted response; the constructor
     * replaces it only when secretKey is non-null.
     */
    public String key = "BASE64_BLOWFISH_KEY_PLACEHOLDER";

    public DecryptingSender(RequestSender delegate, String secretKey) {
        this.delegate = delegate;

        if (secretKey != null) {
            this.key = secretKey;
        }
    }

    @Override
    public void send(Request request, Callback callback) {
        Callback decryptingCallback = new DecryptingCallback(callback);
        this.delegate.send(request, decryptingCallback);
    }

    public class DecryptingCallback implements Callback {
        public Callback callback;

        public DecryptingCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response response) {
            // The header map ignores case, so this also finds Content-Type.
            String contentType = response.headers.get("content-type");

            if ("application/octet-stream".equals(contentType)) {
                byte[] input = response.getBody();
                byte[] data = null;
                byte[] check;

                try {
                    // With NoPadding the ciphertext must fill whole 8-byte blocks, or doFinal
                    // throws and the error reaches onFailure.
                    Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
                    byte[] iv = new byte[8];
                    check = new byte[20];
                    // A body under 8 bytes makes this length negative; the exception is caught
                    // below.
                    byte[] encrypted = new byte[input.length - 8];
                    byte[] key = Base64.decode(DecryptingSender.this.key, Base64.NO_WRAP);

                    // Retrieve IV and encrypted data
                    System.arraycopy(input, 0, iv, 0, 8);
                    System.arraycopy(input, 8, encrypted, 0, encrypted.length);

                    IvParameterSpec ivSpec = new IvParameterSpec(iv);
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "Blowfish"), ivSpec);

                    // Decrypt data & parse from byte array
                    byte[] result = cipher.doFinal(encrypted);

                    // the first 20 bytes hold the SHA-1 digest of the payload
                    byte[] dataBytes = new byte[result.length - 20];
                    // Example: a 48-byte body leaves 40 ciphertext bytes, which decrypt to a
                    // 20-byte digest and 20 payload bytes.
                    System.arraycopy(result, 0, check, 0, 20);
                    System.arraycopy(result, 20, dataBytes, 0, dataBytes.length);

                    // trim drops leading and trailing characters at or below a space, such as zero
                    // bytes filling the last block, and the digest covers the trimmed bytes.
                    data = new String(dataBytes).trim().getBytes();
                    byte[] dataCheck = MessageDigest.getInstance("SHA-1").digest(data);

                    if (!Arrays.equals(check, dataCheck)) {
                        throw new Exception("Encrypted data sha1 does not match");
                    }
                } catch (Exception e) {
                    data = null;

                    if (callback != null) {
                        callback.onFailure(e);
                    } else {
                        e.printStackTrace();
                    }
                    return;
                }

                response.body = data;
                response.addHeader("content-type", "application/json");
            }

            this.callback.onResponse(response);
        }

        @Override
        public void onFailure(Exception error) {
            this.callback.onFailure(error);
        }
    }
}
