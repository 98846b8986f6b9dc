// Stands in for the host platform: a user's global permissions; every node is read-write.
package com.onwbp.adaptation;

import com.valbenia.schema.SchemaNode;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.SessionPermissions;
import com.valbenia.service.directory.DirectoryDefault;

public final class SessionPermissionsImpl implements SessionPermissions
{
    private final DirectoryDefault.User user;

    SessionPermissionsImpl(final DirectoryDefault.User aUser)
    {
        this.user = aUser;
    }

    public AccessPermission getGlobalPermissionToDataServicesRESTConnector()
    {
        return this.user.getDataServicesREST();
    }

    public AccessPermission getGlobalPermissionToRESTOpenAPIServices()
    {
        return this.user.getOpenAPIServices();
    }

    @Override
    public AccessPermission getNodeAccessPermission(final SchemaNode aNode, final Adaptation aDataset)
    {
        return AccessPermission.READ_WRITE;
    }
}
