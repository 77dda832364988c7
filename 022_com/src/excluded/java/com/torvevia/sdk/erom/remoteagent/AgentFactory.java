package com.torvevia.sdk.erom.remoteagent;

import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * <p>
 * AgentFactory is a factory that provides instances of the Agent object
 * that can be used to connect to and manipulate a remote session.
 */
public interface AgentFactory { 

    /**
     * Create an agent from connection info.
     *  
     * @param serverLocale the locale of the server.
     * @param clientLocale the locale of the client.
     * @param connectInfo  connection info to the remote service
     */
    public Agent createAgent(Locale serverLocale, Locale clientLocale, IByteArray connectInfo) throws ReportSDKException;

    /**
     * Create and connect a remote agent.
     *  
     * @param serverLocale the locale of the server.
     * @param clientLocale the locale of the client.
     * @param host The name of the server 
     * @param receivePort The receive port
     */
    public Agent createAgent(Locale serverLocale, Locale clientLocale, String host, String receivePort) throws ReportSDKException;
    
    /**
     * Create and connect a remote agent.
     *  
     * @param serverLocale the locale of the server.
     * @param clientLocale the locale of the client.
     * @param host The name of the server 
     * @param receivePort The receive port
     * @param serverPort The port at which the server accepts connection.
     * @param backChannel The back channel
     */
    public Agent createAgent(Locale serverLocale, Locale clientLocale, String host, String receivePort, int serverPort, String backChannel) throws ReportSDKException;

    /**
     * @deprecated
     */
    @Deprecated
    public Agent createAgent(Locale serverLocale, String host, String receivePort) throws ReportSDKException;
    
}
