// Stand-in for QMUI arch's QMUIFragmentActivity: hosts QMUIFragments in one container, starts, pops and backs them.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;

public class QMUIFragmentActivity extends QMUIActivity {
    public static final String QMUI_INTENT_DST_FRAGMENT_NAME = "qmui_intent_dst_fragment_name";
    public static final String QMUI_INTENT_FRAGMENT_ARG = "qmui_intent_fragment_arg";
    /** One id for the process, so a recreated activity finds its saved fragments again. */
    private static final int FRAGMENT_CONTAINER_ID = View.generateViewId();

    private RootView mRootView;

    public static Intent intentOf(@NonNull Context context,
                                  @NonNull Class<? extends QMUIFragmentActivity> activityClass,
                                  @NonNull Class<? extends QMUIFragment> firstFragmentClass) {
        return intentOf(context, activityClass, firstFragmentClass, null);
    }

    public static Intent intentOf(@NonNull Context context,
                                  @NonNull Class<? extends QMUIFragmentActivity> activityClass,
                                  @NonNull Class<? extends QMUIFragment> firstFragmentClass,
                                  @Nullable Bundle fragmentArgs) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(QMUI_INTENT_DST_FRAGMENT_NAME, firstFragmentClass.getName());
        if (fragmentArgs != null) {
            intent.putExtra(QMUI_INTENT_FRAGMENT_ARG, fragmentArgs);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = onCreateRootView(getContextViewId());
        setContentView(mRootView);
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(QMUI_INTENT_DST_FRAGMENT_NAME);
            if (name == null) {
                DefaultFirstFragment first = getClass().getAnnotation(DefaultFirstFragment.class);
                name = first == null ? null : first.value().getName();
            }
            if (name != null) {
                Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                        .instantiate(getClassLoader(), name);
                fragment.setArguments(getIntent().getBundleExtra(QMUI_INTENT_FRAGMENT_ARG));
                startFragment((QMUIFragment) fragment);
            }
        }
    }

    protected RootView onCreateRootView(int fragmentContainerId) {
        return new RootView(this, fragmentContainerId);
    }

    public RootView getRootView() {
        return mRootView;
    }

    public int getContextViewId() {
        return FRAGMENT_CONTAINER_ID;
    }

    @Nullable
    public QMUIFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContextViewId());
        return fragment instanceof QMUIFragment ? (QMUIFragment) fragment : null;
    }

    /** Shows the fragment in the container and puts it on the back stack. */
    public int startFragment(QMUIFragment fragment) {
        // Unlike QMUI, which sets the fragment's enter, exit and pop animations on this
        // transaction, this stub replaces the fragment with no transition animation.
        String tag = fragment.getClass().getSimpleName();
        return getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Goes back one fragment; with only one left, finishes the activity. */
    public void popBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() <= 1) {
            finish();
        } else if (!fm.isStateSaved()) {
            fm.popBackStackImmediate();
        }
    }

    @Override
    public void onBackPressed() {
        QMUIFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            finish();
        }
    }

    /** The activity's content: a FrameLayout holding the fragment container. */
    public static class RootView extends FrameLayout {
        private final FrameLayout mFragmentContainer;

        public RootView(Context context, int fragmentContainerId) {
            super(context);
            mFragmentContainer = new FrameLayout(context);
            mFragmentContainer.setId(fragmentContainerId);
            addView(mFragmentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public FrameLayout getFragmentContainerView() {
            return mFragmentContainer;
        }
    }
}
