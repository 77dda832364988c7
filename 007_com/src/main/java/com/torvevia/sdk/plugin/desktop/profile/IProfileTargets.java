package com.torvevia.sdk.plugin.desktop.profile;

/**
 * The targets of a profile, kept in the profile's SI_PROFILE_TARGETS array.
 */
public interface IProfileTargets
{
}
