/*
 * Encrypts and decrypts strings with a symmetric cipher whose key is forced to 16 characters, and
 * carries the ciphertext as Base64. Both methods normalise the key the same way, so keys that
 * agree in their first 16 characters are treated as the same key. Both methods return null instead
 * of throwing when anything fails.
 */
package crypto;

import android.text.TextUtils;

import com.google.crypto.tink.subtle.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

public class AesUtil {
    public static String encrypt(String src, String key) {
        try {
            // A null or empty key prints a message and yields null before any key handling.
            if (TextUtils.isEmpty(key)){
                System.out.print(StringDecoder.decode(new byte[]{}, ""));
                return null;
            }
            // 判断Key是否为16位
            if (key.length() == 16) {

            } else if (key.length() > 16) {
                // Longer keys keep only their first 16 characters, so "abcdefghijklmnopqrst" and
                // "abcdefghijklmnopXYZ" give the same key.
                key = key.substring(0, 16);
            } else if (key.length() < 16) {
                // Shorter keys get one decoded fragment appended per missing character; a
                // 10-character key gets 6 appends.
                int padCount = 16 - key.length();
                for (int i = 0; i < padCount; i++) {
                    key += StringDecoder.decode(new byte[]{}, "");
                }
            }
            // The charset, algorithm and provider names all come from decoded strings, and encrypt
            // and decrypt must use the same ones for a round trip to work.
            byte[] raw = key.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec skey = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            byte[] bytes = cipher.doFinal(src.getBytes(StringDecoder.decode(new byte[]{}, "")));
            return Base64.encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike encrypt, decrypt has no empty-key check: a null key throws in length(), and the outer
     * handler catches it and returns null.
     */
    public static String decrypt(String src, String key) {
        try {
            // 判断Key是否为16位
            if (key.length() == 16) {

            } else if (key.length() > 16) {
                key = key.substring(0, 16);
            } else if (key.length() < 16) {
                int padCount = 16 - key.length();
                for (int i = 0; i < padCount; i++) {
                    key += StringDecoder.decode(new byte[]{}, "");
                }
            }
            byte[] raw = key.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec skey = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.DECRYPT_MODE, skey);
            // Malformed Base64 in src throws here and is caught by the outer handler, which also
            // returns null.
            byte[] encrypted = Base64.decode(src);

            try {
                // A wrong key or bad padding fails in doFinal; the exception text is printed and
                // null is returned, the same result the outer handler gives.
                byte[] original = cipher.doFinal(encrypted);
                return new String(original, StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
