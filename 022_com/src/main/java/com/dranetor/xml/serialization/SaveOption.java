package com.dranetor.xml.serialization;

import java.util.TimeZone;

/**
 * Options of one XML save: whether null members are left out, whether identical option objects
 * are written once, whether the legacy file format is wanted, and the time zone of time values.
 */
public class SaveOption
{
    private boolean m_ExcludeNullObjects = false;

    private boolean m_SkipWritingIdenticalObject = false;

    private boolean m_SaveAsLegacyCR = false;

    private TimeZone m_TimeZone = null;

    public boolean isExcludeNullObjects()
    {
        return m_ExcludeNullObjects;
    }

    public void setExcludeNullObjects(boolean excludeNullObjects)
    {
        m_ExcludeNullObjects = excludeNullObjects;
    }

    public boolean isSkipWritingIdenticalObject()
    {
        return m_SkipWritingIdenticalObject;
    }

    public void setSkipWritingIdenticalObject(boolean skipWritingIdenticalObject)
    {
        m_SkipWritingIdenticalObject = skipWritingIdenticalObject;
    }

    public boolean isSaveAsLegacyCR()
    {
        return m_SaveAsLegacyCR;
    }

    public void setSaveAsLegacyCR(boolean saveAsLegacyCR)
    {
        m_SaveAsLegacyCR = saveAsLegacyCR;
    }

    /**
     * @return the time zone of time values; the JVM's default zone when none was set
     */
    public TimeZone getTimeZone()
    {
        return (m_TimeZone == null) ? TimeZone.getDefault() : m_TimeZone;
    }

    public void setTimeZone(TimeZone timeZone)
    {
        m_TimeZone = timeZone;
    }
}
