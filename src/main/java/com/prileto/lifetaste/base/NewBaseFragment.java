/*
 * Provides a base fragment that inflates the layout a subclass names and, once the host activity
 * exists, runs that subclass's view, listener and data hooks in that order. It also offers toast
 * helpers and a shared list of permission names.
 */
package com.prileto.lifetaste.base;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prileto.lifetaste.bean.LiveNewBean;

/**
 * Fragment基类
 */
public abstract class NewBaseFragment extends Fragment {

    /**
     * toast
     */
    private static Toast toast;

    protected abstract int getLayoutId();

    /**
     * init child view
     */
    protected abstract void initViews();

    /**
     * setting listeners
     */
    protected abstract void initListeners();

    /**
     * init data
     */
    protected abstract void initData();

    public abstract void bindLiveNew(LiveNewBean liveNew);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // With a null root, the fragment manager attaches the returned view, and layout attributes
        // on the root element are not applied from a parent.
        return layoutInflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView has returned the view, so the hooks can use getView(); they run
        // in this order and before super.onActivityCreated.
        initViews();
        initListeners();
        initData();

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * toast
     */
    public void showToast(String msg) {
        // getActivity() must be non-null, so this works only while the fragment is attached.
        if (toast == null) {
            // This static Toast is separate from the activity's. It is created with the first
            // caller's application context and reused for later messages.
            toast = Toast.makeText(getActivity().getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + msg);
        }
        toast.show();
    }

    /**
     * toast
     */
    public void showToast(int resId) {
        // Uses the same static Toast as the string version, so a resource message replaces any
        // text that is showing.
        if (toast == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), "" + getResources().getText(resId), Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + getResources().getText(resId));
        }
        toast.show();
    }

    /**
     * 应用权限
     */
    public static final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
