package com.dranetor.celib.local;

import com.dranetor.celib.collections.ISupportObjectLocal;

/**
 * An owner of ObjectLocal values.
 */
public interface LocalOwner extends ISupportObjectLocal
{
}
