package com.dranetor.sdk.holder.internal;

import com.dranetor.celib.holder.BooleanHolder;

/** Based on {@link BooleanHolder} **/
public class InternalBooleanHolder extends BooleanHolder
{
}
