package com.dranetor.sdk.holder.internal;

import com.dranetor.celib.holder.IntHolder;

/** Based on {@link IntHolder}: the index of the next server message to format **/
public class MessageIndexHolder extends IntHolder
{
}
