/*
 * A checked exception that carries only a message.
 */
package com.dalrilin.wallpaper.crypto;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
