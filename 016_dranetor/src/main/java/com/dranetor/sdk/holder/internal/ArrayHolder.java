package com.dranetor.sdk.holder.internal;

import com.dranetor.celib.holder.ObjectHolder;

/** Based on {@link ObjectHolder}: an array (of principals, prog ids, values) that a called method hands back **/
public class ArrayHolder extends com.dranetor.celib.holder.ArrayHolder
{
}
