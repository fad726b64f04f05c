/*
 * Computes HMAC-SHA256 over the UTF-8 bytes of data, keyed by the UTF-8 bytes of key, and
 * hex-encodes it with AppUtils.toHex; the 32-byte MAC yields 64 lower-case characters.
 */
package com.tencent.wecarspeech.clientsdk.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signatures of the events that the speech service broadcasts.
 */
public class AuthUtils {

    private static final String HMAC_ALGORITHM = "HmacSHA256";

    /**
     * @return the HMAC-SHA256 of data under key, as lower-case hex
     */
    public static String hmacHexString(String data, String key) {
        try {
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_ALGORITHM));
            return AppUtils.toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure, including a null argument or a missing algorithm, becomes an unchecked
            // IllegalStateException, so callers never handle checked crypto exceptions.
            throw new IllegalStateException("hmac failed", e);
        }
    }
}
