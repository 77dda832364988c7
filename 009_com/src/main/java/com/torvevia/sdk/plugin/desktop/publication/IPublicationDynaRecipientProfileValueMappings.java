package com.torvevia.sdk.plugin.desktop.publication;

/**
 * The mappings of the dynamic recipients' columns to profile values, kept in the publication's
 * SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS bag.
 */
public interface IPublicationDynaRecipientProfileValueMappings
{
}
