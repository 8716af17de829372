package com.calnelio.fanyi.base;

import android.os.Bundle;
import android.view.View;

/**
 * A fragment that binds its views once its view exists.
 */
public abstract class BaseInputFragment extends BaseFragment {

    public abstract void initViews();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
