/*
 * Reads an input stream to its end and decodes it as UTF-8, closing the stream in every case and
 * returning null if reading fails.
 */
package com.ixtanex.qctt.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {

	public static String streamToStr(InputStream is) {

		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int len = -1;
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);

			}
			os.close();
			byte[] result = os.toByteArray();
			// Decoding happens only after all the bytes are collected, so a multi-byte character
			// split across two chunks still decodes correctly.
			return new String(result, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
	
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

}
