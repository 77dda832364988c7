package com.torvevia.sdk.plugin.desktop.publication;

/**
 * Maps a profile to a variable (report parameter) of the publication's documents.
 */
public interface IPublicationProfileTarget
{
    /**
     * @return the InfoObject ID of the profile
     */
    public int getProfileID();

    /**
     * @param profileID the InfoObject ID of the profile
     */
    public void setProfileID(int profileID);

    /**
     * @return the name of the variable that the profile's value is given to
     */
    public String getVariable();

    /**
     * @param variable the name of the variable that the profile's value is given to
     */
    public void setVariable(String variable);
}
