/*
 * Provides single-block AES in ECB mode without padding, and on top of it an in-place cipher with
 * a two-byte tag over fixed byte ranges of a payload. aes_att_encryption wraps the block cipher
 * with byte reversal and turns failures into null. The three-argument encrypt and decrypt use only
 * that wrapper: they chain block encryptions over the payload bytes to get the tag, and encrypt a
 * counter block seeded from the IV to get the keystream.
 */
package com.tuya.crypto;

import com.tuya.sdk.tuyamesh.utils.ArraysUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class AES {


    /**
     * Constant true, so the chaining encryption guarded by it always runs.
     */
    private final static boolean Security = true;

    private AES() {
    }

    //方法内部会相应的转换大小端，若有需求需要自己做好处理
    public static byte[] encrypt(byte[] key, byte[] data) throws
            NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, NoSuchProviderException {
        // Key and input are reversed before use but the result is not; with NoPadding the data
        // length must be a multiple of 16 bytes or doFinal throws.
        key = ArraysUtils.reverse(key);
        data = ArraysUtils.reverse(data);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] result = cipher.doFinal(data);
        return result;
    }

    public static byte[] decrypt(byte[] key, byte[] data)
            throws IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, NoSuchProviderException {
        // Unlike encrypt, neither key nor data is reversed here.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        byte[] result = cipher.doFinal(data);
        return result;
    }

    //注意这里的key和blinding参数不用反转
    public static byte[] aes_att_encryption(byte[] key, byte[] blinding) {
        try {
            // Reversing the output as well makes the whole block operation work in reversed byte
            // order; any checked failure is printed and becomes null, which callers must test for.
            return ArraysUtils.reverse(encrypt(key, blinding));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

    //注意这里的key参数不用反转
    public static byte[] encrypt(byte[] key, byte[] Iv, byte[] payload) {
        // Needs at least 8 IV bytes and 20 payload bytes: the tag goes into payload[3..4] and
        // bytes 5 to 19 are encrypted, and the array passed in is changed and returned.
        byte[] block = new byte[16];
        byte[] mBlock = new byte[16];
        System.arraycopy(Iv, 0, block, 0, 8);
        // First tag block holds the IV in bytes 0 to 7, 0x0f in byte 8 and zeros after it.
        block[8] = (byte) 0x0f;

        byte[] X = aes_att_encryption(key, block);

        // Each of the 15 payload bytes is folded into X, and only at i == 14 is X encrypted again,
        // since (i & 0x0f) == 0x0f never holds while i stays below 15.
        for (int i = 0; i < 0x0f; i++) {
            if (X != null) {
                X[i & 0x0f] ^= payload[5 + i];
            }
            if (((i & 0x0f) == 0x0f) || (i == 14)) {
                if (Security)
                    X = aes_att_encryption(key, X);
            }
        }
        if (X == null) {
            return null;
        }
        // The first two bytes of the final chained block become the tag.
        for (int i = 0; i < 2; i++) {
            if (X != null) {
                payload[3 + i] = X[i];
            }
        }

        if (X != null) {
            for (int g = 0; g < X.length; g++) {
                X[g] = 0;
            }
        }

        // X is reused as the counter block: byte 0 is the counter starting at 0, bytes 1 to 8 hold
        // the IV and the rest stay zero.
        if (X != null) {
            System.arraycopy(Iv, 0, X, 1, 8);
        }

        for (int i = 0; i < 0x0f; i++) {
            // Only i == 0 passes this test, so one keystream block covers all 15 bytes and the
            // counter ends at 1.
            if ((i & 0x0f) == 0) {
                mBlock = aes_att_encryption(key, X);
                if (mBlock == null) {
                    return null;
                }
                if (X != null) {
                    X[0]++;
                }
            }
            if (mBlock != null) {
                payload[5 + i] ^= mBlock[(i & 0x0f)];
            }
        }
        return payload;
    }

    //注意这里的key参数不用反转
    public static byte[] decrypt(byte[] key, byte[] Iv, byte[] payload) {
        // Runs the steps of the three-argument encrypt in reverse order: bytes 7 to 19 are
        // decrypted with the counter keystream, then the tag over them is recomputed and checked
        // against payload[5..6]. Null comes back on a mismatch or a block failure, but by then the
        // array has already been decrypted in place.
        byte[] X = new byte[16];
        byte[] mBlock = new byte[16];
        System.arraycopy(Iv, 0, X, 1, 8);
        byte[] s;
        for (int i = 0; i < 0x0d; i++) {
            if ((i & 0x0f) == 0) {
                s = X;
                mBlock = aes_att_encryption(key, s);
                X[0]++;
            }
            if (mBlock != null) {
                payload[7 + i] ^= mBlock[(i & 0x0f)];
            }
        }
        for (int g = 0; g < X.length; g++) {
            X[g] = 0;
        }

        System.arraycopy(Iv, 0, X, 0, 8);
        // This tag block carries 0x0d in byte 8, where encrypt writes 0x0f, matching the 13 bytes
        // covered here instead of 15.
        X[8] = (byte) 0x0d;

        byte[] tmp = aes_att_encryption(key, X);
        for (int i = 0; i < 0x0d; i++) {
            if (tmp != null) {
                tmp[i & 0x0f] ^= payload[7 + i];
            }
            // Only i == 12 triggers the final block encryption.
            if (((i & 0x0f) == 0x0f) || (i == 12)) {
                if (Security) {
                    s = tmp;
                    tmp = aes_att_encryption(key, s);
                }
            }
        }
        if (tmp == null) {
            return null;
        }
        for (int g = 0; g < 2; g++) {
            // A difference in either tag byte rejects the payload.
            if (payload[5 + g] != tmp[g]) {
                return null;
            }
        }
        return payload;
    }
}
