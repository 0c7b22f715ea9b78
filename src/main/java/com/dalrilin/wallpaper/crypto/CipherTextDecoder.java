package com.dalrilin.wallpaper.crypto;

import android.util.Base64;

/**
 * Cipher text travels as Base64 text.
 */
class CipherTextDecoder {
    static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
