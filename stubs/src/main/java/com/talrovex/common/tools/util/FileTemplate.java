// Stand-in for the maker's common tools library (not to be had): fills ${name} placeholders in a text.
package com.talrovex.common.tools.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileTemplate {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)}");

    private FileTemplate() {
    }

    /**
     * Copies the UTF-8 text of in to out with each ${name} replaced by its value; names without a
     * value stay as they are.
     */
    public static void template(InputStream in, OutputStream out, Map<String, String> values) throws IOException {
        Matcher matcher = PLACEHOLDER.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        StringBuilder text = new StringBuilder();
        while (matcher.find()) {
            String value = values.get(matcher.group(1));
            matcher.appendReplacement(text, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(text);
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
