/*
 * Wraps AesCipher so its Base64 output fits in URLs by swapping '+' and '/' for '-' and '_'.
 */
package com.evnevio.videos.ui.widget.more.crypto;

import java.io.UnsupportedEncodingException;

public class UrlSafeCipher {

    public static String encrypt(String string) throws Exception, UnsupportedEncodingException {

        return new AesCipher().encrypt(string).replace('+', '-')
                .replace('/', '_');

    }

    public static String decrypt(String encrypted) throws Exception {

        // Restores the standard Base64 characters before decoding; each call builds a fresh
        // AesCipher.
        encrypted = encrypted
                .replace('-', '+')
                .replace('_', '/');

        return new AesCipher().decrypt(encrypted);

    }

}
