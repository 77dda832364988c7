/*
 * Runs as a reader task over an ExportSource: a non-export source's stream goes to readStream,
 * while a file export copies the raw bytes into the file named by the request. A finished copy is
 * reported to the listener as a ResponseMessage with code 0, and a failed copy or any exception
 * fails the request with the read error message. On both paths the input stream is closed and the
 * source's closeStream is called afterwards.
 */
package com.torvevia.priterio.viewer.core;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExportFileReader extends ReaderTask {

	private ExportSource m_Source;

	private static final int BUFFER_SIZE = 16 * 1024; //Buffer size in byte.

	public ExportFileReader(PageRequest argRequest, ExportSource argSource, ChangeEvent argListener, CoreStrings argCoreStrings) {
		super("ExportFileReader", argRequest, argSource, argListener, argCoreStrings);
		m_Source = argSource;
		// Called last, so m_Source is already assigned when run reads it.
		start();
	}

	void run() {
		if (m_Source == null)
			return;

		try {
			InputStream inputStream = m_Source.openFile();

			// A null stream means the source could not open its data, so the request fails with
			// the no-data message rather than the read error message.
			if (inputStream == null) {
				request.fail(strings.noDataMessage);
				return;
			}

			try {
				if (!m_Source.isFileExport()) {
					// If not then process the input
					readStream(inputStream);
					return;
				}

				// A failed copy fails the request; a finished one completes the job.
				java.io.BufferedInputStream BufferedStream = new java.io.BufferedInputStream(inputStream);

				// write the binary data to the export file
				if (!copyStream(BufferedStream)) {
					System.err.println("Bad Byte Stream.");
					request.fail(strings.readErrorMessage);
				} else
					listener.handleResponse(new ResponseMessage(0, null));

				try {
					BufferedStream.close();
				} catch (java.io.IOException e) {

				}
			} finally {
				// This cleanup also runs after the early return from the readStream branch.
				try {
					inputStream.close();
				} catch (java.io.IOException e) {
				}

				m_Source.closeStream();
			}
		} catch (Exception e) {
			request.fail(strings.readErrorMessage);
		}
		return;
	}

	private boolean copyStream(BufferedInputStream argInputStream) {
		java.io.FileOutputStream fileOutputStream = null;
		try {
			//Open a file to write to.
			fileOutputStream = new java.io.FileOutputStream(((ExportRequest) request).getFileName());
			byte[] buffer = null;
			try {
				while (true) {
					int len;
					buffer = new byte[BUFFER_SIZE];
					// End of stream (-1) is the only way to return true. Each chunk writes just
					// len bytes, so a 40000-byte input might be written as 16384, 16384 and 7232.
					if ((len = argInputStream.read(buffer, 0, BUFFER_SIZE)) == -1) {
						return true;
					} else {
						fileOutputStream.write(buffer, 0, len);
					}
				}
			} catch (IOException ex1) {
				listener.exceptionThrown(ex1);
				System.err.println("ExportFileReader::IO Exception");
				ex1.printStackTrace();
			}
		} catch (IOException ex) {
			listener.exceptionThrown(ex);
			System.err.println("ExportFileReader::IO Exception");
			ex.printStackTrace();
		} finally {
			try {
				if (null != fileOutputStream) {
					fileOutputStream.close();
				}
			} catch (IOException ex2) {
			}

		}
		// Reached only after an IOException, which the listener has already been given.
		return false;
	}
}
