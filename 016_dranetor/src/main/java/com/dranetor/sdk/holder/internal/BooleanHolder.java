package com.dranetor.sdk.holder.internal;

/** Based on {@link com.dranetor.celib.holder.BooleanHolder} **/
public class BooleanHolder extends com.dranetor.celib.holder.BooleanHolder
{
}
