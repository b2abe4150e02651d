/*
 * Delegates visibility tracking to a FragmentVisibilityController and acts as that controller's
 * callback. Lifecycle and hint changes are forwarded to the controller, which calls
 * dispatchVisibility when the fragment becomes visible or hidden. Subclasses override that hook.
 */
package com.tt.news.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class LazyFragment extends Fragment
        implements FragmentVisibilityController.VisibilityCallback {

    private FragmentVisibilityController visibilityController;

    protected String tagName = getClass().getSimpleName();

    public LazyFragment() {
        super();
        // Built in the constructor so it exists before any lifecycle or hint call.
        visibilityController = new FragmentVisibilityController(this, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibilityController.dispatchCreatedVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibilityController.dispatchResumeVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityController.dispatchPauseInvisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityController.dispatchVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void setVisibleFlag(boolean visible) {
        visibilityController.setVisibleFlag(visible);
    }

    @Override
    public boolean isVisibleFlag() {
        return visibilityController.isUserVisible();
    }

    @Override
    public boolean isResumedVisible() {
        return visibilityController.isResumedAndVisible();
    }

    /**
     * An empty hook. isResumeDispatch is true for resume and pause and false for hint changes.
     */
    @Override
    public void dispatchVisibility(boolean isVisible, boolean isResumeDispatch) {
    }

    /**
     * Calls the Fragment version directly, skipping the override above so the controller is not
     * notified.
     */
    @Override
    public void setSuperVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
