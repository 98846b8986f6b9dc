// Stands in for the host platform: general-purpose message fragments.
package com.valbenia.i18n.manager;

import com.onwbp.base.text.UserMessageRef;

/**
 * Short message fragments shared by several messages.
 */
public final class CommonMessages
{
    private CommonMessages()
    {
    }

    /** The fragment "with a". */
    public static UserMessageRef get__general_With_A()
    {
        return new UserMessageRef("with a");
    }

    /** The fragment "some". */
    public static UserMessageRef get__general_Some()
    {
        return new UserMessageRef("some");
    }
}
