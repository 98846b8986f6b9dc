// Stands in for the host platform: a write or a procedure that the repository refuses.
package com.onwbp.adaptation;

import com.onwbp.base.text.UserMessage;

public final class OperationException extends RuntimeException
{
    private final UserMessage userMessage;

    public OperationException(final UserMessage aUserMessage)
    {
        super(aUserMessage.toString());
        this.userMessage = aUserMessage;
    }

    public UserMessage getUserMessage()
    {
        return this.userMessage;
    }
}
