package com.teldetro.gamesdk.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * A dialog of the SDK: inflates the layout that getLayoutId names, then initDialog binds its views.
 */
public abstract class NofBaseDialogFragment extends DialogFragment {

    /**
     * The activity the dialog shows on.
     */
    protected Activity context;

    protected abstract String getLayoutId();

    protected abstract void initDialog(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(NofUtils.addRInfo(context, "layout", getLayoutId()), container, false);
        initDialog(rootView);
        return rootView;
    }
}
