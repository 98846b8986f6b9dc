// Stands in for the host platform: a request body holding only the standard parts.
package com.valbenia.rest.internal.dto;

public class StandardOnlyRequestDTO
{
    public ProcedureContextDTO procedureContext;
}
