package com.dranetor.enterprise.ocaframework;

/**
 * Makes the service handler of one service. A service names its factory class in
 * META-INF/CrystalEnterprise.Services/&lt;service&gt;.properties; the class has a static getFactory().
 */
public interface IServiceHandlerFactory
{
    IServiceHandler makeHandler();
}
