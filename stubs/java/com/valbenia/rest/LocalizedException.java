// Stands in for the host platform: an error answered with its status and a localized message.
package com.valbenia.rest;

import com.onwbp.base.text.UserMessage;

import javax.ws.rs.WebApplicationException;

public class LocalizedException extends WebApplicationException
{
    private final UserMessage userMessage;

    public LocalizedException(final int aStatus, final UserMessage aUserMessage)
    {
        super(aUserMessage.toString(), aStatus);
        this.userMessage = aUserMessage;
    }

    public UserMessage getUserMessage()
    {
        return this.userMessage;
    }
}
