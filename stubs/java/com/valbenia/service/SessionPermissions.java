// Stands in for the host platform: what a session may do.
package com.valbenia.service;

import com.onwbp.adaptation.Adaptation;
import com.valbenia.schema.SchemaNode;

public interface SessionPermissions
{
    AccessPermission getNodeAccessPermission(SchemaNode aNode, Adaptation aDataset);
}
