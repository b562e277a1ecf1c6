/*
 * Stand-in for the host platform: keeps uploaded temporary files in this process and gives each a
 * relative URL by which getInputStream reads it back until its timeout (seconds) has passed.
 */
package kd.bos.cache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TempFileCache {

	private final DistributeSessionlessCache files = new DistributeSessionlessCache();

	TempFileCache() {
	}

	public String saveAsUrl(String name, InputStream in, int timeoutSeconds) {
		String url = "tempfile/download.do?id=" + UUID.randomUUID() + "&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
		try {
			files.put(url, in.readAllBytes(), timeoutSeconds);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return url;
	}

	/** The file saved under the URL, or null when there is none (any more). */
	public InputStream getInputStream(String url) {
		byte[] bytes = (byte[]) files.get(url);
		return bytes == null ? null : new ByteArrayInputStream(bytes);
	}
}
