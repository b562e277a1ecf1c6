/*
 * Stand-in for the host platform: hands out the attachment file store, one temporary folder per
 * process.
 */
package kd.bos.fileservice;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FileServiceFactory {

	private static FileService attachmentFileService;

	public static synchronized FileService getAttachmentFileService() {
		if (attachmentFileService == null) {
			try {
				attachmentFileService = new FileService(Files.createTempDirectory("fileservice"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return attachmentFileService;
	}
}
