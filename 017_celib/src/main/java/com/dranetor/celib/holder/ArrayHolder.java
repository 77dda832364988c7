package com.dranetor.celib.holder;

/**
 * An ObjectHolder for an array (of principals, prog ids, values) that a called method hands back.
 */
public class ArrayHolder extends ObjectHolder
{
}
