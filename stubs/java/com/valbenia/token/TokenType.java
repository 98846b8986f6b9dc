// Stands in for the host platform: the kinds of authentication token.
package com.valbenia.token;

public enum TokenType
{
    UI, REST
}
