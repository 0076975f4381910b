/*
 * Encrypts and decrypts strings with AES in CBC mode, using a fixed key and IV built from the
 * static strings. The cipher adds no padding, so encrypt pads the text with spaces to a multiple
 * of 16 bytes and returns Base64. decrypt Base64-decodes, decrypts and trims, which removes that
 * padding. The key and IV bytes are read in the constructor, so changing the static strings
 * affects only instances created afterwards.
 */
package com.evnevio.videos.ui.widget.more.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Stays null if getInstance throws; encrypt and decrypt then fail inside their try blocks and
     * rethrow with a prefixed message.
     */
    private Cipher cipher;

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    /** encode Iv text + set Iv **/
    public static String ivText = "sdfghjkl34567890";
    /** encode Key text + set key **/
    public static String keyText = "YOUR_AES_KEY_16B";

    public AesCipher() {

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");

        } catch (Exception e) {

        }

        // The IV text must encode to exactly 16 bytes, one AES block, or cipher.init rejects it.
        ivSpec = new IvParameterSpec(ivText.getBytes());
        keySpec = new SecretKeySpec(keyText.getBytes(), "AES");

    }

    private static String padWithSpaces(String string) {

        // The padding is never zero. For example, 5 bytes get 11 spaces to reach 16, while 16
        // bytes get 16 spaces to reach 32. Each space is one UTF-8 byte, so the result is always a
        // whole number of blocks.
        int padding = (16 - string.getBytes(java.nio.charset.StandardCharsets.UTF_8).length % 16);

        for(int i = 0; i < padding; i++) {
            string += " ";
        }

        return string;

    }

    public String decrypt(String encrypted) throws Exception {

        if(encrypted == null || encrypted.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] decrypted = null;

        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            decrypted = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage() + " {" + encrypted + "}");
        }

        // trim removes the padding spaces, but it also removes any leading or trailing whitespace
        // that was in the original text.
        return new String(decrypted, "UTF-8").trim();

    }

    public String encrypt(String str) throws Exception {

        if(str == null || str.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] encrypted = null;

        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            encrypted = cipher.doFinal(padWithSpaces(str).getBytes("UTF-8"));

            // Base64.DEFAULT inserts line breaks into long output and ends it with a newline.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);

        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage() + " {" + str + "}");
        }

    }

}
