/*
 * Checks under Robolectric that EncryptionUtil and AesCipher agree. A JSON payload with Chinese
 * text must encrypt to something else and decrypt back unchanged. It must also open with AesCipher
 * given the first 16 characters of EncryptionUtil.getAESKey() and the fixed IV. A different
 * 16-character key must fail with BadPaddingException.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sd.blecontrol.util.EncryptionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.BadPaddingException;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    /**
     * Must match the IV EncryptionUtil uses, or the last assertion of the first test fails.
     */
    private static final String IV = "KmStkiZfPOnQWRbI";

    @Test
    public void encryptionUtilRoundTripsJsonUnderTheNativeKey() {
        String json = "{\"operatorCode\":\"op-7\",\"bleSdkSecret\":\"授权码\",\"nonce\":42}";
        String cipherText = EncryptionUtil.getInstance().encrypt(json);

        assertNotEquals(json, cipherText);
        assertEquals(json, EncryptionUtil.getInstance().decrypt(cipherText));
        // 只取本地库密钥的前16位
        assertEquals(json, new AesCipher().decrypt(cipherText, EncryptionUtil.getAESKey().substring(0, 16), IV));
    }

    @Test(expected = BadPaddingException.class)
    public void decryptWithAWrongKeyThrowsTheCipherException() {
        String cipherText = new AesCipher().encrypt("{\"nonce\":1}", "0123456789abcdef", IV);
        new AesCipher().decrypt(cipherText, "fedcba9876543210", IV);
    }
}
