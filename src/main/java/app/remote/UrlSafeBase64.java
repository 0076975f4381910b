package app.remote;

import java.io.UnsupportedEncodingException;

public class UrlSafeBase64 {
    
    public static String decodeUrlSafe(String s) throws Exception {
        AesCipher aes = new AesCipher();
        return aes.decrypt(s.replace('-', '+').replace('_', '/'));
    }
    public static String encodeUrlSafe(String s) throws Exception, UnsupportedEncodingException {
        AesCipher aes = new AesCipher();
        return aes.encrypt(s).replace('+', '-').replace('/', '_');
    }
}
