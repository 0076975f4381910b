package com.evnevio.videos.ui.widget.more.crypto;

import java.io.UnsupportedEncodingException;

public class UrlSafeCipher {

    public static String encrypt(String string) throws Exception, UnsupportedEncodingException {

        String s = new AesCipher().encrypt(string);

        return s.replace('+', '-')
                .replace('/', '_');

    }

    public static String decrypt(String encrypted) throws Exception {

        encrypted = encrypted
                .replace('-', '+')
                .replace('_', '/');

        String decrypted = new AesCipher().decrypt(encrypted);

        return decrypted;

    }

}
