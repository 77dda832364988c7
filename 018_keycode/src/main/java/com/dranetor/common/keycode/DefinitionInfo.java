/*
 * Mutable holder of definition text, its signature and a version; the strings start empty and the
 * version starts at zero.
 */
package com.dranetor.common.keycode;

public class DefinitionInfo
{
    public String    m_definitionData;
    public String    m_signature;
    public long      m_version;

    public DefinitionInfo() {
        m_definitionData = "";
        m_signature = "";
    }
}
