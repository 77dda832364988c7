/*
 * Holds a file's stored name, which may embed a GUID, plus an optional destination sub-directory.
 * getName strips the GUID lazily and caches the result; setActualName clears that cache. The
 * external form writes both fields in a fixed order.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IFile;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base implementation of the "IFile" interface.
 * 
 */
public abstract class AbstractFile implements IFile {

    private String m_actualName;
    /**
     * Null means the GUID-free name has not been derived yet.
     */
    private String m_nameWithoutGuid = null;
    private String m_destSubDir;

    public String getName() {

        // just return the name without the guid
        // lazy evaluation
        if (m_nameWithoutGuid == null) {
            m_nameWithoutGuid = FilenameGUIDHelper.removeGUID(m_actualName);
        }

        return m_nameWithoutGuid;
    }

    public String getActualName() {
        return m_actualName;
    }

    public String getDestRelativePath() {
        // A null or empty sub-directory yields the bare name; "out" with "a.pdf" gives
        // "out/a.pdf".
        if (m_destSubDir != null && m_destSubDir.length() > 0) {
            return m_destSubDir + '/' + this.getActualName();
        } else {
            return this.getActualName();
        }
    }

    protected final void setActualName(String name) {
        m_actualName = name;
        // Clearing the cache makes the next getName derive from the new name.
        m_nameWithoutGuid = null;
    }

    //
    // The sub-directory under which this file will be saved.
    // 
    String getDestSubDir() {
        return m_destSubDir;
    }

    protected final void setDestSubDir(String destSubDir) {
        // not validated here
        m_destSubDir = destSubDir;
    }

    protected void writeExternal(ObjectOutput output) throws IOException {
        // readExternal must read back in this same order.
        output.writeObject(m_actualName);
        output.writeObject(m_destSubDir);
    }

    protected void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        m_actualName = (String) input.readObject();
        m_destSubDir = (String) input.readObject();
    }

}
