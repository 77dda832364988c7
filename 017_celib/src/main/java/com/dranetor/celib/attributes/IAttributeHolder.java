package com.dranetor.celib.attributes;

/**
 * An object that carries a map of attributes (see com.dranetor.celib.cache.IAttributeHolder).
 */
public interface IAttributeHolder extends com.dranetor.celib.cache.IAttributeHolder
{
}
