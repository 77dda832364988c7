package com.dranetor.sdk.holder.internal;

import com.dranetor.celib.holder.IntHolder;

/** Based on {@link IntHolder}: the count of server messages read so far **/
public class ErrorCountHolder extends IntHolder
{
}
