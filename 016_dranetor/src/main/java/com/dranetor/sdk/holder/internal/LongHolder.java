package com.dranetor.sdk.holder.internal;

/** Based on {@link com.dranetor.celib.holder.LongHolder} **/
public class LongHolder extends com.dranetor.celib.holder.LongHolder
{
}
