// Stands in for the host platform: an authenticated user's session.
package com.valbenia.service;

import java.util.Locale;

public interface Session
{
    UserReference getUserReference();

    Locale getLocale();

    SessionPermissions getPermissions();

    /** The tracking information that the current procedure context gave, or null. */
    String getTrackingInfo();
}
