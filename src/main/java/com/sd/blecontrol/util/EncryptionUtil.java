/*
 * Encrypts and decrypts strings through a shared AesCipher, using a key read once from the native
 * library when the class initializes. Both directions pass the same key and fixed string, so
 * output of encrypt can be fed back to decrypt.
 */
package com.sd.blecontrol.util;

import app.crypto.AesCipher;

public class EncryptionUtil {

    public static EncryptionUtil instance;
    public static String aesKey;

    static {
        // Must run before the getAESKey call below, or that native method is not linked.
        System.loadLibrary("keylib");
        // The key comes from the native library; only its first 16 characters are used.
        aesKey = getAESKey().substring(0,16);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized EncryptionUtil getInstance() {
        if (instance == null) {
            instance = new EncryptionUtil();
        }
        return instance;
    }

    public static native String getAESKey();

    public String encrypt(String plainText) {
        if (AesCipher.instance == null)
            AesCipher.instance = new AesCipher();
        return AesCipher.instance.encrypt(plainText, aesKey, "KmStkiZfPOnQWRbI");
    }


    public String decrypt(String cipherText) {
        if (AesCipher.instance == null)
            AesCipher.instance = new AesCipher();
        return AesCipher.instance.decrypt(cipherText, aesKey, "KmStkiZfPOnQWRbI");
    }

}
