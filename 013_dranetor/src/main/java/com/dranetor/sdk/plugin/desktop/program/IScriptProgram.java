package com.dranetor.sdk.plugin.desktop.program;

/**
 * A program that runs a script. A script is run like an executable: its files, arguments,
 * working directory, environment and credentials are those of IBinaryProgram.
 */
public interface IScriptProgram extends IBinaryProgram
{
}
