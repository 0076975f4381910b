/*
 * Wraps AesCipher in a URL-safe Base64 alphabet, mapping '+' and '/' to '-' and '_' and back, with
 * a fresh AesCipher for each call.
 */
package app.remote;

import java.io.UnsupportedEncodingException;

public class UrlSafeCipher {
    
    public static String decrypt(String s) throws Exception {
        AesCipher aes = new AesCipher();
        return aes.decrypt(s.replace('-', '+').replace('_', '/'));
    }
    public static String encrypt(String s) throws Exception, UnsupportedEncodingException {
        AesCipher aes = new AesCipher();
        return aes.encrypt(s).replace('+', '-').replace('/', '_');
    }
}
