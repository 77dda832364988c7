package com.dranetor.celib.collections;

import com.dranetor.celib.local.LocalOwner;

/**
 * An object that keeps the values of the object-locals (com.dranetor.celib.local.ObjectLocal)
 * set for it.
 */
public interface ISupportObjectLocal extends LocalOwner
{
}
