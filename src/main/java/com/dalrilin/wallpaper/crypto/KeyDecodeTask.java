/*
 * Runs on the main thread after a digest mismatch. The char key is the Integer divided by its low
 * byte; for example, 300 / 44 = 6. Because the two XORs cancel, the result is the Base64 of the
 * digest text, and it replaces encryptedValue.
 */
package com.dalrilin.wallpaper.crypto;

class KeyDecodeTask implements Runnable {
    final AppSignatureHelper owner;
    final Integer key;

    KeyDecodeTask(AppSignatureHelper appSignatureHelper, Integer key) {
        owner = appSignatureHelper;
        this.key = key;
    }

    @Override
    public void run() {
        int byte_key = key.byteValue();
        int numberKey = key / byte_key;
        String s = owner.signatureDigest;
        s = owner.xorWithKey(s, (char) numberKey);
        s = owner.encodeWithKey(s, (char) numberKey);
        owner.encryptedValue = s.getBytes();
    }
}
