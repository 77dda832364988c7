package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;

/**
 * A program that runs a Java class: its main class, class path, options of the Java virtual
 * machine, its files (the archives it needs), arguments, working directory and the credentials it
 * runs with.
 */
public interface IJavaProgram
{
    public String getMainClass();

    public void setMainClass(String mainClass);

    public String getClassPath();

    public void setClassPath(String classPath);

    public String getJVMOptions();

    public void setJVMOptions(String jvmOptions);

    public void setFile(String fileSpec) throws SDKException;

    public void addFile(String fileSpec) throws SDKException;

    public String getFileName() throws SDKException;

    public String[] getFileNames() throws SDKException;

    public String getArgs();

    public void setArgs(String args);

    public String getWorkingDir();

    public void setWorkingDir(String workingDir);

    public String getUserName();

    public void setUserName(String userName);

    public void setPassword(String password);

    public boolean isPasswordNotEmpty() throws SDKException;

    public boolean isPasswordSet() throws SDKException;
}
