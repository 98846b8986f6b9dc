package com.valbenia.dataservices.rest.bean.v1;

/**
 * Query parameters of the snapshots selection: the same as those of the dataspaces selection.
 */
public final class SelectSnapshotBeanParam extends SelectDataspaceBeanParam
{
}
