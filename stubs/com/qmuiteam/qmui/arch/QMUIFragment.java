// Stand-in for QMUI arch's QMUIFragment: keeps the content view from onCreateView(), starts/pops fragments, passes results back.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    public static final int RESULT_OK = Activity.RESULT_OK;
    private static final int NO_REQUEST_CODE = 0;

    /** Made once by onCreateView() and kept while the fragment lives, as QMUI does. */
    private View mCacheRootView;
    private boolean mRootViewCreated;
    // on the starting fragment: the pending request and the result set for it
    private int mSourceRequestCode = NO_REQUEST_CODE;
    private int mResultCode = RESULT_CANCELED;
    private Intent mResultData;
    // on the started fragment: who asked, and with which request code
    private QMUIFragment mTargetFragment;
    private int mTargetRequestCode = NO_REQUEST_CODE;

    /** Creates the content view of this fragment. */
    protected abstract View onCreateView();

    /** Called once when the content view from onCreateView() is first shown. */
    protected void onViewCreated(@NonNull View rootView) {
    }

    /** Offset of the view under this one when dragging back (no drag-back here: kept for subclasses). */
    protected int backViewInitOffset(Context context, int dragDirection, int moveEdge) {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mCacheRootView == null) {
            mCacheRootView = onCreateView();
        } else if (mCacheRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCacheRootView.getParent()).removeView(mCacheRootView);
        }
        return mCacheRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mRootViewCreated) {
            mRootViewCreated = true;
            onViewCreated(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        int requestCode = mSourceRequestCode;
        if (requestCode != NO_REQUEST_CODE) {
            int resultCode = mResultCode;
            Intent data = mResultData;
            mSourceRequestCode = NO_REQUEST_CODE;
            mResultCode = RESULT_CANCELED;
            mResultData = null;
            onFragmentResult(requestCode, resultCode, data);
        }
    }

    public final QMUIFragmentActivity getBaseFragmentActivity() {
        return (QMUIFragmentActivity) getActivity();
    }

    public int startFragment(QMUIFragment fragment) {
        return getBaseFragmentActivity().startFragment(fragment);
    }

    /** Starts fragment; what it passes to setFragmentResult comes back in onFragmentResult once it is popped. */
    public int startFragmentForResult(QMUIFragment fragment, int requestCode) {
        if (requestCode == NO_REQUEST_CODE) {
            throw new IllegalArgumentException("requestCode can not be " + NO_REQUEST_CODE);
        }
        mSourceRequestCode = requestCode;
        mResultCode = RESULT_CANCELED;
        mResultData = null;
        fragment.mTargetFragment = this;
        fragment.mTargetRequestCode = requestCode;
        return startFragment(fragment);
    }

    public void setFragmentResult(int resultCode, Intent data) {
        QMUIFragment target = mTargetFragment;
        if (target == null || target.mSourceRequestCode != mTargetRequestCode) {
            return;
        }
        target.mResultCode = resultCode;
        target.mResultData = data;
    }

    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    protected void popBackStack() {
        QMUIFragmentActivity activity = getBaseFragmentActivity();
        if (activity != null) {
            activity.popBackStack();
        }
    }

    protected void onBackPressed() {
        popBackStack();
    }
}
