package com.calnelio.fanyi.util;

import java.util.List;
import java.util.Map;

/**
 * Reads the "data" of a parsed answer; null when it is missing or of another kind.
 */
public class RequestUtil {

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> parseResponseForDatas(Map<String, Object> response) {
        Object data = response.get(Constant.DATA);
        return data instanceof List ? (List<Map<String, Object>>) data : null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseResponseForDataMap(Map<String, Object> response) {
        Object data = response.get(Constant.DATA);
        return data instanceof Map ? (Map<String, Object>) data : null;
    }
}
