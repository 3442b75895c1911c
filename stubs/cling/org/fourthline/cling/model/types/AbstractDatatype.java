/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.model.types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the UPnP state-variable datatypes: converts the string form of a value to its Java type.
 *
 * @param <V> the Java type of the values
 */
public abstract class AbstractDatatype<V> {

    /**
     * The Java type named by the subclass, as in {@code extends AbstractDatatype<Short>}.
     */
    @SuppressWarnings("unchecked")
    protected Class<V> getValueType() {
        Type superType = getClass().getGenericSuperclass();
        while (!(superType instanceof ParameterizedType)) {
            superType = ((Class<?>) superType).getGenericSuperclass();
        }
        return (Class<V>) ((ParameterizedType) superType).getActualTypeArguments()[0];
    }

    public boolean isSupportedType(Class type) {
        return getValueType().isAssignableFrom(type);
    }

    /**
     * Subclasses parse here; the base knows no string form and gives null.
     */
    public V valueOf(String s) throws InvalidValueException {
        return null;
    }

    /**
     * Null is valid; any other value must be of a supported type.
     */
    public boolean isValid(V value) {
        return value == null || isSupportedType(value.getClass());
    }
}
