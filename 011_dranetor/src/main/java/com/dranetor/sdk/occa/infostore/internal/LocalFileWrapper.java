package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.ILocalFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local file backed by a file transaction; most operations are unsupported.
 */
class LocalFileWrapper implements ILocalFile {

    private IFileTx fileTx;

    /**
     * Name of the local file attached to the fileTx
     */
    private String name;

    /**
     * lowercase prefix found at the start of the file name
     */
    private String namePrefix;

    /**
     * lowercase path suffix found at the end of the destination's directory
     */
    private String pathPrefix;

    /**
     * source stream created on demand.
     */
    private InputStream inputStream;

    /**
     * Creates a new instance of the object based on the fileTx, the path suffix
     * and the name prefix to look for in its destination.
     */
    LocalFileWrapper(final IFileTx fileTx, final String pathSubstitute, final String namePrefix) {
        this.fileTx = fileTx;
        // Both prefixes stay null unless the destination matches them below.
        pathPrefix = null;
        this.namePrefix = null;
        // compute values for the name, pathPrefix and namePrefix
        // of the file.
        final String destination = (String) this.fileTx.getDestination();
        // The destination must be a non-null String. Example: "out/reports/rpt_1.pdf" with
        // pathSubstitute "Reports" and namePrefix "RPT" gives name "reports/rpt_1.pdf", pathPrefix
        // "reports" and namePrefix "rpt".
        int index = destination.lastIndexOf("/");
        final String fileName;
        if (index == -1) {
            fileName = destination;
            name = fileName;
        } else {
            fileName = destination.substring(index + 1);
            name = fileName;
            final String path = destination.substring(0, index);
            if (pathSubstitute != null && !pathSubstitute.equals("")) {
                final String pathSuffix = pathSubstitute.toLowerCase();
                // Only the substitute is lowercased, not the path, so the tail of the path must
                // already be lowercase to match. endsWith also matches a longer directory name,
                // such as "myreports" for "reports".
                if (path.endsWith(pathSuffix)) {
                    pathPrefix = pathSuffix;
                    name = pathPrefix + '/' + name;
                }
            }
        }
        // Tested against the bare file name, never the name with the path prefix.
        if (namePrefix != null && !namePrefix.equals("")) {
            final String testPrefix = namePrefix.toLowerCase();
            if (fileName.startsWith(testPrefix)) {
                this.namePrefix = testPrefix;
            }
        }
    }

    public File getFile() {
        throw new UnsupportedOperationException();
    }

    public OutputStream getOutputStream() throws IOException {
        throw new UnsupportedOperationException();
    }

    public InputStream getInputStream() throws IOException {

        // The stream is built once and reused, so a second call continues where earlier reads
        // stopped. The transaction source must be a byte array.
        if (null == inputStream) {
            // The source of the transaction is a byte array.
            inputStream = new ByteArrayInputStream((byte[]) fileTx.getSource());
        }

        return inputStream;
    }

    public String getLocalFile() {
        throw new UnsupportedOperationException();
    }

    public String getName() {
        return name;
    }

    public long getSize() throws SDKException {
        throw new UnsupportedOperationException();
    }

    public void commit() throws SDKException {
        if (fileTx != null) {
            fileTx.commit();
            // Cleared only after commit returns, so a failed commit leaves the transaction for
            // abort().
            fileTx = null;
        }
    }

    public void abort() {
        if (fileTx != null) {
            try {
                fileTx.destroy();
            } catch (final SDKException e) {
                // failure to destroy the transaction is ignored
            } finally {
                fileTx = null;
            }
        }
    }

    String getPathPrefix() {
        return pathPrefix;
    }

    String getNamePrefix() {
        return namePrefix;
    }
}
