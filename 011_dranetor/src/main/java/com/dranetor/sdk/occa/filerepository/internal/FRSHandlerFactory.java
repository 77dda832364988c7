/*
 * Supplies one shared factory, created lazily under the class lock on the first getFactory call,
 * whose makeHandler returns a new FileServerHandler each time instead of reusing one.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.IServerHandler;
import com.dranetor.enterprise.ocaframework.IServerHandlerFactory;

public class FRSHandlerFactory implements IServerHandlerFactory {
    private static IServerHandlerFactory s_factory;

    public static synchronized IServerHandlerFactory getFactory() {
        if (FRSHandlerFactory.s_factory == null) {
            FRSHandlerFactory.s_factory = new FRSHandlerFactory();
        }
        return FRSHandlerFactory.s_factory;
    }

    public IServerHandler makeHandler() {
        return new FileServerHandler();
    }
}
