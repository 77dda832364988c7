package com.torvevia.sdk.plugin.desktop.dependencyrule;

/**
 * A dependency rule: the rule under which a plug-in is asked for the objects that an object
 * depends on.
 */
public interface IDependencyRule
{
}
