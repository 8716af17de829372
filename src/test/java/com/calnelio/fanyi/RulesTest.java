package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.android.volley.NoConnectionError;
import com.calnelio.fanyi.create.CreatePolishActivity;
import com.calnelio.fanyi.response.CommonListResponseListener;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.RequestUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The rules the jobs rest on: reading an answer's data, the shared listeners' status handling and
 * the dates the clock-in grid and the backend share.
 */
public class RulesTest extends AppTest {

    private static Map<String, Object> answer(Object status, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("data", data);
        return map;
    }

    @Test
    public void dataIsReadOnlyInItsKind() {
        List<Object> rows = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        assertEquals(rows, RequestUtil.parseResponseForDatas(answer(1, rows)));
        assertEquals(map, RequestUtil.parseResponseForDataMap(answer(1, map)));
        assertNull(RequestUtil.parseResponseForDatas(answer(1, "text")));
        assertNull(RequestUtil.parseResponseForDataMap(answer(1, null)));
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

    @Test
    public void datesCountBackFromTodayInTheBackendsFormat() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        assertEquals(format.format(new java.util.Date()), CommonUtil.getToday());
        assertEquals(CommonUtil.getToday(), CommonUtil.getDate(0));
        long day = format.parse(CommonUtil.getDate(0)).getTime() - format.parse(CommonUtil.getDate(1)).getTime();
        assertTrue(day >= 23 * 3600000L && day <= 25 * 3600000L);
        assertEquals("2023-12-25", CommonUtil.formatTo("2023-12-25 08:00:00"));
        assertEquals("昨天", CommonUtil.formatTo("昨天"));
    }
}
