package org.jalrenor.access.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * This class specifies the serializer for enum values that implement the {@link CustomEnum} interface.
 */
public class CustomEnumSerializer extends JsonSerializer<CustomEnum> {
    /**
     * Writes the value as a bare JSON string holding its name, so Realm.LDAP serializes as "ldap"
     * rather than as an object.
     */
    @Override
    public void serialize(CustomEnum value, JsonGenerator gen, SerializerProvider serializers)
        throws IOException, JsonProcessingException {
        gen.writeString(value.getName());
    }
}
