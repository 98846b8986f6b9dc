// Stands in for the host platform: a serializer slot of the toolkit's JSON-B configuration; the data engine writes record JSON itself, so it only writes its own kind.
package com.valbenia.rest.internal.serialization.serializer;

import javax.json.bind.serializer.JsonbSerializer;
import javax.json.bind.serializer.SerializationContext;
import javax.json.stream.JsonGenerator;

public final class ExtendedField implements JsonbSerializer<ExtendedField>
{
    public static final ExtendedField SINGLETON = new ExtendedField();

    private ExtendedField()
    {
    }

    @Override
    public void serialize(final ExtendedField anObject, final JsonGenerator aGenerator, final SerializationContext aContext)
    {
        aGenerator.write("ExtendedField");
    }
}
