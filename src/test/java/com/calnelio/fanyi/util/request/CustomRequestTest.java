package com.calnelio.fanyi.util.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.calnelio.fanyi.AppTest;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * CustomRequest: the JSON answer as Maps and Lists, and the form fields a POST sends.
 */
public class CustomRequestTest extends AppTest {

    private Response<Map<String, Object>> parse(String body) {
        CustomRequest request = new CustomRequest(context(), response -> { }, error -> { }, null, "http://127.0.0.1/", Request.Method.GET);
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void answerBecomesMapsAndLists() {
        Map<String, Object> answer = parse("{\"status\":1,\"data\":[{\"title\":\"标题\",\"tags\":[\"a\"],\"image\":null}]}").result;
        assertEquals("1", answer.get("status").toString());
        Map<String, Object> row = ((List<Map<String, Object>>) answer.get("data")).get(0);
        assertEquals("标题", row.get("title"));
        assertEquals(Collections.singletonList("a"), row.get("tags"));
        assertTrue(row.containsKey("image"));
        assertNull(row.get("image"));
    }

    @Test
    public void answerThatIsNoJsonObjectIsAParseError() {
        assertTrue(parse("<html>busy</html>").error instanceof ParseError);
        assertTrue(parse("[1,2]").error instanceof ParseError);
    }

    @Test
    public void postSendsParamsAsFormFields() throws Exception {
        CustomRequest request = new CustomRequest(context(), response -> { }, error -> { },
                Collections.singletonMap("title", "论文 一"), "http://127.0.0.1/", Request.Method.POST);
        assertEquals("title=%E8%AE%BA%E6%96%87+%E4%B8%80&", new String(request.getBody(), StandardCharsets.UTF_8));
        assertTrue(request.getBodyContentType().startsWith("application/x-www-form-urlencoded"));
    }
}
