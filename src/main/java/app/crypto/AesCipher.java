/*
 * AES in CBC mode with PKCS5 padding over strings: encrypt turns UTF-8 text into Base64 ciphertext
 * and decrypt reverses it, provided both calls get the same key and IV strings.
 */
package app.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密方法
 */
public class AesCipher {
    public static AesCipher instance;

    // AES加密
    public String encrypt(String content, String password, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key bytes use the platform default charset; AES accepts only 16, 24 or 32 bytes,
            // otherwise init throws.
            byte[] raw =   password.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // The IV must be exactly 16 bytes, one AES block.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            // Base64.DEFAULT wraps the output with line breaks, which decrypt's Base64.decode
            // accepts again.
            return new String(Base64.encode(encrypted,Base64.DEFAULT));
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // AES解密
    public String decrypt(String content, String password, String iv) {
        try {
            // ASCII here gives the same key bytes as encrypt only while the password is plain
            // ASCII.
            byte[] raw = password.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] encrypted = Base64.decode(content,Base64.DEFAULT);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original,"utf-8");
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常，直接将原异常向上抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so any checked exception reaches the caller
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
