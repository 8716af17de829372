package com.calnelio.fanyi.util.request;

import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.calnelio.fanyi.AppTest;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * CustomRequest: an answer that is no JSON object is a parse error.
 */
public class CustomRequestTest extends AppTest {

    private Response<Map<String, Object>> parse(String body) {
        CustomRequest request = new CustomRequest(context(), response -> { }, error -> { }, null, "http://127.0.0.1/", Request.Method.GET);
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void answerThatIsNoJsonObjectIsAParseError() {
        assertTrue(parse("<html>busy</html>").error instanceof ParseError);
        assertTrue(parse("[1,2]").error instanceof ParseError);
    }
}
