/*
 * Converts text to a Short for the datatype framework: empty input becomes null, while other input
 * is trimmed, parsed and checked with isValid. Every failure is raised as InvalidValueException.
 */
package org.fourthline.cling.model.types;

public class ShortDatatype extends AbstractDatatype<Short> {

    @Override
    public boolean isSupportedType(Class type) {
        return type == short.class || Short.class.isAssignableFrom(type);
    }

    @Override
    public Short valueOf(String s) throws InvalidValueException {
        // The empty check runs before trim, so whitespace-only input does not return null but
        // fails parsing; null input throws NullPointerException here.
        if (s.equals(""))
            return null;
        try {
            Short i = Short.parseShort(s.trim());
            if (!isValid(i))
                throw new InvalidValueException("Not a valid short: " + s);
            return i;
        } catch (NumberFormatException ex) {
            throw new InvalidValueException("Can't convert string to number: " + s, ex);
        }
    }

}
