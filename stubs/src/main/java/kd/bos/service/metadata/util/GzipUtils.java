/*
 * Stand-in for the host platform: gzip of a text, carried as Base64 text (JDK gzip).
 */
package kd.bos.service.metadata.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips the text's bytes in the given charset as Base64 text; uncompress reverses both.
 */
public class GzipUtils {

	public static String compress(String text, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(text.getBytes(charset));
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	public static String uncompress(String compressed, String charset) throws IOException {
		try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(compressed)))) {
			return new String(gz.readAllBytes(), charset);
		}
	}
}
