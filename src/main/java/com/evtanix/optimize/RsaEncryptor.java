/*
 * Loads an RSA public key from an app file holding Base64 text of an X.509 SubjectPublicKeyInfo,
 * and encrypts byte arrays with it, returning Base64 text. Construction throws IOException when
 * the file cannot be read.
 */
package com.evtanix.optimize;

import java.io.IOException;
import java.security.NoSuchProviderException;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {
    private PublicKey publicKey;

    public RsaEncryptor(String publicKeyName) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchProviderException, IOException {
        byte[] publicKeyBytes = FileStorage.readFile(MiddlewareProxy.getActivityHost().getAppContext(), publicKeyName);
        if (publicKeyBytes == null) {
            throw new IOException("no key file " + publicKeyName);
        }

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeyBytes, Base64.DEFAULT));
        publicKey = keyFactory.generatePublic(keySpec);
    }

    public String encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // PKCS#1 v1.5 padding limits input to the key size in bytes minus 11, for example 245
        // bytes for a 2048-bit key; longer input throws IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        Logger.debug("RSAEngineer", Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT));
        // Base64.DEFAULT output wraps lines at 76 characters and ends with a newline, so callers
        // may need to strip line breaks.
        return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT);
    }
}
