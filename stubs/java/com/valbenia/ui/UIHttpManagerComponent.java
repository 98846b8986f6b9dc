// Stands in for the host platform: the parameters of a request to the user interface.
package com.valbenia.ui;

import java.util.HashMap;
import java.util.Map;

public final class UIHttpManagerComponent
{
    private final String baseURI;
    private final Map<String, String> additionalParameters = new HashMap<>();

    private UIHttpManagerComponent(final String aBaseURI)
    {
        this.baseURI = aBaseURI;
    }

    public static UIHttpManagerComponent createWithBaseURI(final String aBaseURI)
    {
        return new UIHttpManagerComponent(aBaseURI);
    }

    public void setAdditionalParameters(final Map<String, String> aParameters)
    {
        this.additionalParameters.clear();
        this.additionalParameters.putAll(aParameters);
    }
}
