/*
 * Splits plain-text CGI replies into per-item chunks and turns each chunk into a key/value map. A
 * caller first groups lines with parseArray, then runs parseKeyValue on each group.
 */
package com.zenvalin.mobile_sdk.doorbell.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CgiParser {
    // Groups the matching lines by the index captured in group 1 of the mask, one string per index
    public static List<String> parseArray(String input, Pattern mask) throws IOException {
        List<String> result = new ArrayList<>();
        StringBuilder builder = new StringBuilder();

        BufferedReader reader = new BufferedReader(new StringReader(input));

        String line = reader.readLine();
        // Index of the group being built. A new group starts whenever a matched index differs from
        // the previous one, so indices 0,0,1,1 give two strings and 0,1,0 give three. Lines that
        // do not match are dropped.
        int interfaceNumber = 0;
        while(line != null){
            Matcher matcher = mask.matcher(line);
            if(matcher.find()) {
                String numberAsStr = matcher.group(1);
                // Group 1 must hold digits. An index too large for an int throws
                // NumberFormatException.
                int number = Integer.parseInt(numberAsStr);
                if (interfaceNumber == number) {
                    builder.append(line).append('\n');
                } else {
                    result.add(builder.toString());
                    builder = new StringBuilder();
                    builder.append(line).append('\n');
                    interfaceNumber = number;
                }
            }
            line = reader.readLine();
        }
        // Adds the last group. With no matching line at all, the result is an empty list.
        if (builder.length() > 0) {
            result.add(builder.toString());
        }
        return result;
    }

    // Reads "prefix.key=value" lines; the part up to the first '.' is dropped
    public static Map<String, String> parseKeyValue(String str) throws IOException {
        Map<String, String> result = new HashMap<>();

        BufferedReader reader = new BufferedReader(new StringReader(str));

        String line = reader.readLine();
        while(line != null){
            // Without a '.', indexOf gives -1 and the whole line is kept. Only the first dot is
            // cut, so "x.a.b=1" yields key "a.b".
            int index = line.indexOf('.');
            String keyAndValue = line.substring(index + 1);
            // Limit 2 keeps any '=' inside the value. Lines with no '=' or an empty value are
            // skipped, and a repeated key keeps its last value.
            String[] keyValuePair = keyAndValue.split("=", 2);
            if(keyValuePair.length == 2 && !keyValuePair[1].isEmpty()){
                result.put(keyValuePair[0], keyValuePair[1]);
            }
            line = reader.readLine();
        }
        return result;
    }
}
