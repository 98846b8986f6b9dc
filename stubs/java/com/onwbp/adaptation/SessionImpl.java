// Stands in for the host platform: the state of a session (locale, request parameters, tracking).
package com.onwbp.adaptation;

import com.valbenia.service.Session;
import com.valbenia.ui.UIHttpManagerComponent;

import java.util.Locale;

public abstract class SessionImpl implements Session
{
    private final Locale locale;
    private Locale specificLocale;
    private Object userSession;
    private UIHttpManagerComponent initialRequestParameters;
    private String trackingInfo;

    protected SessionImpl(final Locale aLocale)
    {
        this.locale = aLocale;
    }

    /** The user interface session this one belongs to; REST sessions have none. */
    public Object getUserSession()
    {
        return this.userSession;
    }

    public void setSpecificLocale(final Locale aLocale)
    {
        this.specificLocale = aLocale;
    }

    @Override
    public Locale getLocale()
    {
        return this.specificLocale != null ? this.specificLocale : this.locale;
    }

    public void setInitialRequestParameters(final UIHttpManagerComponent aParameters)
    {
        this.initialRequestParameters = aParameters;
    }

    @Override
    public String getTrackingInfo()
    {
        return this.trackingInfo;
    }

    public void setTrackingInfo(final String aTrackingInfo)
    {
        this.trackingInfo = aTrackingInfo;
    }
}
