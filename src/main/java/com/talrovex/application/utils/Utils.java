/*
 * Static helpers for paging defaults, camel-case to underscore naming, and MD5 hex hashing of
 * text; the methods share no state.
 */
package com.talrovex.application.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.apache.tomcat.util.buf.HexUtils;

public abstract class Utils {

    /**
     * 处理页码
     *
     * @param page 页码
     * @return 大于等于1的页码
     */
    public static int ensurePage(Integer page) {
        // A null, zero or negative page falls back to 1, so -3 gives 1.
        if (Objects.isNull(page) || page < 1) {
            return 1;
        } else {
            return page;
        }
    }

    /**
     * 处理每页数量
     *
     * @param limit 数量
     * @return 大于等于1的数量
     */
    public static int ensureLimit(Integer limit) {
        // Same rule as ensurePage, but the fallback is 10: null or 0 becomes 10, while 25 stays
        // 25.
        if (Objects.isNull(limit) || limit < 1) {
            return 10;
        } else {
            return limit;
        }
    }

    /**
     * 驼峰命名转义
     *
     * @param para 命名
     * @return 转义后的命名
     */
    public static String humpToUnderline(String para) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < para.length(); i++) {
            // Index 0 is skipped, so a leading capital stays as is; adding 32 turns ASCII A-Z into
            // a-z, so userName becomes user_name.
            if (Character.isUpperCase(para.charAt(i)) && i > 0) {
                sb.append('_').append((char) (para.charAt(i) + 32));
            } else {
                sb.append(para.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Takes the text's UTF-8 bytes and returns their MD5 digest as hex, through md5.
     */
    public static String encrypt(String text) {
        byte[] paramBytes = text.getBytes(StandardCharsets.UTF_8);
        return md5(paramBytes);
    }

    public static String md5(byte[] message) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            return HexUtils.toHexString(msgDigest.digest(message));

        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException("System doesn't support MD5 algorithm.");
        }
    }


}
