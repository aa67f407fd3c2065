/*
 * Wraps a Dialog whose content is the inflated layout_dialog, built once in the constructor, and
 * forwards text, show and dismiss calls to that dialog and the LoadingView inside it.
 */
package com.prileto.lifetaste.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prileto.lifetaste.R;

public class LoadingHelper {
    private Context context;
    private View view;
    private LoadingView loadingView;
    private Dialog dialog;

    public LoadingHelper(Context context){
        this.context = context;
        initView();
    }

    private void initView(){
        dialog = new Dialog(context, R.style.custom_dialog);
        view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
        // The cast expects the view with id loadView in layout_dialog to be a LoadingView, and
        // setLoadingText depends on this reference.
        loadingView = (LoadingView)view.findViewById(R.id.loadView);
        dialog.setContentView(view);
    }

    public void setLoadingText(CharSequence text){
        loadingView.setLoadingText(text);
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
