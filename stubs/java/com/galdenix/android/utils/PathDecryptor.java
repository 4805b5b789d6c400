// Stand-in for the GaldeNix creative SDK's com.galdenix.android.utils.PathDecryptor (not published).
// Called members only. The SDK's cipher is not known; this one reads the path as URL-safe Base64 of
// AES/ECB/PKCS5Padding with the first 16 bytes of SHA-256(key), and throws on anything else.
package com.galdenix.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PathDecryptor {
    private PathDecryptor() {}

    public static String decrypt(String encrypted, String key) throws Exception {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
        byte[] data = Base64.decode(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
