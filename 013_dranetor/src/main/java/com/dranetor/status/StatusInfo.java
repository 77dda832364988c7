package com.dranetor.status;

/**
 * The status that the server reported for a client session after its last request. The report
 * definition controller clears it (sets null) once a request has gone through.
 */
public class StatusInfo
{
    public StatusInfo()
    {
    }
}
