// Stands in for the host platform: HTTP methods and header names.
package com.onwbp.base.misc;

public final class HttpUtils
{
    public enum Method
    {
        GET, POST, PUT, DELETE
    }

    public interface Header
    {
        String ACCEPT_LANGUAGE = "Accept-Language";
        String X_REQUESTED_WITH = "X-Requested-With";
        String LOCATION = "Location";
    }

    private HttpUtils()
    {
    }
}
