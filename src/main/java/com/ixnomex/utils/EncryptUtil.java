/*
 * Produces an MD5 hex digest and encrypts strings with AES in CBC mode with PKCS5 padding,
 * carrying the ciphertext as Base64 text. To encrypt, the string's bytes go through AesUtil, whose
 * 16-byte key is the MD5 of the key string, and the output is encoded with the inner Base64 class.
 * Decryption runs the same steps in reverse order. The IV is a fixed digest computed once when
 * AesUtil loads, so both sides must pass the same key string.
 */
package com.ixnomex.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    /**
     * Returns the 16-byte MD5 of the UTF-8 bytes. It gives null if the digest or encoding is
     * unavailable, or if str is null, because that exception is caught as well.
     */
    public static byte[] makeMD5Byte(String str)  {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return messageDigest.digest();
    }

    public static String makeMD5(String str) {

        byte[] md5 = makeMD5Byte(str);

        if( md5 != null ) {
            StringBuffer buffer = new StringBuffer();

            for (byte b : md5) {
                // Each byte becomes two lowercase hex digits, negative bytes included, so the
                // result has 32 characters.
                buffer.append(String.format("%02x", b));
            }

            return buffer.toString();
        }

        return "";
    }

    public static String makeAESEncrpyt(String input, String key) throws Exception {
        // Both the text-to-bytes step here and the bytes-to-text step in decrypt use the platform
        // default charset.
        byte b[] = AesUtil.encrypt(input.getBytes(), key);
        return new String(Base64.encode(b));
    }

    public static String makeAESDecrypt(String input, String key) throws Exception {
        byte b[] = AesUtil.decrypt(Base64.decode(input.toCharArray()), key);
        return new String(b);
    }

    public static class AesUtil {

        private static final String ALGORITHM = "AES";
        /**
         * 16 bytes, the AES block size that CBC requires for its IV.
         */
        private static final byte[] IV_SPEC = makeMD5Byte("thisisvcarecity");

        public static byte[] encrypt(byte[] input, String code) throws Exception {
            final Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, code);
            return cipher.doFinal(input);
        }

        public static byte[] decrypt(byte[] input, String code) throws Exception {
            byte[] decryptedBytes = null;
            final Cipher cipher = getCipher(Cipher.DECRYPT_MODE, code);
            decryptedBytes = cipher.doFinal(input);
            return decryptedBytes;
        }

        /**
         * A new Cipher is built on each call, keyed with the 16-byte MD5 of code, which means
         * AES-128.
         */
        private static Cipher getCipher(int mode, String code) throws Exception{
            IvParameterSpec ivSpecy = new IvParameterSpec(IV_SPEC);
            byte[] keyb= makeMD5Byte(code);
            SecretKeySpec sKey = new SecretKeySpec(keyb, ALGORITHM);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, sKey, ivSpecy);
            return cipher;
        }
    }

    public static class Base64 {
        /**
         * Index 64, '=', is the padding symbol, used when a group runs short of input bytes.
         */
        private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
        /**
         * Maps a character code to its 6-bit value, with -1 for anything outside the alphabet,
         * including '='.
         */
        private static byte[] codes = new byte[256];

        static {
            for (int i = 0; i < 256; i++)
                codes[i] = -1;
            for (int i = 'A'; i <= 'Z'; i++)
                codes[i] = (byte) (i - 'A');
            for (int i = 'a'; i <= 'z'; i++)
                codes[i] = (byte) (26 + i - 'a');
            for (int i = '0'; i <= '9'; i++)
                codes[i] = (byte) (52 + i - '0');
            codes['+'] = 62;
            codes['/'] = 63;
        }


        /**
         * Every 3 input bytes become 4 characters, rounded up to whole groups: 4 bytes give 8
         * characters, and the last group ends in "==".
         */
        public static char[] encode(byte[] data) {
            char[] out = new char[((data.length + 2) / 3) * 4];

            for (int i = 0, index = 0; i < data.length; i += 3, index += 4) {
                boolean quad = false;
                boolean trip = false;
                // Packs up to three bytes into a 24-bit value and then takes 6 bits at a time from
                // the low end. Missing bytes leave zero bits, and their positions are written as
                // '='.
                int val = (0xFF & (int) data[i]);
                val <<= 8;
                if ((i + 1) < data.length) {
                    val |= (0xFF & (int) data[i + 1]);
                    trip = true;
                }
                val <<= 8;
                if ((i + 2) < data.length) {
                    val |= (0xFF & (int) data[i + 2]);
                    quad = true;
                }
                out[index + 3] = alphabet[(quad ? (val & 0x3F) : 64)];
                val >>= 6;
                out[index + 2] = alphabet[(trip ? (val & 0x3F) : 64)];
                val >>= 6;
                out[index + 1] = alphabet[val & 0x3F];
                val >>= 6;
                out[index + 0] = alphabet[val & 0x3F];
            }
            return out;
        }

        public static byte[] decode(char[] data) {
            // Starts from 3 bytes per 4 characters and subtracts one for each trailing '='; 8
            // characters ending in "==" give 6 - 2 = 4 bytes.
            int len = ((data.length + 3) / 4) * 3;
            if (data.length > 0 && data[data.length - 1] == '=')
                --len;
            if (data.length > 1 && data[data.length - 2] == '=')
                --len;
            byte[] out = new byte[len];

            int shift = 0;
            int accum = 0;
            int index = 0;

            for (int i = 0; i < data.length; i++) {
                int value = codes[data[i] & 0xFF];
                // Characters that map to -1 add no bits, so they produce no output.
                if (value >= 0) {
                    accum <<= 6;
                    shift += 6;
                    accum |= value;
                    // Once 8 or more bits are buffered, the top 8 are written out, and shift
                    // counts the bits left over.
                    if (shift >= 8) {
                        shift -= 8;
                        out[index++] = (byte) ((accum >> shift) & 0xff);
                    }
                }
            }

            // Throws an Error when the number of bytes produced differs from the predicted length,
            // which can happen when the input holds characters outside the alphabet.
            if (index != out.length) throw new Error("miscalculated data length!");

            return out;
        }
    }
}
