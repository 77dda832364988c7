package com.dranetor.sdk.occa.infostore;

/**
 * The principals whose inboxes an object is delivered to (ISendable.getDeliverToInboxPrincipals).
 * Nothing in the program reads one yet, so it declares no member.
 */
public interface IDeliverToInboxPrincipals
{
}
