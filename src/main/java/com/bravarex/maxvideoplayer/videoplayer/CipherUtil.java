package com.bravarex.maxvideoplayer.videoplayer;

import java.security.GeneralSecurityException;

/**
 * Encrypts the cached app list and decrypts the list's address. Its key comes with cipher.so's
 * generated keys, which are not in this build, so both calls fail and callers fall back to
 * showing no list.
 */
public class CipherUtil {
    public static String encrypt(String plain) throws GeneralSecurityException {
        throw new GeneralSecurityException("No cipher key in this build");
    }

    public static String decrypt(String encrypted) throws GeneralSecurityException {
        throw new GeneralSecurityException("No cipher key in this build");
    }
}
