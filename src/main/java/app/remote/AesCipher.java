/*
 * Encrypts and decrypts text with AES in CBC mode, and reads and writes it as Android Base64.
 * Every instance uses the same static key and IV. encrypt pads the UTF-8 text with spaces to a
 * 16-byte multiple and decrypt trims the result, so leading or trailing whitespace in a message
 * does not survive a round trip.
 */
package app.remote;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String ivText = "IV_PLACEHOLDER__";
    public static String keyText = "KEY_PLACEHOLDER_";
    private  Cipher cipher;
    /**
     * Both specs are built once, when the class loads, from the static strings in the platform
     * default charset. The byte length of keyText picks the AES key size, and the IV must come to
     * 16 bytes.
     */
    public static final IvParameterSpec ivSpec = new IvParameterSpec(ivText.getBytes());
    public static final SecretKeySpec keySpec = new SecretKeySpec(keyText.getBytes(), "AES");

    public AesCipher() {
        try {
            // If the lookup throws, the exception is swallowed and cipher stays null, so each
            // later init fails inside encrypt or decrypt and is rethrown there as a wrapped
            // Exception.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
        }
    }

    // Appends spaces up to the next multiple of 16 bytes, as the cipher uses no padding.
    private static String pad(String source) {
        // A length already on a block boundary still gets a full block: 20 bytes gives 16-4=12
        // spaces (32 in all), while 32 bytes gives 16 spaces (48).
        int spaceDiff = 16 - source.getBytes(java.nio.charset.StandardCharsets.UTF_8).length % 16;
        for (int i = 0; i < spaceDiff; ++i) {
            source = source + " ";
        }
        return source;
    }

    public String decrypt(String encString) throws Exception {
        if (encString == null || encString.length()==0) throw new Exception("Empty string");

        byte[] original;

        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            original = cipher.doFinal(Base64.decode(encString, Base64.DEFAULT));
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage() + " {" + encString + "}");
        }

        return new String(original, "UTF-8").trim();
    }


    public  String encrypt(String message) throws Exception {
        if (message == null || message.length() == 0) {
            throw new Exception("Empty string");
        }
        byte[] encrypted;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            encrypted = cipher.doFinal(pad(message).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage() + " {" + message + "}");
        }
        // Base64.DEFAULT breaks long output into lines and ends it with a newline.
        return Base64.encodeToString(encrypted,Base64.DEFAULT);
    }
}
