// Stands in for the host platform: the layers that requests come through.
package com.onwbp.front;

public enum ConnectorLayer
{
    REST
}
