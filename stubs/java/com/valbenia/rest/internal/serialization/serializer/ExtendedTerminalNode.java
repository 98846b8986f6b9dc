// Stands in for the host platform: a serializer slot of the toolkit's JSON-B configuration; the data engine writes record JSON itself, so it only writes its own kind.
package com.valbenia.rest.internal.serialization.serializer;

import javax.json.bind.serializer.JsonbSerializer;
import javax.json.bind.serializer.SerializationContext;
import javax.json.stream.JsonGenerator;

public final class ExtendedTerminalNode implements JsonbSerializer<ExtendedTerminalNode>
{
    public static final ExtendedTerminalNode SINGLETON = new ExtendedTerminalNode();

    private ExtendedTerminalNode()
    {
    }

    @Override
    public void serialize(final ExtendedTerminalNode anObject, final JsonGenerator aGenerator, final SerializationContext aContext)
    {
        aGenerator.write("ExtendedTerminalNode");
    }
}
