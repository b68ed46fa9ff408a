/*
 * Base fragment that inflates the layout given by the subclass's getLayoutId and keeps the view in
 * rootView for subclasses.
 */
package com.quaviren.founction.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied against the container.
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    protected abstract int getLayoutId();
}
