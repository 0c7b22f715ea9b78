/*
 * Builds AES/CBC/PKCS5Padding ciphers from a single string that serves as both the key and the IV.
 * decrypt turns text back into bytes with CipherTextDecoder, runs them through the decrypt cipher,
 * and returns the result as a string.
 */
package com.dalrilin.wallpaper.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesCipher(String sKey) {
        try {
            // The same bytes are used for the key and the IV, so sKey must encode to exactly 16
            // bytes. Any other length, or a null sKey, fails inside this try block.
            byte[] keyBytes = sKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec iv = new IvParameterSpec(keyBytes);

            // Encrypter
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv);

            // Decrypter
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, key, iv);

        } catch (Exception e) {
            // Only the message is kept, so the original exception type and stack are lost.
            throw new RuntimeException(e.getMessage());
        }
    }

    public String decrypt(String encryptedText) throws InterruptedException {
        try {
            byte[] encrypted = CipherTextDecoder.decode(encryptedText);
            byte[] decryptedString = decryptCipher.doFinal(encrypted);
            return new String(decryptedString);
        } catch (Exception e) {
            // Every failure, including bad input text or a padding error, reaches the caller as an
            // InterruptedException that carries only the message.
            throw new InterruptedException(e.getMessage());
        }
    }
}
