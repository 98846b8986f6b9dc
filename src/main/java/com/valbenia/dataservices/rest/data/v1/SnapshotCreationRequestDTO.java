package com.valbenia.dataservices.rest.data.v1;

import com.valbenia.instance.HomeCreationSpec;
import com.valbenia.instance.VersionKey;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.dto.StandardOnlyRequestDTO;
import com.valbenia.rest.internal.util.RESTParamHelper;

/**
 * The body of a snapshot creation: the new snapshot's name (without the 'V' prefix), label and
 * description. The current user owns the snapshot.
 */
public final class SnapshotCreationRequestDTO extends StandardOnlyRequestDTO
{
    public String key;
    public String label;
    public String description;

    public static HomeCreationSpec buildSnapshotCreationSpec(final SnapshotCreationRequestDTO aRequest,
        final String aDataspace, final SessionContext aSessionContext)
    {
        final HomeCreationSpec spec = new HomeCreationSpec();
        // The name goes through the same check as a dataspace name before it becomes a version
        // key.
        spec.setKey(VersionKey.forVersionName(DataspaceCreationRequestDTO.checkKeyName(aRequest.key)));
        // The parent is the dataspace named in the request path, not anything in the body.
        spec.setParentKey(RESTParamHelper.getDataspaceKey(aDataspace));
        spec.setLabel(aRequest.label);
        spec.setDescription(aRequest.description);
        // The owner always comes from the session, so a body cannot name another owner.
        spec.setOwner(aSessionContext.getSession().getUserReference());
        return spec;
    }
}
