/*
 * Declares the calls a FileStore object accepts. Every operation except free declares oca_abuse as
 * its user exception. Results that do not fit one return value come back through holders: put and
 * putUnique hand a string back in a StringHolder beside the returned FileSeqWriter, and
 * diskUsageInfo fills three DoubleHolders. bytes, size, getLastModifiedTime and
 * setLastModifiedTime carry their values as Int64sWire pairs rather than Java longs. listing
 * returns FileProp records as an array.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface FileStore, shared by its stub and its skeleton.
 */
public interface FileStoreOperations
{
    String versionInfo() throws oca_abuse;

    String getVersion() throws oca_abuse;

    float getSchema() throws oca_abuse;

    String getLocalHostname() throws oca_abuse;

    String getLogicalName() throws oca_abuse;

    String getRootPath() throws oca_abuse;

    String getTempPath() throws oca_abuse;

    boolean exists(String path) throws oca_abuse;

    boolean isDir(String path) throws oca_abuse;

    boolean isFile(String path) throws oca_abuse;

    FileSeqReader get(String path) throws oca_abuse;

    FileSeqWriter checkout(String path, double checkout_time) throws oca_abuse;

    /**
     * unique_name is a holder, so the call can hand a second string back in its value alongside
     * the returned writer.
     */
    FileSeqWriter put(String path, double checkout_time, StringHolder unique_name) throws oca_abuse;

    FileSeqWriter putUnique(String dir, String prefix, String suffix, double checkout_time, StringHolder unique_name) throws oca_abuse;

    void copy(String from, String to, boolean overwrite) throws oca_abuse;

    void remove(String path) throws oca_abuse;

    FileProp[] listing(String dirpath) throws oca_abuse;

    int counts() throws oca_abuse;

    int subCounts(String dir, boolean recursive) throws oca_abuse;

    Int64sWire bytes() throws oca_abuse;

    Int64sWire size(String path) throws oca_abuse;

    Int64sWire getLastModifiedTime(String path) throws oca_abuse;

    /**
     * time travels in the same Int64sWire form that getLastModifiedTime returns.
     */
    void setLastModifiedTime(String path, Int64sWire time) throws oca_abuse;

    /**
     * Returns nothing directly; the caller reads the results from the value fields of the three
     * holders after the call.
     */
    void diskUsageInfo(DoubleHolder total, DoubleHolder used, DoubleHolder free) throws oca_abuse;

    String manageLocalFileReader(String path) throws oca_abuse;

    String manageLocalFileWriter(String origName, String tmpName, boolean useSameDir) throws oca_abuse;

    void freeLocalFileReader(String name) throws oca_abuse;

    void freeLocalFileWriter(String filePath) throws oca_abuse;

    void free();
}
