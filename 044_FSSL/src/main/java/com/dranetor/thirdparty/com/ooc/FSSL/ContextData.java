/*
 * Declares a context's id, socket connect/accept wrapping, logger and destroy state.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import java.net.Socket;

public interface ContextData
{
    int id();
    Socket connect(Socket sock);
    Socket accept(Socket sock);
    Logger logger();
    void destroy();
    boolean destroyed();
}
