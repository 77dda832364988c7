package com.dranetor.sdk.holder.internal;

import com.dranetor.celib.holder.BooleanHolder;

/** Based on {@link BooleanHolder}: a flag that a called method hands back **/
public class FlagHolder extends BooleanHolder
{
}
