package com.dranetor.sdk.plugin.destination.ftp;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationScheduleOptions;

import java.util.List;

/**
 * This interface is used to configure the behavior of the
 * FTP destination plugin.
 */
public interface IFTPOptions extends IDestinationScheduleOptions
{
    /**
     * Get the server to FTP to
     * @return Server IP or host name
     */
    String getServerName();

    /**
     * Set the server to FTP to
     * @param serverName host name or IP to use for FTP
     */
    void setServerName(String serverName);

    /**
     * Get the server TCP port
     * @return Server TCP port
     */
    int getPort();

    /**
     * Set the server TCP port
     * @param port TCP port to use for FTP
     */
    void setPort(int port);

    /**
     * Get the name of the FTP user
     * @return name of the FTP user
     */
    String getUserName();

    /**
     * Set the name of the FTP user
     * @param name name of the FTP user
     */
    void setUserName(String name);

    /**
     * Set the password for the FTP user to use, sets the "password set" flag
     * @param password password of the FTP user
     */
    void setPassword(String password);

    /**
     * Checks to see if the system has a password set
     * @return Boolean to indicate if a password is set
     * @throws SDKException
     */
    boolean isPasswordSet() throws SDKException;

    /**
     * Check to see if there is a non-blank password
     * @return boolean to indicate if a non-blank password is set
     * @throws SDKException
     */
    boolean isPasswordNotEmpty() throws SDKException;

    /**
     * Get the name of the FTP account to use
     * @return name of the FTP account
     */
    String getAccount();

    /**
     * Sets the name of the FTP account to use
     * @param account name of the FTP account
     */
    void setAccount(String account);

    /**
     *
     * @return List representing the output files
     */
    List getDestinationFiles();
}
