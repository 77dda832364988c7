package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ORBInitInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ORBInitializer;

/**
 * Registers the trace, tenant and signature interceptors with the ORB; post_init adds nothing.
 */
public class BOEORBInitializer extends LocalObject implements ORBInitializer
{
  /**
   * pre_init
   * Add client request and server request interceptors.
   */
  public void pre_init(ORBInitInfo info)
  {
    TraceClientRequestInterceptor clientIterceptor = new TraceClientRequestInterceptor();
    // Each registration has its own try, so a failure adding one interceptor does not stop the
    // later ones from being added.
    try
    {
      info.add_client_request_interceptor(clientIterceptor);
    }
    catch (Exception e)
    {
      // TODO Should we log a message about exceptions later
    }

    TraceServerRequestInterceptor serverInterceptor = new TraceServerRequestInterceptor();
    try
    {
      info.add_server_request_interceptor(serverInterceptor);
    }
    catch (Exception e)
    {
      // TODO Should we log a message about exceptions later
    }

    TenantClientRequestInterceptor clientIterceptor1 = new TenantClientRequestInterceptor();
    try
    {
      info.add_client_request_interceptor(clientIterceptor1);
    }
    catch (Exception e)
    {
    }

    TenantServerRequestInterceptor serverInterceptor1 = new TenantServerRequestInterceptor();
    try
    {
      info.add_server_request_interceptor(serverInterceptor1);
    }
    catch (Exception e)
    {
    }

    try
    {
      // Registers the shared singleton, so this is the same instance whose per-thread signature
      // verify_signature later reads.
      info.add_server_request_interceptor(SignatureServerRequestInterceptor.getSingleton());
    }
    catch (Exception e)
    {
      // TODO Should we log a message about exceptions later
    }
  }

  public void post_init(ORBInitInfo info)
  {
  }
}
