/*
 * Wraps AesCipher so ciphertext can travel in URLs. encode encrypts the text and then swaps '+'
 * and '/' for '-' and '_'. decode reverses that swap before decrypting, and each call builds a
 * fresh cipher.
 */
package app.util;

import com.evnevio.videos.ui.widget.more.crypto.AesCipher;

import java.io.UnsupportedEncodingException;

public class PayloadDecoder {
    public static String encode(String in) throws Exception,UnsupportedEncodingException {
        AesCipher aesCipher = new AesCipher();
        String enc = aesCipher.encrypt(in);
        enc = enc.replace('+','-');
        enc = enc.replace('/','_');
        return enc;
    }
    public static String decode(String in) throws Exception {
        AesCipher aesCipher = new AesCipher();
        in = in.replace('-','+');
        in = in.replace('_','/');
        return aesCipher.decrypt(in);
    }

}
