// Stands in for the host platform: tells which nodes the OpenAPI documents leave out.
package com.valbenia.rest.internal.serialization.utils;

import com.onwbp.base.schema.definition.TNode;

public final class OpenApiURLHelper
{
    private OpenApiURLHelper()
    {
    }

    public static boolean isNodeHiddenInRequest(final TNode aNode)
    {
        return aNode.isHidden();
    }

    public static boolean isNodeHiddenInResponse(final TNode aNode)
    {
        return aNode.isHidden();
    }
}
