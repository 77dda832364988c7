package com.dranetor.sdk.plugin.desktop.user;

/**
 * The custom attributes of a user that enterprise authentication maps to other properties, kept in
 * the user's SI_CUSTOM_MAPPED_ATTRIBUTES bag.
 */
public interface IMappedAttributes
{
}
