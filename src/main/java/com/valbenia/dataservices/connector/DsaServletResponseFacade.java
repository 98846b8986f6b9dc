package com.valbenia.dataservices.connector;

import com.google.gson.JsonElement;
import com.onwbp.adaptation.Repository;

import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

/**
 * Collects what the data services engine answers: status, location, locale and JSON body. Created
 * without an output stream, its body is read back once the engine has run.
 */
public final class DsaServletResponseFacade
{
    private int status;
    private String location;
    private Locale locale;
    private JsonElement body;
    private boolean indent;

    public static DsaServletResponseFacade createWithoutOutputStream(final Repository aRepository, final HttpServletResponse aResponse)
    {
        return new DsaServletResponseFacade();
    }

    /**
     * Stays 0 until setStatus is called.
     */
    public int getStatus()
    {
        return this.status;
    }

    public void setStatus(final int aStatus)
    {
        this.status = aStatus;
    }

    /**
     * Null until set; the engine sets it only after a single-record insert.
     */
    public String getLocation()
    {
        return this.location;
    }

    public void setLocation(final String aLocation)
    {
        this.location = aLocation;
    }

    public void setLocale(final Locale aLocale)
    {
        this.locale = aLocale;
    }

    /** The JSON body, or null for none. */
    public JsonElement getBody()
    {
        return this.body;
    }

    public void setBody(final JsonElement aBody, final boolean isIndent)
    {
        // The body and its indent flag are always set together, and each call replaces both.
        this.body = aBody;
        this.indent = isIndent;
    }

    public boolean isIndent()
    {
        return this.indent;
    }
}
