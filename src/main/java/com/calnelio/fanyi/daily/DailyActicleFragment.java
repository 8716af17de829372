/*
 * A fragment whose only behavior is returning a null request tag.
 */
package com.calnelio.fanyi.daily;

import com.calnelio.fanyi.base.BaseFragment;

public class DailyActicleFragment extends BaseFragment {
    @Override
    public String getRequestTag() {
        return null;
    }
}
