/*
 * Encodes bytes to single-line Base64 and decodes Base64 text.
 */
package com.qualemex.sdk.utils;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 through android.util.Base64, without line breaks.
 */
public class MEBase64 {

	public static String encodeBytes(byte[] source) {
		return Base64.encodeToString(source, Base64.NO_WRAP);
	}

	public static byte[] decode(String s) throws IOException {
		try {
			return Base64.decode(s, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// Turns malformed input into a checked IOException and keeps the original exception as
			// its cause.
			throw new IOException("bad base64 text", e);
		}
	}
}
