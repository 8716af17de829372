package com.calnelio.fanyi.base;

import java.util.List;
import java.util.Map;

/**
 * A fragment that shows the rows of a refresh.
 */
public abstract class BaseRefreshFragment extends BaseFragment {

    public abstract void refreshView(List<Map<String, Object>> datas);
}
