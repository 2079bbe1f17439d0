/*
 * Static helpers for thread checks, UTF-8 stream reading, string writing, AES-CBC decryption of
 * Base64 text and reading the app id resource.
 */
package com.tuya.smart.android.tangram.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.tuya.smart.android.tangram.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Util {

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isOnBackgroundThread() {
        return !isOnMainThread();
    }

    public static String readString(InputStream inputStream) throws IOException {
        StringBuilder result = new StringBuilder("");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // readLine strips line terminators, so "a\nb" comes back as "ab"; closing the reader
            // also closes the caller's stream, and close errors are ignored.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return result.toString();
    }

    public static String decrypt(String key, String str) throws

            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {

        // Empty or null key or text returns the text unchanged, null included, without decrypting.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(str)) {
            return str;
        }
        byte[] data = Base64.decode(str, Base64.NO_WRAP);
        // The key's default-charset bytes must be 16, 24 or 32 long for AES, else init throws
        // InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

        // CBC needs a 16-byte IV, taken here from the bytes of a constant string.
        IvParameterSpec ivParameterSpec = new IvParameterSpec("8390080934833324".getBytes());

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        // Typically throws BadPaddingException when the key is wrong or the data is damaged, since
        // the PKCS5 padding check then fails.
        byte[] plain = cipher.doFinal(data);
        // Decodes with the platform default charset, not the explicit UTF-8 that readString uses.
        return new String(plain);
    }

    public static void writeString(String content, OutputStream outputStream) throws IOException {
        BufferedWriter writer = null;
        try {
            // No charset given, so the platform default is used; the caller's stream is closed
            // afterwards even when the write fails.
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(content);
            writer.flush();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int getAppId(Context context) {
        return context.getResources().getInteger(R.integer.appId);
    }
}
