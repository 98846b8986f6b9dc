// Stands in for the host platform: tells whether writes of a node are ignored on a channel.
package com.valbenia.rest.internal.serialization.utils;

import com.onwbp.base.schema.definition.TNode;
import com.valbenia.service.Session;

public final class NodePermissionsHelper
{
    private NodePermissionsHelper()
    {
    }

    /** Writes are ignored for nodes hidden from data services. */
    public static boolean isWritingIgnored(final String aChannel, final Session aSessionOrNull, final TNode aNode)
    {
        return aNode.isHidden();
    }
}
