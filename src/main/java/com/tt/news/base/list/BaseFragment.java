/*
 * Drives one request at a time for a list page. initViews wires the pull-to-refresh helper, the
 * adapter and a scroll listener; initData may start the first refresh. requestData records
 * loading, newRequest and silent, shows the indicator if asked and hands off to loadCachedPage or
 * onRefreshStateChanged. The subclass answers through updateData or onLoadError, which clear
 * loading and the indicator and read the stored flags. Both requestData and the reply paths use
 * refreshHelper and adapter, so initViews must have run before any request.
 */
package com.tt.news.base.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tt.news.R;
import com.tt.news.util.SwipeRefreshHelper;
import com.tt.news.util.ToastUtils;
import com.tt.news.util.jsondata.BaseJsonData;
import com.tt.news.util.network.RequestAction;
import com.tt.news.util.network.ResponseInfo;

import java.util.List;

/**
 * A list page: a RecyclerView under pull-to-refresh that loads more when it is scrolled to its end
 * while the adapter has more. Subclasses fetch the data and hand it to updateData or onLoadError.
 */
public abstract class BaseFragment extends com.tt.news.base.BaseFragment {

    /**
     * The page's name for tracking; null until the page has its data set up.
     */
    protected String title;
    /**
     * Built by createAdapter in initViews; null before then.
     */
    private BaseAdapter adapter;
    private SwipeRefreshHelper refreshHelper;
    /**
     * True from requestData until updateData or onLoadError; the scroll listener checks it so
     * reaching the end again while a page is in flight starts no second load.
     */
    private boolean loading;
    /**
     * Kept from the last requestData and handed to hasMoreData and handleData when the reply
     * arrives; a newer request overwrites it.
     */
    private boolean newRequest;
    /**
     * Read only by onLoadError to decide whether the error code is shown.
     */
    private boolean silent;

    protected abstract List parseList(BaseJsonData jsonData);

    protected abstract void handleData(boolean isNewRequest, BaseJsonData jsonData);

    protected abstract boolean hasMoreData(BaseJsonData jsonData, boolean isNewRequest);

    protected abstract BaseAdapter createAdapter();

    /**
     * Reads the arguments; true asks for a first refresh.
     */
    protected abstract boolean initArguments();

    /**
     * Loads the page below the items shown.
     */
    protected abstract void loadCachedPage();

    protected abstract void initRecyclerView(RecyclerView recyclerView);

    protected abstract boolean isListNotEmpty(List list);

    public void trackPageView(boolean show, boolean type) {
    }

    /**
     * A refresh starts; subclasses fetch the new data here.
     */
    protected void onRefreshStateChanged(boolean isNewRequest) {
    }

    protected void initEmptyView(View rootView) {
    }

    public void onShown() {
    }

    protected void onInitData(Bundle args) {
    }

    @Override
    protected void initViews(View parentView) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_refresh_layout);
        refreshHelper = new SwipeRefreshHelper(getActivity(), refreshLayout, new SwipeRefreshHelper.RefreshCallback() {
            @Override
            public void refresh() {
                // The user's pull already shows the spinner, so showRefreshing is false here.
                requestData(true, RequestAction.REQUEST_REFRESH, false, false);
            }
        });
        RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_view);
        adapter = createAdapter();
        // The subclass configures the view (layout manager, decorations) before the adapter is
        // attached.
        initRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down;
                // onScrolled fires on every scroll step, so the loading check keeps it to one
                // request.
                if (!view.canScrollVertically(1) && adapter.hasMore() && !loading) {
                    requestData(true, RequestAction.REQUEST_LOADMORE, false, false);
                }
            }
        });
        initEmptyView(parentView);
    }

    @Override
    protected void initData(Bundle intentExtras) {
        // tagName comes from the parent fragment class.
        title = tagName;
        if (initArguments()) {
            // The first refresh turns the indicator on itself, since no pull started it.
            requestData(true, RequestAction.REQUEST_REFRESH, true, false);
        }
        // Runs after the first request has been started, with the unchanged extras.
        onInitData(intentExtras);
    }

    /**
     * A refresh goes to onRefreshStateChanged, a load-more to loadCachedPage. showRefreshing turns
     * the pull indicator on; a silent request shows no error when it fails.
     */
    protected void requestData(boolean isNewRequest, RequestAction action, boolean showRefreshing, boolean silent) {
        loading = true;
        newRequest = isNewRequest;
        this.silent = silent;
        if (showRefreshing) {
            refreshHelper.setRefreshing(true);
        }
        // Only REQUEST_LOADMORE pages; every other action, refresh included, goes to
        // onRefreshStateChanged.
        if (action == RequestAction.REQUEST_LOADMORE) {
            loadCachedPage();
        } else {
            onRefreshStateChanged(isNewRequest);
        }
    }

    /**
     * A refresh replaces the list, a load-more adds to its end.
     */
    protected void updateData(BaseJsonData jsonData) {
        loading = false;
        refreshHelper.setRefreshing(false);
        List list = parseList(jsonData);
        // Set before the list is checked, so an empty reply that reports no more data still stops
        // further load-more.
        adapter.setHasMore(hasMoreData(jsonData, newRequest));
        // An empty or missing list leaves the shown rows as they are, even on a refresh.
        if (isListNotEmpty(list)) {
            // The action comes from the reply's data, which RequestExecutor stamps with the action
            // it was run for.
            if (jsonData.getRequestAction() == RequestAction.REQUEST_REFRESH) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
        }
        // Called whether or not rows changed, so the subclass can react to empty replies too.
        handleData(newRequest, jsonData);
    }

    protected void onLoadError(ResponseInfo info) {
        loading = false;
        refreshHelper.setRefreshing(false);
        // Only the loading state and indicator are reset for a silent request.
        if (!silent) {
            handleErrorCode(info.getCode());
        }
    }

    protected void showData(String message) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            showSnackbar(message);
        }
    }

    protected void showToast(int resId) {
        ToastUtils.showResId(getContext(), resId);
    }

    protected boolean isLoading() {
        return loading;
    }

    protected BaseAdapter getAdapter() {
        return adapter;
    }

    protected boolean hasEmptyView() {
        // True once the fragment has created its view.
        return getView() != null;
    }

    /**
     * Binds the rows again, so their times are current.
     */
    protected void refreshContent() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dispatchVisibility(boolean isVisible, boolean isResumeDispatch) {
        // Every visibility change is tracked, shown and hidden alike; onShown only follows a show.
        trackPageView(isVisible, isResumeDispatch);
        if (isVisible) {
            onShown();
        }
    }
}
