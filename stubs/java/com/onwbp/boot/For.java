// Stands in for the host platform: the audiences of the product's name.
package com.onwbp.boot;

public enum For
{
    GENERATOR
}
