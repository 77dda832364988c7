package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The dynamic recipient variable mappings of a publication job; the elements are
 * IDynamicRecipientVariableMapping objects.
 */
public interface IDynamicRecipientVariableMappings extends ISDKList
{
}
