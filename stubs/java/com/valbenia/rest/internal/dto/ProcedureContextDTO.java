// Stands in for the host platform: the procedure context that a request body may carry.
package com.valbenia.rest.internal.dto;

public final class ProcedureContextDTO
{
    public String trackingInformation;
}
