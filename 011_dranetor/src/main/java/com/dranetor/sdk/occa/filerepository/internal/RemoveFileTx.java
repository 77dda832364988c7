package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

/**
 * This class is an implementation of FileTx which is tailored for
 * removing a remote file.
 * <p>
 * The file is removed through the file store when the transaction
 * is committed.
 *
 */
class RemoveFileTx implements IFileTx {

    /** the source and destination filename */
    private String filename;

    /** the file store service */
    private FileStoreOperations fileStore;

    /**
     * True until commit() or destroy() has been called.
     */
    private boolean pending;

    /**
     * Constructor. Simply initializes attributes.
     */
    RemoveFileTx( FileStoreOperations fStore, String fname) {
         filename = fname;
         fileStore= fStore;
         pending = true;
    }

    /**
     * Simply returns the file remote name through the
     * <code>FileTx</code> interface.
     * @see IFileTx#getSource
     */
    public Object getSource() {
        return filename;
    }

    /**
     * Simply returns the file remote name through the
     * <code>FileTx</code> interface.
     * @see IFileTx#getDestination
     */
    public Object getDestination() {
        return filename;
    }

    /**
     * The remove method is executed here, only once.
     * <br>
     * @see IFileTx#commit()
     */
    public Object commit() throws SDKException{

        try{
            // pending is cleared only after remove succeeds, so a failed removal can be retried by
            // another commit.
            if( pending )
            {
                fileStore.remove(filename);
                pending = false;
            }
            // The name is returned on every call, including calls after the removal or after
            // destroy().
            return  filename;
        }
        catch(oca_abuse ex){
            throw SDKException.map(ex);
        }
        catch(SystemException ex){
            throw SDKException.map(ex);
        }
    }

    /**
     * Cancels the removal if it wasn't committed and sets the
     * <code>fileStore</code> variable to <code>null</code>.
     * @see IFileTx#destroy()
     */
    public void destroy()
    throws SDKException
    {
        // Once pending is false, commit never reaches the file store, so the null field is never
        // used.
        pending = false;
        fileStore = null;
    }
}
