/*
 * Stand-in for the host platform: the file store. The stand-in keeps each file under its path in
 * a temporary folder; upload is the set-up member that puts a file there. Its input streams tell
 * available bytes as a remote one does, a block at a time.
 */
package kd.bos.fileservice;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class FileService {

	private final Path root;

	FileService(Path root) {
		this.root = root;
	}

	private Path pathOf(String url) {
		return root.resolve(url.replaceFirst("^/+", ""));
	}

	/** Set-up: stores the stream's bytes as the file at that path and returns the path. */
	public String upload(String url, InputStream in) {
		try {
			Files.createDirectories(pathOf(url).getParent());
			Files.copy(in, pathOf(url), StandardCopyOption.REPLACE_EXISTING);
			return url;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void download(String url, OutputStream out, String userAgent) {
		try {
			Files.copy(pathOf(url), out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Like a stream from the host's remote store, available() tells at most one block of 8 KB. */
	public InputStream getInputStream(String url) {
		try {
			return new FilterInputStream(Files.newInputStream(pathOf(url))) {
				@Override
				public int available() throws IOException {
					return Math.min(super.available(), 8192);
				}
			};
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
