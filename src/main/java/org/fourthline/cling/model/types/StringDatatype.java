/*
 * Maps the empty string to null and returns any other text unchanged, without trimming.
 */
package org.fourthline.cling.model.types;

public class StringDatatype extends AbstractDatatype<String> {

    @Override
    public String valueOf(String s) throws InvalidValueException {
        return s.equals("") ? null : s;
    }

}
