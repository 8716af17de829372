/*
 * A BaseRefreshFragment subclass whose refreshView ignores the rows it receives and whose
 * getRequestTag returns null.
 */
package com.calnelio.fanyi.discovery;

import com.calnelio.fanyi.base.BaseRefreshFragment;

import java.util.List;
import java.util.Map;

public class HComplaintsFragment extends BaseRefreshFragment {

    @Override
    public void refreshView(List<Map<String, Object>> datas) {

    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
