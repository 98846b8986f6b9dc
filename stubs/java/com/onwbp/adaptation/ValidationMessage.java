// Stands in for the host platform: one error of a record's validation.
package com.onwbp.adaptation;

import com.onwbp.base.text.UserMessage;
import com.valbenia.schema.SchemaNode;

public final class ValidationMessage
{
    private final SchemaNode node;
    private final UserMessage message;

    public ValidationMessage(final SchemaNode aNode, final UserMessage aMessage)
    {
        this.node = aNode;
        this.message = aMessage;
    }

    public SchemaNode getNode()
    {
        return this.node;
    }

    public UserMessage getMessage()
    {
        return this.message;
    }
}
