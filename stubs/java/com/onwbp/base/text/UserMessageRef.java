// Stands in for the host platform: an English message pattern with its arguments.
package com.onwbp.base.text;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;

public final class UserMessageRef implements UserMessage
{
    private final String pattern;
    private final Object[] arguments;

    public UserMessageRef(final String aPattern, final Object... anArguments)
    {
        this.pattern = aPattern;
        this.arguments = anArguments;
    }

    @Override
    public String formatMessage(final Locale aLocale)
    {
        final Object[] formatted = Arrays.stream(this.arguments)
            .map(arg -> arg instanceof UserMessage ? ((UserMessage) arg).formatMessage(aLocale) : String.valueOf(arg))
            .toArray();
        return new MessageFormat(this.pattern.replace("'", "''"), Locale.ENGLISH).format(formatted);
    }

    @Override
    public String toString()
    {
        return formatMessage(Locale.ENGLISH);
    }
}
