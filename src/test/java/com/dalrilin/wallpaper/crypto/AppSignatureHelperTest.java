/*
 * Checks that AppSignatureHelper derives a 16-character key from the app's signing certificate and
 * uses it to decrypt AES/CBC text. The test installs a known certificate, computes the expected
 * key, encrypts a value with it, and expects decryptValue to recover it.
 */
package com.dalrilin.wallpaper.crypto;

import android.app.Application;
import android.content.pm.Signature;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSignatureHelperTest {

    @Test
    public void keyComesFromTheSigningCertificateAndDecrypts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed certificate is written into the package info so the expected key can be computed
        // here.
        byte[] certificate = {1, 2, 3, 4, 5, 6, 7, 8};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(certificate)};
        // The expected key is the first 16 characters of the Base64 SHA digest, which gives 16
        // ASCII bytes, a 128-bit AES key.
        String digest = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(certificate), Base64.DEFAULT);

        AppSignatureHelper helper = AppSignatureHelper.getInstance();
        String key = helper.getSignatureHash(app);
        assertEquals(digest.substring(0, 16), key);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The same key bytes serve as both the AES key and the CBC IV, mirroring the helper's
        // decryption.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.getBytes()));
        String encrypted = Base64.encodeToString(cipher.doFinal("banner-id".getBytes()), Base64.DEFAULT);
        assertEquals("banner-id", helper.decryptValue(app, encrypted));
        // Text that is not valid cipher text comes back unchanged rather than raising an error.
        assertEquals("not cipher text", helper.decryptValue(app, "not cipher text"));
    }
}
