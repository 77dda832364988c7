/*
 * Describes a server-side copy between two repository paths that runs when commit is called, at
 * most once; commit also reports the path the copy ends up at, computing it again on every call.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

class FileCopyTx implements IFileTx {
    private FileStoreOperations m_store;
    private String m_source;
    private String m_destination;
    private boolean m_overwrite;
    private boolean m_pending;

    FileCopyTx(final FileStoreOperations store, final String source, final String destination, final boolean overwrite) {
        this.m_store = store;
        this.m_source = source;
        this.m_destination = destination;
        this.m_pending = true;
        this.m_overwrite = overwrite;
    }

    @Override
    public Object getSource() {
        return this.m_source;
    }

    @Override
    public Object getDestination() {
        return this.m_destination;
    }

    @Override
    public Object commit() throws SDKException {
        if (this.m_pending) {
            try {
                this.m_store.copy(this.m_source, this.m_destination, this.m_overwrite);
                // The pending mark clears only after the store accepts the copy, so a failed copy
                // can be retried by committing again.
                this.m_pending = false;
            }
            catch (oca_abuse oca_abuse) {
                throw SDKException.map(oca_abuse);
            }
            catch (SystemException ex) {
                throw SDKException.map(ex);
            }
        }
        // A destination ending in '/' is a directory: the result keeps the source's file name.
        if (this.m_destination.charAt(this.m_destination.length() - 1) == '/') {
            // Example: source "a/b/report.txt" with destination "docs/" gives "docs/report.txt"; a
            // source with no '/' such as "x.txt" gives "docs/x.txt".
            final int lastIndex = this.m_source.lastIndexOf(47);
            if (lastIndex != -1) {
                return this.m_destination + this.m_source.substring(lastIndex + 1);
            }
            return this.m_destination + this.m_source;
        }
        else {
            return this.m_destination;
        }
    }

    @Override
    public void destroy() throws SDKException {
        // Only marks the copy as done without contacting the store; commit then skips the copy but
        // still returns the computed path.
        this.m_pending = false;
    }
}
