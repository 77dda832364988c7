package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterEx;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * File write transaction
 */
class PutFileTx implements IPutFileTx, Externalizable {

    /**
     * persistence implementation
     */
    public PutFileTx() {
        // Externalizable requires a public no-argument constructor, and readExternal fills the
        // fields afterwards.
        super();
    }
    
    /**
     * Create file write mapping
     * 
     * @param sessionUri session to register with the writer
     * @param file local file to be uploaded
     * @param writer file writer reference
     * @param destPath Name for file on server
     * @param srcPath original source
     * @throws oca_abuse
     */
    PutFileTx(final FileSeqWriter writer, final String srcPath, final File file, final String destPath, final String sessionUri) throws oca_abuse {

        m_file = file;
        m_writer = writer;
        m_srcPath = srcPath;
        m_notCommitted = true;
        m_destPath = destPath;
        
        final FileSeqWriterEx writerEx;
        // The writer must support FileSeqWriterEx for session registration. An oca_abuse from
        // registerSession aborts construction.
        writerEx = FileSeqWriterExHelper.narrow(writer);        
        writerEx.registerSession(sessionUri);
    }

    /**
     * @see IPutFileTx#getSource()
     */
    public Object getSource() {
        return m_srcPath;
    }

    /**
     * @see IPutFileTx#getDestination()
     */
    public Object getDestination() {
        return m_destPath;
    }

    /**
     * @see IPutFileTx#commit() 
     */
    public Object commit() throws SDKException {
        
        // Only the first successful commit uploads, and later calls just return m_destPath. If
        // upload or cleanup throws, the flag and writer are kept, so commit can be retried or
        // destroy can release.
        if (m_notCommitted) {
            
            uploadContent();
            FileTxHelper.cleanupTx(m_writer);
            
            // throw away Writer
            m_writer = null;
            m_notCommitted = false;
        }
        
        return m_destPath;
    }

    /**
     * @see IPutFileTx#destroy()
     */
    public void destroy() throws SDKException  {
        // After a successful commit the writer is null, so this does nothing.
        if ( m_writer != null ) {
            FileTxHelper.releaseTx(m_writer);
            m_writer = null;
            m_file = null;
            m_notCommitted = false;
        }
    }

    /**
     * Upload local file content to server.
     * 
     * @throws SDKException Transmission error or server side abuse
     */
    public void uploadContent() throws SDKException {
        if (m_file != null) {

            try {

                FileTxHelper.putFile(m_file, m_writer);
                // The file is cleared only after a full upload, so a commit retried after a
                // cleanup failure does not send the content again.
                m_file = null;

            } catch (IOException e) {
                throw new SDKException.FileWrite(m_destPath, e);
            }
        }
    }

    /**
     * @see Externalizable#writeExternal(ObjectOutput)
     */
    public void writeExternal(final ObjectOutput out) throws IOException {

        out.writeObject(m_srcPath);
        out.writeObject(m_destPath);
        // The file is stored as its path string, or as null once it has been uploaded.
        out.writeObject(m_file == null ? null : m_file.getPath());
        final ORB orb = ServiceMgrFactory.getServiceMgr().getORB(); 
        // The writer is stored as a stringified CORBA reference so it can be rebuilt with
        // string_to_object.
        out.writeObject(orb.object_to_string(m_writer));
        out.writeBoolean(m_notCommitted);
    }

    /**
     * @see Externalizable#readExternal(ObjectInput)
     */
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {

        // The read order must match writeExternal: source, destination, file path, writer, flag.
        m_srcPath = (String) in.readObject();
        m_destPath = (String) in.readObject();
        final String filepath = (String) in.readObject();
        m_file = filepath == null ? null : new File(filepath);
        final String writerStr = (String) in.readObject();
        final ORB orb = ServiceMgrFactory.getServiceMgr().getORB(); 
        m_writer = FileSeqWriterHelper.narrow(orb.string_to_object(writerStr));
        m_notCommitted = in.readBoolean();
    }

    /**
     * path for the source file
     */
    private String m_srcPath;
    
    /**
     * pending commit
     */
    private boolean m_notCommitted;
        
    /**
     * Setup file repository path for file upload
     */
    private String m_destPath;
    
    /**
     * Server file upload reference
     */
    private FileSeqWriter m_writer;
    
    /**
     * local file source
     */
    private File m_file;    
}
