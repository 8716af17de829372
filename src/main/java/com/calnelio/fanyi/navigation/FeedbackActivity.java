/*
 * Sends user feedback. The layout holds only an input field, and the menu's write action calls
 * push(). push() posts the typed text and the stored user id to the v1/feedback/create endpoint.
 * One ResponseListener handles both outcomes: on success it shows a toast and closes the screen,
 * and on failure it shows the server's message or a generic network-failure toast. Requests carry
 * the class-name tag so that onDestroy can cancel any still pending.
 */
package com.calnelio.fanyi.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseActivity;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
    /**
     * Assigned inside push() rather than in onCreate.
     */
    EditText content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bang_reback_input);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.feedback, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Only the write action sends feedback; every other item, such as home/up, is passed
            // to the superclass.
            case R.id.action_write_feedback:
                push();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void push(){
        //userId content
        content = findViewById(R.id.feedback_content_et);
        Map<String,String> map = new HashMap<>();
        // The text is sent as typed, including an empty string.
        map.put("content",content.getText().toString());
        SharedPreferences sharedPreferences = getSharedPreferences();
        // Falls back to "0" when the preferences hold no "id" entry.
        String userId = sharedPreferences.getString("id","0");
        map.put("userid",userId); //userid
        ResponseListener responseListener = new ResponseListener();
        String url = Constant.URL_BASE+"v1/feedback/create";
        // The same listener object is passed as both success and error callback, and the map goes
        // in as the POST params.
        CustomRequest customRequest = new CustomRequest(this, responseListener,responseListener, map, url, Request.Method.POST);
        // The tag ties this request to the cancelAll call in onDestroy.
        customRequest.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(this).add(customRequest);
    }

    @Override
    public String getRequestTag() {
        return FeedbackActivity.class.getName();
    }

    /**
     * Handles both the parsed JSON map of a successful HTTP exchange and a Volley transport error
     * for the feedback request.
     */
    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener
    {

        /**
         * Holds the most recent toast; each callback replaces it.
         */
        private Toast toast;

        @Override
        public void onErrorResponse(VolleyError error) {
            toast = Toast.makeText(FeedbackActivity.this, "[CODE 1001]网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onResponse(Map<String, Object> result) {
            Log.i("sjl", "login res status:"+result.get("status")+" data: "+result.get("data"));
            // The status's toString() is compared, so an Integer 1 or the string "1" passes, while
            // a Double 1.0 becomes "1.0" and falls through to the failure branch.
            if (result.get("status") != null && "1".equals(result.get("status").toString()))
            {
                toast = Toast.makeText(FeedbackActivity.this, "发送成功", Toast.LENGTH_SHORT);
                toast.show();
                // Closing the activity after a successful send takes the user back to the previous
                // screen.
                FeedbackActivity.this.finish();
            }
            else
            {
                // Shows the server's "data" text as the reason; if that field is absent, the
                // generic network-failure message is shown instead.
                String msg = "";
                if (result.get("data") == null)
                    msg = "[CODE 1001]网络请求失败，请稍后重试！";
                else
                    msg = result.get("data").toString();
                toast = Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering a late response to this activity after it
        // is destroyed.
        VolleyUtils.getRequestQueue(this).cancelAll(getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_反馈");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
