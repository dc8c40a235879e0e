/*
 * Encrypts strings with AES in CBC mode and decrypts them again. The output has the form
 * "ciphertext:iv", with both parts Base64-encoded, and decode reverses that form. An empty key
 * falls back to a built-in key from VUtils.decode. Any failure is printed and returns null.
 */
package com.renlavel.processing;

import android.util.Base64;

import com.renlavel.android.gms.common.VUtils;

import java.net.URLDecoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class VProcess_Req_Res {
    private static int CIPHER_KEY_LEN = 16; //128 bits
    private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";

    public static String encode(String key, String iv, String data) {

        try {
            if(key.equals("")){
                key = VUtils.decode("GlEGTBBFCSoAQQJYAABlJQ==");
            }
            byte[] ivBytes;
            // An empty iv gets 16 random bytes. Otherwise the UTF-8 bytes of iv must number 16, or
            // init throws and null is returned.
            if(iv.equals("")){
                ivBytes = new byte[16];
                new SecureRandom().nextBytes(ivBytes);
            } else {
                ivBytes = iv.getBytes("UTF-8");
            }

            // Forces the key to 16 characters, e.g. "abc" gains 13 '0's and a 20-character key
            // keeps its first 16.
            if (key.length() < CIPHER_KEY_LEN) {

                int numPad = CIPHER_KEY_LEN - key.length();

                for (int i = 0; i < numPad; i++) {
                    key += "0"; //0 pad to len 16 bytes
                }

            } else if (key.length() > CIPHER_KEY_LEN) {

                key = key.substring(0, CIPHER_KEY_LEN); //truncate to 16 bytes

            }

            IvParameterSpec initVector = new IvParameterSpec(ivBytes);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, initVector);

            // getBytes and the String built in decode both use the platform default charset.
            byte[] encrypted = cipher.doFinal(data.getBytes());


            // Base64.DEFAULT breaks long output into lines and ends with a newline, so both parts
            // carry line breaks.
            String value = new String(Base64.encode(encrypted, Base64.DEFAULT));
            String  value2 = new String(Base64.encode(ivBytes, Base64.DEFAULT));

            return value+":"+value2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decode(String key, String data) {
        try {

            // Unlike encode, the key is not padded or cut, so its UTF-8 bytes must already be a
            // valid AES key length.
            if(key.equals("")){
                key = VUtils.decode("GlEGTBBFCSoAQQJYAABlJQ==");
            }

            // URL decoding turns '+' into a space, so spaces are turned back into '+' before
            // Base64 decoding. Input without ':' fails at values[1] and returns null.
            String values[] = (URLDecoder.decode(data)).replace(" ", "+").split(":");

            IvParameterSpec initVector = new IvParameterSpec(Base64.decode(values[1],Base64.DEFAULT));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, initVector);

            byte[] original = cipher.doFinal(Base64.decode(values[0],Base64.DEFAULT));

            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
