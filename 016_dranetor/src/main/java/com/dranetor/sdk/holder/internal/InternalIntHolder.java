package com.dranetor.sdk.holder.internal;

import com.dranetor.celib.holder.IntHolder;

/** Based on {@link IntHolder} **/
public class InternalIntHolder extends IntHolder
{

}
