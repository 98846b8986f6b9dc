// Stands in for the host platform: a message that can be formatted in a locale.
package com.onwbp.base.text;

import java.util.Locale;

public interface UserMessage
{
    String formatMessage(Locale aLocale);
}
