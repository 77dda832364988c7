/*
 * Lazily builds a single shared factory under a class lock, and the private constructor makes
 * getFactory the only way to get one. Each makeOCCA call creates a new FileRepository for the
 * given moniker and security session.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

public class FileRepositoryFactory
  implements IOCCAFactory
{
  private static FileRepositoryFactory instance = null;
  
  private FileRepositoryFactory() {}
  
  public static synchronized FileRepositoryFactory getFactory()
  {
    if (instance == null) {
      instance = new FileRepositoryFactory();
    }
    return instance;
  }
  
  public Object makeOCCA(String moniker, ISecuritySession session)
    throws SDKException
  {
    FileRepository fr = new FileRepository(moniker, session);
    return fr;
  }
}
