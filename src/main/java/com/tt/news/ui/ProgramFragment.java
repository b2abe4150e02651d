/*
 * Shows one news channel as a list: local stored items are shown first, then the network feed
 * refreshes the list when the channel is stale. newInstance packs the channel id, name, type and a
 * built URL into the arguments. initArguments reads them back, queues a local load, and marks a
 * refresh as needed if the last update was over an hour ago. The handler then runs that refresh
 * once the page becomes visible. loadData fetches pages through the TaskRunner, records the
 * channel's update time on success, and switches the empty layout between its "failed" and "empty"
 * forms. The field needRefresh is shared by the visibility hook, refreshIfNeeded and the handler.
 */
package com.tt.news.ui;

import android.app.AlarmManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tt.news.App;
import com.tt.news.R;
import com.tt.news.base.list.BaseAdapter;
import com.tt.news.base.list.BaseFragment;
import com.tt.news.config.UrlBuilder;
import com.tt.news.dao.NewsDao;
import com.tt.news.rss.NewsItem;
import com.tt.news.request.TaskRunner;
import com.tt.news.rss.RssNewsData;
import com.tt.news.ui.adapter.ProgramAdapter;
import com.tt.news.util.jsondata.BaseJsonData;
import com.tt.news.util.network.NetworkUtils;
import com.tt.news.util.network.RequestAction;
import com.tt.news.util.network.ResponseInfo;
import com.tt.view.divider.builder.DividerBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProgramFragment extends BaseFragment {
    private static final String TAG = ProgramFragment.class.getSimpleName();

    protected static final String KEY_LID = "ProgramFragment.BUNDLE_FRAGMENT_LID";
    protected static final String KEY_NAME = "ProgramFragment.BUNDLE_FRAGMENT_NAME";
    protected static final String KEY_URL = "ProgramFragment.BUNDLE_FRAGMENT_URL";
    protected static final String KEY_PROGRAM = "ProgramFragment.BUNDLE_FRAGMENT_PROGRAM";
    protected static final String KEY_NEED_REFRESH = "ProgramFragment.BUNDLE_FRAGMENT_NEED_REFRESH";
    protected static final String KEY_INDEX = "BaseFragment.BUNDLE_FRAGMENT_INDEX";

    /**
     * Page-size threshold: a first page or local load with at least this many items means more
     * data may follow.
     */
    private final int pageSize = 20;
    protected int fragmentIndex;
    /**
     * Stays -1 when the fragment has no arguments; it keys both the local store lookups and the
     * channel update time.
     */
    private int programId = -1;
    private String programName = "";
    private String programUrl = "";
    private String programType = "";
    /**
     * Set to true by checkNeedRefresh and set back to false only when the MSG_REFRESH message
     * runs.
     */
    private boolean needRefresh;
    private static final long REFRESH_INTERVAL_MS = AlarmManager.INTERVAL_HOUR;
    private View emptyLayout;
    private TextView emptyText;
    private TextView emptyButton;
    private Handler handler;
    private static final int MSG_REFRESH = 1;
    private TaskRunner loader = new TaskRunner();

    public ProgramFragment() {
        // Handler() binds to the looper of the thread that builds the fragment; it carries both
        // the delayed refresh message and the delayed local-load runnable.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REFRESH:
                        needRefresh = false;
                        // Starts a new refresh request after the flag is cleared, so the refresh
                        // does not get scheduled again.
                        requestData(true, RequestAction.REQUEST_REFRESH, true, false);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected List parseList(BaseJsonData jsonData) {
        return extractList((RssNewsData) jsonData);
    }

    @Override
    protected void handleData(boolean isNewRequest, BaseJsonData jsonData) {
        applyData(isNewRequest, (RssNewsData) jsonData);
    }

    @Override
    protected boolean hasMoreData(BaseJsonData jsonData, boolean isNewRequest) {
        return checkHasMore((RssNewsData) jsonData, isNewRequest);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return buildAdapter();
    }

    /**
     *主要的统计调用Umeng的sdk，在页面展示和消失的时候调用
     * @param show
     */
    @Override
    public void trackPageView(boolean show, boolean type) {
        // Both branches build the same page name from the arguments; for example, an empty type
        // and the name "Tech" give "sy_keyword_Tech". Nothing is reported while title is null.
        if (show) {
            if (title != null) {
                Bundle args = getArguments();
                programName = args.getString(ProgramFragment.KEY_NAME);
                programType = args.getString(ProgramFragment.KEY_PROGRAM);
                System.out.println("****sy_" + programName + "_start");
                MobclickAgent.onPageStart("sy_" + (TextUtils.isEmpty(programType) ? "keyword" : programType) + "_" + programName);
            }
        } else {
            if (title != null) {
                Bundle args = getArguments();
                programName = args.getString(ProgramFragment.KEY_NAME);
                programType = args.getString(ProgramFragment.KEY_PROGRAM);
                System.out.println("****sy_" + programName + "_end");
                MobclickAgent.onPageEnd("sy_" + (TextUtils.isEmpty(programType) ? "keyword" : programType) + "_" + programName);
            }
        }
    }

    public static ProgramFragment newInstance(int index, int programId, String programName, String programType) {
        ProgramFragment f = new ProgramFragment();
        System.out.println(TAG + " newInstance lid = " + programId + ", name = " + programName + ", index = " + index + " , url = " + programType);
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        args.putInt(KEY_LID, programId);
        args.putString(KEY_NAME, programName);
        // The URL is derived here from the type and name rather than passed in, and initArguments
        // later uses it as programUrl for network loads.
        args.putString(KEY_URL, UrlBuilder.buildUrl(programType, programName));
        args.putString(KEY_PROGRAM, programType);
        f.setArguments(args);
        return f;
    }

    protected ProgramAdapter buildAdapter() {
        return new ProgramAdapter(getContext());
    }

    @Override
    protected void onRefreshStateChanged(boolean isNewRequest) {
        super.onRefreshStateChanged(isNewRequest);
        // Every refresh state change fetches in the UP direction, so success records the update
        // time and updates the empty state.
        loadData(UrlBuilder.DIRECTION_UP);
    }

    @Override
    protected boolean initArguments() {
        Bundle args = getArguments();

        if (args != null) {
            programId = args.getInt(KEY_LID);
            programName = args.getString(KEY_NAME);
            fragmentIndex = args.getInt(KEY_INDEX, 0);
            programUrl = args.getString(KEY_URL);
            programType = args.getString(KEY_PROGRAM);
        }
        System.out.println(TAG + " needInitData lid = " + programId + ",name =" + programName);
        // The local load runs 50 ms later through the handler; any
        // removeCallbacksAndMessages(null) before then cancels it as well.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLocalData();
            }
        }, 50);
        checkNeedRefresh();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Lets MainActivity trigger a refresh if this fragment is the one currently shown.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).refreshIfCurrent(this);
            }
        }
        // Returns false to the base class after all setup is done here.
        return false;
    }

    @Override
    protected void loadCachedPage() {
        // The next stored page starts after the items already in the adapter.
        updateData(RssNewsData.createRequest(programId, getAdapter().countItems()));
    }

    protected boolean checkHasMore(RssNewsData jsonData, boolean isNewRequest) {
        boolean have;
        // For a new request: no response gives false; a non-null list needs at least pageSize
        // items (20 gives true, 19 gives false); a null list keeps the adapter's flag only for a
        // refresh. Paging requests always keep the adapter's flag.
        if (isNewRequest) {
            if (jsonData != null) {
                ArrayList<NewsItem> list = jsonData.getItems();

                if (list != null) {
                    have = list != null && list.size() >= pageSize;
                } else {
                    have = jsonData.getRequestAction().equals(RequestAction.REQUEST_REFRESH) ? getAdapter().hasMore() : false;
                }
            } else {
                have = false;
            }
        } else {
            have = getAdapter().hasMore();
        }

        return have;
    }

    @Override
    protected void initEmptyView(View rootView) {
        super.initEmptyView(rootView);
        emptyLayout = rootView.findViewById(R.id.common_empty_layout);
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) emptyLayout.findViewById(R.id.common_empty_text);
        emptyButton = (TextView) emptyLayout.findViewById(R.id.common_empty_btn);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled at once so repeated taps don't start several requests;
                // each branch below re-enables it unless a request is started, and it stays
                // disabled if the fragment is not added.
                view.setEnabled(false);
                if (isAdded()) {
                    if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                        showToast(R.string.no_network_message);
                        view.setEnabled(true);
                    } else if (!isLoading()) {
                        emptyLayout.setVisibility(View.GONE);
                        requestData(true, RequestAction.REQUEST_REFRESH, false, false);
                    } else {
                        view.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerBuilder(getActivity()).drawable(R.drawable.item_decoration_shape).build());
    }

    protected List extractList(RssNewsData jsonData) {
        return jsonData != null ? jsonData.getItems() : null;
    }

    @Override
    protected boolean isListNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Only the feed title is passed on; the items reach the list through parseList.
     */
    protected void applyData(boolean isNewRequest, RssNewsData jsonData) {
        showData(jsonData.getTitle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_program;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current fields under the same keys that newInstance uses for the arguments.
        outState.putInt(KEY_LID, programId);
        outState.putString(KEY_NAME, programName);
        outState.putInt(KEY_INDEX, fragmentIndex);
        outState.putString(KEY_URL, programUrl);
        outState.putString(KEY_PROGRAM, programType);

        super.onSaveInstanceState(outState);
    }

    private void showEmptyState(boolean showEmpty) {
        if (hasEmptyView()) {
            // The layout shows only while the adapter is empty; showEmpty picks the failure text,
            // white clickable background and retry button, and otherwise the plain empty text on a
            // transparent background.
            emptyLayout.setVisibility(getAdapter().countItems() > 0 ? View.GONE : View.VISIBLE);
            emptyText.setText(showEmpty ? R.string.web_load_fail : R.string.web_load_empty);
            emptyLayout.setClickable(showEmpty);
            emptyLayout.setBackgroundColor(getResources().getColor(showEmpty ? R.color.c_ffffff : R.color.transparent));
            emptyButton.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            emptyButton.setEnabled(true);
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        refreshContent();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops the pending refresh message and local-load runnable so neither runs after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void loadData(final String direction) {
        loader.load(new TaskRunner.TaskCallback(TAG) {
            @Override
            public Object doInBackground() {
                return getProgramId();
            }

            public Integer getProgramId() {
                return programId;
            }


            @Override
            public void onResult(Object result) {
                // Results that are not RssNewsData are ignored, so they leave both the list and
                // the update time unchanged.
                if (result instanceof RssNewsData) {
                    RssNewsData jsonData = (RssNewsData) result;

                    updateData(jsonData);
                    // Only non-DOWN loads (refreshes) stamp the channel time that checkNeedRefresh
                    // compares against, so paging down does not reset the one-hour window.
                    if (!(UrlBuilder.DIRECTION_DOWN.equals(direction))) {
                        App.getApp().setChannelUpdateTime(programId, System.currentTimeMillis());
                        showEmptyState(false);
                    }

                }
            }

            @Override
            public void onFailure(ResponseInfo<RssNewsData> info) {
                onLoadError(info);
                // A failed DOWN page keeps the current list view; only other directions show the
                // retry layout.
                if (!(UrlBuilder.DIRECTION_DOWN.equals(direction))) {
                    showEmptyState(true);
                }
            }
        }, programUrl, direction);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println(TAG + " setUserVisibleHint = " + needRefresh + " , isVisibleToUser = " + isVisibleToUser);
        // Becoming visible while stale replaces any pending work with a refresh 1 s later; hiding
        // before it fires cancels it, so needRefresh stays true for the next time.
        if (isVisibleToUser && needRefresh) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
        } else if (!isVisibleToUser && needRefresh && handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onInitData(Bundle args) {
        super.onInitData(args);
        System.out.println(TAG + " initData == " + fragmentIndex + " , lid = " + programId + ", name= " + programName);
    }

    private void loadLocalData() {
        // Reads page 0 of the stored items for this channel; a null list is logged as 0 items.
        List<NewsItem> list = NewsDao.listByChannelPage(programId, 0);
        System.out.println(TAG + " getLocalData  " + fragmentIndex + ", lid= " + programId + ", name= " + programName + " Data Count： " + ((list == null) ? 0 : list.size()));

        BaseAdapter adapter = getAdapter();
        adapter.setData(list);
        // A full first page (20 or more items) tells the adapter to allow loading more.
        adapter.setHasMore(adapter.countItems() >= pageSize);
    }

    private void checkNeedRefresh() {
//    距上次更新超过一小时则需要刷新
        long updateTime = App.getApp().getChannelUpdateTime(programId);

        // A channel with no recorded update is treated as stale only if the stored time is over an
        // hour behind the current clock.
        if (System.currentTimeMillis() - updateTime > REFRESH_INTERVAL_MS) {
            needRefresh = true;
        }
        System.out.println(TAG + " checkNeedRefresh mNeedRefresh = " + needRefresh + " , lid = " + programId + ", name= " + programName + " ,mFragmentIndex = " + fragmentIndex);
    }

    public void refreshIfNeeded() {
        if (needRefresh) {
            // Clearing the handler drops every pending message and runnable, including the delayed
            // local load, so loadLocalData is called directly here while the refresh waits 500 ms.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
            loadLocalData();
        }
    }
}
