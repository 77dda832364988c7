package com.dranetor.enterprise.ocaframework;

/**
 * Makes the server handler of one kind of server. A kind names its factory class in
 * META-INF/CrystalEnterprise.Servers/&lt;kind&gt;.properties; the class has a static getFactory().
 */
public interface IServerHandlerFactory
{
    IServerHandler makeHandler();
}
