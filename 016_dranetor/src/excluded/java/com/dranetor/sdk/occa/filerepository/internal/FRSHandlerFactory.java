/*
 * Lazily creates one shared factory under a class lock, and that factory hands out a new
 * FrsServerHandler on every makeHandler call.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.IServerHandler;
import com.dranetor.enterprise.ocaframework.IServerHandlerFactory;

public class FRSHandlerFactory
  implements IServerHandlerFactory
{
  private static IServerHandlerFactory instance = null;
  
  public static synchronized IServerHandlerFactory getFactory()
  {
    if (instance == null) {
      instance = new FRSHandlerFactory();
    }
    return instance;
  }
  
  public IServerHandler makeHandler()
  {
    FrsServerHandler sh = new FrsServerHandler();
    return sh;
  }
}
