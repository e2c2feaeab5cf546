package com.zalvenex.foreign.sdk.uilib.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.zalvenex.foreign.sdk.R;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

/**
 * Adds a modal loading dialog to the layout fragment. loading and cancelLoading may be called any
 * number of times: while one dialog shows, loading does nothing, and cancelLoading does nothing
 * when none shows.
 */
public abstract class StatusFragment extends SLayoutFragment {
    private Dialog loadingDialog;

    public void loading(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (context == null) {
            context = getActivity();
        }
        // A dialog needs a live activity window.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            loadingDialog = new Dialog(context, R.style.loading_dialog);
            loadingDialog.setContentView(IdentifierUtil.getLayoutId("robust_foreign_loading"));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog = null;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to this page; it must not stay over the next one.
        cancelLoading();
        super.onDestroyView();
    }
}
