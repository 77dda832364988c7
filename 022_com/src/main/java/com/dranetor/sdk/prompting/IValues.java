package com.dranetor.sdk.prompting;

import java.util.List;

/**
 * An ordered list of prompt values.
 */
public interface IValues extends List<IValue>
{
}
