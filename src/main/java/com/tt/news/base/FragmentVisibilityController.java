/*
 * Tracks whether a fragment is really visible by combining its user-visible hint with resume,
 * pause and the hint of its parent fragment. LazyFragment forwards its lifecycle calls here, and
 * changes go back to it through the VisibilityCallback interface. When a parent is hidden, its
 * visible children are hidden and flagged. When the parent is shown again, only the flagged
 * children are restored.
 */
package com.tt.news.base;

import android.support.v4.app.Fragment;

import java.util.List;

class FragmentVisibilityController {

    private static final String TAG = "FragmentUserVisibleController";
    private static final boolean DEBUG = false;

    private boolean visible;
    private Fragment fragment;
    private VisibilityCallback callback;
    private String name;

    public FragmentVisibilityController(Fragment fragment, VisibilityCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        // The name is kept only when DEBUG is on.
        name = DEBUG ? fragment.getClass().getSimpleName() : null;
    }

    public void dispatchCreatedVisibility() {
        // A child marked visible inside a hidden parent is not really visible. The flag records
        // that pending visibility, and the hint is cleared through setSuperVisibleHint, which in
        // LazyFragment bypasses the dispatch.
        if (fragment.getUserVisibleHint()) {
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment != null && !parentFragment.getUserVisibleHint()) {
                callback.setVisibleFlag(true);
                callback.setSuperVisibleHint(false);
            }
        }
    }

    public void dispatchResumeVisible() {
        if (fragment.getUserVisibleHint()) {
            // Resume and pause report visibility only for fragments whose hint is true.
            callback.dispatchVisibility(true, true);
        }
    }

    public void dispatchPauseInvisible() {
        if (fragment.getUserVisibleHint()) {
            callback.dispatchVisibility(false, true);
        }
    }

    public void dispatchVisibilityChanged(boolean isVisibleToUser) {
        // Before resume the change is not reported, because dispatchResumeVisible covers it later.
        if (fragment.isResumed()) {
            callback.dispatchVisibility(isVisibleToUser, false);
        }
        if (fragment.getActivity() != null) {
            List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
            if (isVisibleToUser) {
                if (childFragments != null && childFragments.size() > 0) {
                    for (Fragment childFragment : childFragments) {
                        if (childFragment instanceof VisibilityCallback) {
                            VisibilityCallback controller = (VisibilityCallback) childFragment;
                            // Only children that this parent hid get restored, so a child hidden
                            // on its own stays hidden.
                            if (controller.isVisibleFlag()) {
                                controller.setVisibleFlag(false);
                                childFragment.setUserVisibleHint(true);
                            }
                        }
                    }
                }
            } else if (childFragments != null && childFragments.size() > 0) {
                for (Fragment childFragment : childFragments) {
                    if (childFragment instanceof VisibilityCallback) {
                        VisibilityCallback controller = (VisibilityCallback) childFragment;
                        // Each visible child is hidden and flagged so that the parent's next show
                        // can bring it back.
                        if (childFragment.getUserVisibleHint()) {
                            controller.setVisibleFlag(true);
                            childFragment.setUserVisibleHint(false);
                        }
                    }
                }
            }
        }
    }

    public boolean isResumedAndVisible() {
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }

    public boolean isUserVisible() {
        return visible;
    }

    public void setVisibleFlag(boolean visible) {
        this.visible = visible;
    }

    public interface VisibilityCallback {

        public void setVisibleFlag(boolean visible);

        public void dispatchVisibility(boolean isVisible, boolean isResumeDispatch);

        public void setSuperVisibleHint(boolean isVisibleToUser);

        public boolean isVisibleFlag();

        public boolean isResumedVisible();
    }
}
