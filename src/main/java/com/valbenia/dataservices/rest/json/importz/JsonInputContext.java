/*
 * Turns the body stream of a data services request into one parsed JSON element held for the
 * request, and reads the optional procedureContext from it. CUSTOM_DESERIALIZER is the only way
 * in: it goes through read, the one place that calls the private constructor, so the held element
 * is JSON null or a parsed value and never Java null.
 */
package com.valbenia.dataservices.rest.json.importz;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.internal.dto.ProcedureContextDTO;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import javax.ws.rs.core.Response;

/**
 * The JSON body of a data services request; JSON null when there is none.
 */
public final class JsonInputContext
{
    /** Reads a body stream, null or empty giving JSON null; malformed JSON answers 400. */
    public static final Function<InputStream, JsonInputContext> CUSTOM_DESERIALIZER = JsonInputContext::read;

    /**
     * JsonNull stands for a missing or blank body, so callers can test isJsonObject or isJsonNull
     * without first checking for Java null.
     */
    private final JsonElement requestBody;

    private JsonInputContext(final JsonElement aRequestBody)
    {
        this.requestBody = aRequestBody;
    }

    private static JsonInputContext read(final InputStream aStreamOrNull)
    {
        if (aStreamOrNull == null)
        {
            return new JsonInputContext(JsonNull.INSTANCE);
        }
        try
        {
            // The whole stream is read before parsing and is decoded as UTF-8. isBlank treats
            // whitespace as empty, so a body of only spaces and line breaks gives JsonNull rather
            // than a parse error.
            final String text = new String(aStreamOrNull.readAllBytes(), StandardCharsets.UTF_8);
            return new JsonInputContext(text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text));
        }
        catch (final JsonParseException | IOException ex)
        {
            // A failed read and malformed JSON both answer 400, with the underlying exception's
            // message in the error. A truncated body such as {"content": ends here.
            throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                RestExecutionMessages.get_Error_BadRequest_InvalidJson(ex.getMessage()));
        }
    }

    public JsonElement getRequestBody()
    {
        return this.requestBody;
    }

    /** The body's "procedureContext", or null. */
    public ProcedureContextDTO getProcedureContextOrNull()
    {
        // A body that is not an object, including JsonNull, gives null, as does an object without
        // the key.
        if (!this.requestBody.isJsonObject() || !this.requestBody.getAsJsonObject().has("procedureContext"))
        {
            return null;
        }
        final JsonObject context = this.requestBody.getAsJsonObject().getAsJsonObject("procedureContext");
        final ProcedureContextDTO dto = new ProcedureContextDTO();
        // Only trackingInformation is read from the context; it is taken as a string when present
        // and left null otherwise.
        dto.trackingInformation = context.has("trackingInformation") ? context.get("trackingInformation").getAsString() : null;
        return dto;
    }
}
