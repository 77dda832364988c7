/*
 * Provides a single lazily created factory, guarded by the class lock, that builds a
 * FileRepository from the given name string and security session on each makeOCCA call.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

public class FileRepositoryFactory implements IOCCAFactory {
    private static FileRepositoryFactory s_factory;

    private FileRepositoryFactory() {
    }

    public static synchronized FileRepositoryFactory getFactory() {
        if (FileRepositoryFactory.s_factory == null) {
            FileRepositoryFactory.s_factory = new FileRepositoryFactory();
        }
        return FileRepositoryFactory.s_factory;
    }

    @Override
    public Object makeOCCA(final String s, final ISecuritySession securitySession) throws SDKException {
        // No repository is cached; each call returns a fresh instance.
        return new FileRepository(s, securitySession);
    }
}
