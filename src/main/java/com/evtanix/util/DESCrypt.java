package com.evtanix.util;

import android.util.Base64;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with Base64 text, shared by the app and its web pages for the
 * encodeStringFunc/decodeStringFunc page calls.
 */
public class DESCrypt {
    private static final byte[] KEY = "evtanix1".getBytes();

    private static Cipher cipher(int mode) throws Exception {
        return cipher(mode, KEY);
    }

    private static Cipher cipher(int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }

    public static String encrypt(byte[] data) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The plain bytes of Base64 text; IOException when it is not what encrypt makes. */
    public static byte[] decrypt(String text) throws IOException {
        return decrypt(text, new String(KEY));
    }

    /** As decrypt, with the given 8-character key (the curve server's replies). */
    public static byte[] decrypt(String text, String key) throws IOException {
        try {
            return cipher(Cipher.DECRYPT_MODE, key.getBytes()).doFinal(Base64.decode(text, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
