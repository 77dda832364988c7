package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.sdk.plugin.desktop.program.IScriptProgram;

/**
 * Implementation of IScriptProgram: a script keeps the same processing info as an executable.
 */
/* package */class ScriptProgramImpl extends BinaryProgramImpl implements IScriptProgram
{
}
