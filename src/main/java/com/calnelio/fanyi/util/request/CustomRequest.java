/*
 * Turns the server's JSON answer into nested Maps and Lists for the screens' listeners. Volley
 * calls parseNetworkResponse off the main thread. deliverResponse then hands the result to the
 * listener given at construction. Failures go to the error listener passed to the superclass.
 */
package com.calnelio.fanyi.util.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Volley request whose JSON answer arrives as a Map: objects become Maps, arrays Lists. A POST
 * sends params as form fields.
 */
public class CustomRequest extends Request<Map<String, Object>> {

    private final Response.Listener<Map<String, Object>> listener;
    private final Map<String, String> params;

    public CustomRequest(Context context, Response.Listener<Map<String, Object>> listener,
                         Response.ErrorListener errorListener, Map<String, String> params, String url, int method) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes these as the form body of a POST; a GET does not send them.
        return params;
    }

    @Override
    protected Response<Map<String, Object>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the Content-Type header, or UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The body must be a JSON object; an array or plain text fails and reaches the error
            // listener as a ParseError.
            return Response.success(toMap(new JSONObject(json)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Map<String, Object> response) {
        listener.onResponse(response);
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    /**
     * Recursive, so objects and arrays convert at every depth: {"data":[{"a":null}]} becomes a Map
     * whose data is a List holding one Map with a mapped to null.
     */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL turns into Java null; strings, numbers and booleans are kept as org.json
        // returns them.
        return value == JSONObject.NULL ? null : value;
    }
}
