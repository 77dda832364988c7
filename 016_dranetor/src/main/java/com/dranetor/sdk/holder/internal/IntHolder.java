package com.dranetor.sdk.holder.internal;

/** Based on {@link com.dranetor.celib.holder.IntHolder} **/
public class IntHolder extends com.dranetor.celib.holder.IntHolder
{
}
