package com.dranetor.sdk.plugin.destination.diskunmanaged;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationScheduleOptions;

import java.util.List;

/**
 * The settings of the unmanaged disk destination: the account that writes the files and the files
 * to write.
 */
public interface IDiskUnmanagedOptions extends IDestinationScheduleOptions
{
    /**
     * @return the account under which the files are written
     */
    String getUserName();

    void setUserName(String userName);

    /**
     * Sets the password of the account; it is kept encrypted and read back only as a placeholder.
     */
    void setPassword(String password);

    /**
     * @return whether a password other than the empty one is set
     */
    boolean isPasswordNotEmpty() throws SDKException;

    /**
     * @return whether a password is set at all
     */
    boolean isPasswordSet() throws SDKException;

    /**
     * @return the paths the files are written to
     */
    List getDestinationFiles();
}
