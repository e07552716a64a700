/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * Base64 text.
 */
package com.evtanix.optimize;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    public String encrypt(String toEncrypt, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec ivParam = new IvParameterSpec(key.getBytes());
        // Init throws InvalidKeyException unless the key has 16, 24 or 32 bytes, and
        // InvalidAlgorithmParameterException unless the IV has 16 bytes, so in practice the key
        // string must encode to exactly 16 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParam);
        byte[] original = cipher.doFinal(toEncrypt.getBytes("utf-8"));
        // Base64.DEFAULT wraps the output with line breaks and ends it with a newline.
        return Base64.encodeToString(original, Base64.DEFAULT);
    }

}
