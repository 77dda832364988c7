/*
 * Getters and setters for three overloadable limits: result-set size, execution time and long-text
 * size. Each limit has an overloaded flag and an enabled flag. Only result-set size also has its
 * maximum here, and that setter can throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * <P>Overload limit settings.</P>
 */
public interface OverloadSettings {

    boolean isLimitResultSetSizeOverloaded();

    void setLimitResultSetSizeOverloaded(boolean value);

    boolean isLimitResultSetSizeEnabled() throws SDKException;

    void setLimitResultSetSizeEnabled(boolean value);

    int getMaxResultSetSize() throws SDKException;

    void setMaxResultSetSize(int value) throws SDKException;

    boolean isLimitExecutionTimeOverloaded();

    void setLimitExecutionTimeOverloaded(boolean value);

    boolean isLimitExecutionTimeEnabled() throws SDKException;

    void setLimitExecutionTimeEnabled(boolean value);

    boolean isLimitLongTextObjectsSizeOverloaded();

    void setLimitLongTextObjectsSizeOverloaded(boolean value);

    boolean isLimitLongTextObjectsSizeEnabled() throws SDKException;

    void setLimitLongTextObjectsSizeEnabled(boolean value);
}
