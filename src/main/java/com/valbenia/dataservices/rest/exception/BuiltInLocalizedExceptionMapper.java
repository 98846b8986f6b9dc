/*
 * Turns a LocalizedException into a JSON error response, keeping the exception's own status and
 * formatting its user message in a locale. The locale is the session's when the root context's
 * security context is the implementation that carries a session, and English otherwise. The static
 * body builder is public, so other code can produce the same error shape.
 */
package com.valbenia.dataservices.rest.exception;

import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.internal.security.SecurityContextImpl;
import com.valbenia.rest.internal.util.ContextHelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Answers a {@link LocalizedException} with its status and the error body
 * {"code": "status", "errors": [{"level": "error", "message": ...}]}, in the session's locale.
 */
@Provider
public final class BuiltInLocalizedExceptionMapper implements ExceptionMapper<LocalizedException>
{
    @Override
    public Response toResponse(final LocalizedException anException)
    {
        // Any other security context, or none, has no session to read, so the message falls back
        // to English.
        final SecurityContext securityContext = ContextHelper.getFromRootContext(SecurityContext.class);
        final Locale locale = securityContext instanceof SecurityContextImpl
            ? ((SecurityContextImpl) securityContext).getSession().getLocale()
            : Locale.ENGLISH;
        final int status = anException.getResponse().getStatus();
        return Response.status(status)
            .type(MediaType.APPLICATION_JSON)
            .entity(toErrorBody(status, anException.getUserMessage().formatMessage(locale)))
            .build();
    }

    /** The error body of a status and one message. */
    public static Map<String, Object> toErrorBody(final int aStatus, final String aMessage)
    {
        // Linked maps keep the body's key order as written: level before message, code before
        // errors.
        final Map<String, Object> error = new LinkedHashMap<>();
        error.put("level", "error");
        error.put("message", aMessage);
        final Map<String, Object> body = new LinkedHashMap<>();
        // The status goes out as text: 404 becomes "404".
        body.put("code", String.valueOf(aStatus));
        body.put("errors", List.of(Collections.unmodifiableMap(error)));
        return body;
    }
}
