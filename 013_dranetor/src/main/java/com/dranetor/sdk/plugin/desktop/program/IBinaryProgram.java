package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;

/**
 * A program that runs an executable or a script: its files, arguments, working directory,
 * environment and the credentials it runs with.
 */
public interface IBinaryProgram
{
    public void addFile(String fileSpec) throws SDKException;

    public void setFile(String fileSpec) throws SDKException;

    public String getFileName() throws SDKException;

    public String[] getFileNames() throws SDKException;

    public String getArgs();

    public void setArgs(String args);

    public String getWorkingDir();

    public void setWorkingDir(String workingDir);

    public String[] getEnvironmentVars();

    public void setEnvironmentVars(String[] environmentVars);

    public String[] getExternalDependencies();

    public void setExternalDependencies(String[] externalDependencies);

    public String getUserName();

    public void setUserName(String userName);

    public void setPassword(String password);

    public boolean isPasswordNotEmpty() throws SDKException;

    public boolean isPasswordSet() throws SDKException;
}
