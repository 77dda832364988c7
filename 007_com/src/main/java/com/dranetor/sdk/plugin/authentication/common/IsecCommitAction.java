package com.dranetor.sdk.plugin.authentication.common;

/**
 * What an authentication plug-in does when its settings are committed. The plug-in object keeps
 * the action as its type number.
 */
public interface IsecCommitAction
{
    public enum CommitActionType
    {
        /** Save the settings only. */
        SAVE_ONLY(0),
        /** Save the settings and update the mapped users and groups from the directory. */
        SAVE_AND_UPDATE(1);

        /** The number stored in the plug-in object for this action. */
        public final int type;

        CommitActionType(int type)
        {
            this.type = type;
        }

        /**
         * @return the action whose type number is {@code type}
         * @throws IllegalArgumentException when no action has that number
         */
        public static CommitActionType valueOf(int type)
        {
            for (CommitActionType action : values())
            {
                if (action.type == type)
                {
                    return action;
                }
            }
            throw new IllegalArgumentException("no commit action of type " + type);
        }
    }
}
