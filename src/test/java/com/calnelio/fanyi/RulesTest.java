package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.android.volley.NoConnectionError;
import com.calnelio.fanyi.create.CreatePolishActivity;
import com.calnelio.fanyi.response.CommonListResponseListener;
import com.calnelio.fanyi.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared listeners' status handling.
 */
public class RulesTest extends AppTest {

    private static Map<String, Object> answer(Object status, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("data", data);
        return map;
    }

    @Test
    public void createListenerKeepsTheFormOpenOnFailure() {
        CreatePolishActivity activity = start(CreatePolishActivity.class);
        Button submit = activity.findViewById(R.id.question_ok_btn);
        submit.setEnabled(false);
        activity.new ResponseListener().onErrorResponse(new NoConnectionError());
        assertEquals(Constant.REQUEST_ERROR, ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled());
        assertEquals("发布", submit.getText().toString());

        activity.new ResponseListener().onResponse(answer(0, "字数太少"));
        assertFalse(activity.isFinishing());
        activity.new ResponseListener().onResponse(answer(1, "ok"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listListenerHandsOnlyStatusOneRows() {
        List<List<Map<String, Object>>> handed = new ArrayList<>();
        CommonListResponseListener listener = new CommonListResponseListener(context()) {
            @Override
            public void handleData(List<Map<String, Object>> dataList) {
                handed.add(dataList);
            }
        };
        listener.onResponse(answer(0, null));
        assertEquals("null", ShadowToast.getTextOfLatestToast());
        listener.onResponse(answer("1", Collections.emptyList()));
        assertEquals(1, handed.size());
        listener.onErrorResponse(new NoConnectionError());
        assertEquals(Constant.REQUEST_ERROR, ShadowToast.getTextOfLatestToast());
    }
}
