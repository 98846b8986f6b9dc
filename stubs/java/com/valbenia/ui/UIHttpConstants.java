// Stands in for the host platform: names of the user interface's request parameters.
package com.valbenia.ui;

public final class UIHttpConstants
{
    public static final ParameterName USER_PNAME = new ParameterName("login");
    public static final ParameterName PASSWORD_PNAME = new ParameterName("password");

    private UIHttpConstants()
    {
    }

    public static final class ParameterName
    {
        private final String name;

        ParameterName(final String aName)
        {
            this.name = aName;
        }

        public String getName()
        {
            return this.name;
        }
    }
}
