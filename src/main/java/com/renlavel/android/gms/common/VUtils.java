/*
 * Provides logging wrappers gated by PRINT_LOG, plus a reversible text encoding. encrypt XORs a
 * string's bytes with a repeating key taken from RND_STR and Base64-encodes the result; decode
 * reverses both steps. bSetPartnerID uses decode to pull an http URL out of a partner response.
 * Because PRINT_LOG is a constant false, none of the logging methods produce output.
 */
package com.renlavel.android.gms.common;

import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Miscellaneous utility functions.
 */

public class VUtils {
    public static final String LOG = "RENLAVEL_LOG";
    public static final boolean PRINT_LOG = false ;

    /**
     * Delegates at DEBUG level.
     */
    public static void logMessage(String LOG, String msg) {
        logMessage(LOG, Log.DEBUG, msg);
    }

    public static void logMessage(String LOG, int level, Exception e) {
        // PRINT_LOG is a compile-time constant false, so this returns before any Log call.
        if(!PRINT_LOG)
        return;

        // Any level other than the four listed here, such as VERBOSE, logs nothing.
        switch (level) {
            case Log.INFO:
                Log.i(LOG, e.toString());
                break;
            case Log.DEBUG:
                Log.d(LOG, e.toString());
                break;
            case Log.WARN:
                Log.w(LOG, e.toString());
                break;
            case Log.ERROR:
                Log.e(LOG, e.toString());
                break;
        }
    }

    public static void logMessage(String LOG, int level, String msg) {
        if(!PRINT_LOG)
            return;
        switch (level) {
            case Log.INFO:
                Log.i(LOG, msg);
                break;
            case Log.DEBUG:
                Log.d(LOG, msg);
                break;
            case Log.WARN:
                Log.w(LOG, msg);
                break;
            case Log.ERROR:
                Log.e(LOG, msg);
                break;
        }
    }

    /**
     * Fancy XOR-encryption. Roundtrips back to the same string.
     */
    private static final String RND_STR = "wahyufnjyd54u8AAt62llxd097jipKhudZf32a7";
    public static String encrypt(String str) {
        // getBytes uses the platform default charset while decode reads the result back as UTF-8,
        // so round-trips match where the default charset is UTF-8, as on Android.
        return Base64.encode(xor(str.getBytes()));
    }

    public static String decode(String str) {
        final String DECODED;

        try {
            DECODED = new String(xor(Base64.decode(str)), "UTF-8");
         return DECODED;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch is not reached in practice.
            return "";
        }
    }

     //the xor *is* reversible
    private static byte[] xor(byte[] clear) {
        byte[] encrypt = new byte[clear.length];
        // Key byte i cycles through the key. With a key of length k, input byte k uses key[0]
        // again. Because a ^ k ^ k equals a, running xor twice returns the original bytes.
        byte key[] = RND_STR.getBytes();
        int i = 0;
        for (int j = 0; j < clear.length; j++) {
            encrypt[j] = (byte) ((int) clear[j] ^ (int) key[i++]);
            if (i >= key.length) {
                i = 0;
            }
        }
        return encrypt;
    }

    public static String bSetPartnerID(String partnerCodeResponse, String partnerCode) {

        String sReturn = "";

        partnerCodeResponse = partnerCodeResponse.trim();

        // A blank or whitespace-only response yields "".
        if (partnerCodeResponse.length() == 0)
            return "";

        //Check Base64 decoded
        if (partnerCodeResponse.startsWith(partnerCode )) {
            return "";
        }

        try {
            final String partnerCodeResponseDecoded = decode(partnerCodeResponse);
            // Strips the partnerCode prefix from the decoded text when it is present.
            final String sBaseUrlTmp = (partnerCodeResponseDecoded.startsWith(partnerCode)) ? partnerCodeResponseDecoded.substring(partnerCode.length()) : partnerCodeResponseDecoded;

            // Only decoded text starting with "http" is returned; anything else leaves sReturn as
            // "".
            if (sBaseUrlTmp.startsWith("http"))
                sReturn = sBaseUrlTmp;
        } catch (Exception e) {
            // Errors from decoding malformed input, such as index exceptions in Base64.decode, are
            // caught here and the method returns "".
            logMessage(null, Log.DEBUG, e);
        }


        return sReturn;
    }

}
