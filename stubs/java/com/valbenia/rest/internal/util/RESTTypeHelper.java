// Stands in for the host platform: narrows home keys to dataspace or snapshot keys.
package com.valbenia.rest.internal.util;

import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.instance.BranchKey;
import com.valbenia.instance.HomeKey;
import com.valbenia.instance.VersionKey;
import com.valbenia.rest.LocalizedException;

public final class RESTTypeHelper
{
    private RESTTypeHelper()
    {
    }

    public static BranchKey parseDataspaceKey(final HomeKey aKey)
    {
        if (!(aKey instanceof BranchKey))
        {
            throw new LocalizedException(400, RestExecutionMessages.get_Error_BadRequest_InvalidParameter("dataspace", aKey.format()));
        }
        return (BranchKey) aKey;
    }

    public static VersionKey parseSnapshotKey(final HomeKey aKey)
    {
        if (!(aKey instanceof VersionKey))
        {
            throw new LocalizedException(400, RestExecutionMessages.get_Error_BadRequest_InvalidParameter("snapshot", aKey.format()));
        }
        return (VersionKey) aKey;
    }
}
