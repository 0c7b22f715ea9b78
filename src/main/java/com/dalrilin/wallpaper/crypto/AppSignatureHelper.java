/*
 * Digests the app's first signing certificate and keeps both the full Base64 text and its first 16
 * characters. Those 16 characters become the AES key that decryptValue uses. getSignatureHash
 * drives the flow: on its first success it caches the prefix, then calls scheduleVerification.
 * That method decrypts the stored key bytes with a cipher built from the same prefix and compares
 * the result with the full digest text. On a mismatch, a KeyDecodeTask runs a second later on the
 * main thread and overwrites encryptedValue. The instance is a lazily created singleton, and
 * cachedHash, cipher and signatureDigest are per-instance state.
 */
package com.dalrilin.wallpaper.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSignatureHelper {
    private static AppSignatureHelper instance;

    /**
     * Holds the 16-character key text. An empty string is treated the same as null, meaning not
     * computed yet.
     */
    private String cachedHash;

    /**
     * Built on first use by getCipher and reused for every later decryptValue call.
     */
    private AesCipher cipher;

    /**
     * Holds the full Base64 digest text and stays null until getSignatureHash succeeds. It is
     * package-visible so that KeyDecodeTask can read it.
     */
    String signatureDigest;

    /**
     * The Encrypted value.
     */

    byte[] encryptedValue = new byte[]{
            109, 80, 115, 101, 122, 81, 55, 67, 48,
            122, 83, 47, 113, 83, 67, 84, 119, 83, 43, 69,
            109, 101, 76, 69, 85, 75, 88, 108, 50, 109,
            52, 122, 105, 69, 88, 101, 118, 82, 77, 55,
            120, 77, 103, 61
    };

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static synchronized AppSignatureHelper getInstance() {
        if (instance == null) {
            instance = new AppSignatureHelper();
        }
        return instance;
    }

    /**
     * Compares the signature digest with the decrypted expected value and,
     * on mismatch, posts a {@link KeyDecodeTask} to the main looper.
     *
     * @param value value handed to the task
     */

    private void scheduleVerification(Context context, final Integer value) {
        // When this object is the singleton, cachedHash is already set at this point. getCipher
        // therefore picks up the cached value instead of recomputing the digest.
        String keyStr = new String(getKeyBytes());
        AppSignatureHelper helper = AppSignatureHelper.getInstance();
        String str = helper.decryptValue(context, keyStr);

        // Base64.DEFAULT output ends with a newline, so the decrypted text must match it character
        // for character, newline included. If decryption fails, decryptValue hands back the
        // encoded text itself, and that text is what gets compared.
        if (!signatureDigest.equals(str)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new KeyDecodeTask(this, value), 1000);
        }
    }

    /**
     * With no cached hash, getSignatureHash returns null and the AesCipher constructor throws a
     * RuntimeException. That exception is not caught by decryptValue.
     */
    private AesCipher getCipher(Context context) {
        if (cipher == null) {
            String keyStr = getSignatureHash(context);
            cipher = new AesCipher(keyStr);
        }
        return cipher;
    }

    /**
     * method to get the encrypted expected signature bytes
     *
     * @return the key bytes
     */
    private static byte[] getKeyBytes() {
        // Returns a new array on each call. Its bytes are turned into a String and passed to
        // decryptValue as encoded ciphertext.
        return new byte[]{
                50, 90, 111, 57, 102, 82, 79, 106, 86, 65, 52,
                112, 110, 47, 81, 82, 67, 68, 81, 115, 86, 77,
                122, 56, 57, 68, 56, 67, 52, 83, 119, 115, 71,
                97, 98, 79, 103, 68, 53, 108, 52, 79, 52, 61
        };
    }

    /**
     * Gets signature hash.
     *
     * @param context the context
     * @return first 16 characters of the Base64 digest of the signing certificate
     */
    public String getSignatureHash(Context context) {

        if (cachedHash != null && !cachedHash.equals("")) {
            return cachedHash;
        }

        try {
            String packageName = context.getPackageName();
            // GET_SIGNATURES asks the package manager to fill in the signing certificate data on
            // the returned PackageInfo.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            byte[] algorithm_sha = new byte[]{
                    83, 72, 65
            };
            String name = new String(new byte[]{
                    115, 105, 103, 110,
                    97, 116, 117, 114, 101,
                    115
            });
            // getField only finds public fields. A missing field, or a null value in it, throws an
            // exception that the catch below turns into a null return.
            Field field = PackageInfo.class.getField(name);
            Signature[] signatures = (Signature[]) field.get(packageInfo);

            // If there are no signatures, nothing is cached, so the next call tries again and
            // returns null in the meantime.
            if (signatures.length > 0) {

                Signature signature = signatures[0];

                MessageDigest md = MessageDigest.getInstance(new String(algorithm_sha));
                md.update(signature.toByteArray());

                signatureDigest = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                // The 16 Base64 characters are all ASCII, so they encode to the 16 bytes AesCipher
                // needs. cachedHash must be set before the verification call below, because that
                // call builds the cipher from it.
                cachedHash = signatureDigest.substring(0, 16);

                // verify the digest against the expected value
                scheduleVerification(context, null);

                return cachedHash;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure path ends here with null and nothing cached.
        return null;
    }

    /**
     * Method to decrypt value using Aes cipher
     *
     * @param context the context
     * @param enc     Encrypted value
     * @return the string
     */
    public String decryptValue(Context context, String enc) {

        // getCipher sits outside the try block, so a failure to build the cipher propagates to the
        // caller.
        AesCipher cipher = getCipher(context);
        String value = enc;
        try {
            value = cipher.decrypt(enc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If decryption fails, enc comes back unchanged rather than null.
        return value;

    }

    /**
     * XORs every char with key, then Base64-encodes the result's default-charset bytes with
     * Base64.DEFAULT. Returns null if anything throws.
     */
    public String encodeWithKey(String str, char key) {
        try {
            str = xorWithKey(str, key);
            String base64Str = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
            return base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * XORs each UTF-16 char with key. For example, 'a' (97) XOR 3 gives 98, which is 'b'. Running
     * the method twice with the same key restores the input.
     */
    public String xorWithKey(String str, char key) {
        String enc = "";
        for (int i = 0; i < str.length(); i++) {
            enc += (char) (str.charAt(i) ^ key);
        }
        return enc;
    }


}
