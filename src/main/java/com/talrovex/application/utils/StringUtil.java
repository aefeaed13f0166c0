/*
 * Runs a text through FileTemplate.template as UTF-8 bytes over in-memory streams, then decodes
 * the written output back to a string.
 */
package com.talrovex.application.utils;

import com.talrovex.common.tools.util.FileTemplate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class StringUtil {

    public static String template(String text, Map<String,String> values){
        byte[] msgBytes = text.getBytes(StandardCharsets.UTF_8);
        // The length is only the initial capacity; the buffer grows if the output is longer.
        ByteArrayOutputStream out = new ByteArrayOutputStream(msgBytes.length);
        ByteArrayInputStream  in  = new ByteArrayInputStream(msgBytes);
        try {
            FileTemplate.template(in,out,values);
        } catch (IOException e) {
            // An IOException returns the original text instead of partial output.
            return text;
        }
        return new String(out.toByteArray(),StandardCharsets.UTF_8);
    }
}
