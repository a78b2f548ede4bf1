/*
 * Shows the user's own published items in two pull-to-refresh lists, and a two-label toggle picks
 * which list is visible. One list holds ReleaseReqList entries in projectData and the other holds
 * ReleasePartList entries in partData. Refresh and load-more gestures only queue a message.
 * helpHandler or jobHandler then runs the matching request, copies the returned rows into the
 * shared list and notifies the adapter, which reads that same list to draw rows. Tapping a row
 * fetches that item's full record and passes it to a detail activity through JobApplication
 * parameters. updateHotData queues the first refresh of both lists once the views and adapters
 * exist.
 */
package com.caltevia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.activity.DemandDetailActivity;
import com.caltevia.activity.GuaranteeTradeActivity;
import com.caltevia.activity.GuarenteeTradeDetailActivity;
import com.caltevia.cinterface.ToggleClickListener;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.release.ReleasePartList;
import com.caltevia.service.release.ReleaseReqList;
import com.caltevia.service.search.AssureProvideInfo;
import com.caltevia.service.service.ProjectInfo;
import com.caltevia.utils.TaskThread;
import com.frame.views.SingleLayoutListView;
import com.frame.views.ToggleBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick is registered through the View.OnClickListener interface but its body is empty; all
 * interaction goes through the list and toggle listeners set up in InitView.
 */
public class MyPublishFragment extends BaseFragment implements View.OnClickListener {
    private LayoutInflater mInflater;

    private ToggleBtn toggle;
    private SingleLayoutListView jobList;
    private SingleLayoutListView helpList;

    /**
     * Message codes for helpHandler and jobHandler, whatever the names suggest: 10 appends the
     * next page and 11 clears the list and reloads from the start. Both codes ask for the work to
     * be done rather than report that it has finished.
     */
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private JobListAdapter jobAdapter;
    private HelpListAdapter helpAdapter;
    /**
     * Rows asked for per request. It is also the divisor that turns the held row count into
     * startIndex and offset for load-more.
     */
    private int pageSize = 10;

    /**
     * Backs helpList. Only helpHandler fills it, and HelpListAdapter and the help-row click read
     * it. Refresh clears it in place, so the adapter keeps the same reference.
     */
    List<ReleaseReqList.Data> projectData = new ArrayList<ReleaseReqList.Data>();
    /**
     * Backs jobList. Only jobHandler fills it, and JobListAdapter and the job-row click read it.
     */
    List<ReleasePartList.Data> partData = new ArrayList<ReleasePartList.Data>();

    /**
     * The same request objects are reused for every call. startIndex and size are overwritten
     * before each execute, and the results are read from data afterwards.
     */
    private ReleaseReqList projects = new ReleaseReqList();
    private ReleasePartList parts = new ReleasePartList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.my_publish_fragment, null);
        InitView(view);
        return view;
    }

    /**
     * The order matters: both lists and their adapters must be set up before updateHotData queues
     * refreshes, because the handlers call notifyDataSetChanged and the completion methods on
     * these fields.
     */
    public void InitView(View view) {
        toggle = (ToggleBtn) view.findViewById(R.id.mp_toggle);
        jobList = (SingleLayoutListView) view.findViewById(R.id.mp_job_list);
        helpList = (SingleLayoutListView) view.findViewById(R.id.mp_help_list);

        InitJobList();
        InitHelpList();
        InitToggleBtn();
        updateHotData();
    }

    public void InitToggleBtn() {
        // The first label is reported as pos 0 to the listener below.
        toggle.SetContent("需求信息", "服务信息");
        toggle.SetOnClickEvent(new ToggleClickListener() {

            @Override
            public void OnClick(int pos) {
                // pos 0 shows helpList (projectData) and stores "demand" under PublishType. Any
                // other position shows jobList (partData) and stores "parttime".
                if (pos == 0) {
                    jobList.setVisibility(View.GONE);
                    helpList.setVisibility(View.VISIBLE);
                    JobApplication.getInstance().SetParam("PublishType", "demand");
                } else {
                    helpList.setVisibility(View.GONE);
                    jobList.setVisibility(View.VISIBLE);
                    JobApplication.getInstance().SetParam("PublishType", "parttime");
                }
            }
        });
        // Runs after the listener is attached and selects the first label, which the listener maps
        // to the help list.
        toggle.SetPosition(0);
    }

    private void InitJobList()
    {
        jobAdapter = new JobListAdapter(getActivity());
        jobList.setAdapter(jobAdapter);
        jobList.setCanLoadMore(true);
        jobList.setCanRefresh(true);
        jobList.setAutoLoadMore(true);
        jobList.setMoveToFirstItemAfterRefresh(false);
        jobList.setDoRefreshOnUIChanged(false);
        jobList.setDivider(new ColorDrawable(0xff3838));
        jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {

                // The position is shifted down by one. List position 1 reads partData entry 0, and
                // position 0 would ask for index -1, which List.get rejects with
                // IndexOutOfBoundsException.
                final ReleasePartList.Data data = partData.get(position - 1);
                new TaskThread.Task() {

                    @Override
                    public void run() {
                        // Looks up the full record by provideId between ShowLoading and
                        // HideLoading. On success, the title and the fetched data are stored under
                        // the GuaranteeTradeActivity keys before the Intent is sent.
                        AssureProvideInfo info = new AssureProvideInfo();
                        info.id = data.provideId;
                        parent.ShowLoading();
                        info.execute();
                        if (info.getStatus()) {
                            JobApplication.getInstance().SetParam("GuaranteeTradeActivity_Param_Title", data.title);
                            JobApplication.getInstance().SetParam("GuaranteeTradeActivity_Param_Data", info.data);
                            Intent intent = new Intent(getActivity(), GuaranteeTradeActivity.class);
                            startActivity(intent);
                        } else {
                            // On failure the error text goes both to msgHandler, which shows it
                            // when that handler processes the message, and straight to
                            // parent.ShowInfo.
                            String error_msg = info.getErrorMsg();
                            Message msg = Message.obtain();
                            msg.obj = error_msg;
                            msgHandler.sendMessage(msg);
                            parent.ShowInfo("", error_msg);
                        }
                        // Runs after either branch, so the loading indicator is dismissed whether
                        // or not the lookup succeeded.
                        parent.HideLoading();
                    }
                };
            }
        });
        jobList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // No loading happens here. Code 11 is queued, and jobHandler clears, reloads and
                // then calls onRefreshComplete.
                jobHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
            }
        });

        jobList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Queues code 10; jobHandler appends the next page and then calls
                // onLoadMoreComplete.
                jobHandler.sendEmptyMessage(LOAD_DATA_FINISH);
            }
        });
    }

    private void InitHelpList()
    {
        helpAdapter = new HelpListAdapter(getActivity());
        helpList.setAdapter(helpAdapter);
        helpList.setCanLoadMore(true);
        helpList.setCanRefresh(true);
        helpList.setAutoLoadMore(true);
        helpList.setMoveToFirstItemAfterRefresh(false);
        helpList.setDoRefreshOnUIChanged(false);
        helpList.setDivider(new ColorDrawable(0xff3838));
        helpList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                helpHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
            }
        });

        helpList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // This notify runs before the next page is fetched. helpHandler notifies again
                // after appending.
                helpAdapter.notifyDataSetChanged();
                helpHandler.sendEmptyMessage(LOAD_DATA_FINISH);
            }
        });
        helpList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adpter, View view,
                    int position, long id) {
                // Same shift as the job list: position 1 reads projectData entry 0.
                final ReleaseReqList.Data data = projectData.get(position-1);
                new TaskThread.Task() {

                    @Override
                    public void run() {
                        ProjectInfo info = new ProjectInfo();
                        info.projectId = data.projectId;
                        parent.ShowLoading();
                        info.execute();
                        if (info.getStatus()) {
                            // The projectType string picks the target: "1" opens
                            // DemandDetailActivity and "0" opens GuarenteeTradeDetailActivity. Any
                            // other value, null included, starts nothing, though HideLoading still
                            // runs.
                            if ("1".equals(info.data.projectType)) {
                                JobApplication.getInstance().SetParam("DemandDetailActivity_Param_Data", info.data);
                                Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                                startActivity(intent);
                            } else if ("0".equals(info.data.projectType)) {
                                JobApplication.getInstance().SetParam("GuarenteeTradeDetailActivity_Param_Data", info.data);
                                Intent intent = new Intent(getActivity(), GuarenteeTradeDetailActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            String error_msg = info.getErrorMsg();
                            Message msg = Message.obtain();
                            msg.obj = error_msg;
                            msgHandler.sendMessage(msg);
                            parent.ShowInfo("", error_msg);
                        }
                        parent.HideLoading();
                    }
                };
            }
        });
    }

    /**
     * Only queues code 11 for both handlers, help first and then job. Both fetches run when the
     * looper processes the messages, after the current call returns.
     */
    void updateHotData()
    {
        helpHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
        jobHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
    }

    /**
     * Per-row cache of the three child views, stored as the row's tag so findViewById runs once
     * per inflated row and recycled rows reuse it. Both adapters share it because both inflate
     * my_publish_item.
     */
    class ItemHolder {

        public TextView Content;
        public TextView Date;
        public ImageView Img;
    }

    class HelpInfo {

        public String Img;
        public String Content;
        public String Date;
    }

    /**
     * Draws partData, with a row count equal to partData.size(). getItem and getItemId return
     * fixed values, so the click handler indexes partData directly instead.
     */
    class JobListAdapter extends BaseAdapter {

        private final Context context;
        private LayoutInflater inflater;

        public JobListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return partData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled convertView is reused. A row view without a tag gets a new holder bound
            // to its children.
            if (convertView == null) {
                view = inflater.inflate(R.layout.my_publish_item, null);
            } else {
                view = convertView;
            }
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder == null) {
                holder = new ItemHolder();
                InitItem(view,holder);
                view.setTag(holder);
            }

            SetViewContent(position, holder);
            return view;
        }

        public void InitItem(View view,ItemHolder holder) {
            if (view != null) {
                holder.Content = ((TextView) view.findViewById(R.id.mp_title));
                holder.Date = ((TextView) view.findViewById(R.id.mp_date));
                holder.Img = (ImageView) view.findViewById(R.id.mp_img);
            }
        }

        /**
         * The date is set to empty text because the copies kept in partData carry no creation
         * time; jobHandler copies only title, provideId, imgurl, type and audit. The image goes
         * through JobApplication with default_service_icon passed as the fallback resource.
         */
        public void SetViewContent(int position, ItemHolder holder) {
            holder.Content.setText(partData.get(position).title);
            holder.Date.setText("");
            JobApplication.getInstance().displayDefIfNull(holder.Img, partData.get(position).imgurl, R.drawable.default_service_icon);
        }
    }


    /**
     * Same holder and layout as JobListAdapter, but it draws projectData and also shows each row's
     * creatTime.
     */
    class HelpListAdapter extends BaseAdapter {

        private final Context context;
        private LayoutInflater inflater;

        public HelpListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return projectData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.my_publish_item, null);
            } else {
                view = convertView;
            }
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder == null) {
                holder = new ItemHolder();
                InitItem(view,holder);
                view.setTag(holder);
            }

            SetViewContent(position, holder);
            return view;
        }

        public void InitItem(View view,ItemHolder holder) {
            if (view != null) {
                holder.Content = ((TextView) view.findViewById(R.id.mp_title));
                holder.Date = ((TextView) view.findViewById(R.id.mp_date));
                holder.Img = (ImageView) view.findViewById(R.id.mp_img);
            }
        }

        public void SetViewContent(int position, ItemHolder holder) {
            holder.Content.setText(projectData.get(position).title);
            holder.Date.setText(projectData.get(position).creatTime);

            JobApplication.getInstance().displayDefIfNull(holder.Img, projectData.get(position).imgurl, R.drawable.default_service_icon);
        }
    }

    /**
     * Shows msg.obj as info text on the looper of the thread that built the fragment. obj must be
     * non-null, since toString is called on it.
     */
    private Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String content = msg.obj.toString();
            parent.ShowInfo("", content);
        }
    };

    /**
     * Code 10 appends a page and code 11 clears projectData and fetches the first page. For both
     * codes the list's completion method runs even when the request fails or projectData is null,
     * so the refresh or load state is closed. Any other code does nothing.
     */
    private Handler helpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    if (projectData != null) {
                        // Integer division already truncates, so floor changes nothing. For
                        // example, with 23 rows held: startIndex 2, offset 3, and from a returned
                        // page of 10 the loop copies entries 3 to 9. With 20 rows: startIndex 2,
                        // offset 0, and every returned entry is copied.
                        int index = (int) Math.floor(projectData.size() / pageSize);
                        int offset = projectData.size() % pageSize;
                        projects.startIndex = index;
                        projects.size = pageSize;
                        projects.execute();
                        // On failure the rows are left as they were and only the error is shown.
                        if (projects.getStatus()) {
                            List<ReleaseReqList.Data> hotHelp = projects.data;
                            if (hotHelp != null) {
                                for (int i = offset; i < hotHelp.size(); i++) {
                                    // Each entry is copied field by field into a new Data. Only
                                    // title, projectId, imgurl, audit and creatTime are carried
                                    // over.
                                    ReleaseReqList.Data info = new ReleaseReqList.Data();
                                    info.title = hotHelp.get(i).title;
                                    info.projectId = hotHelp.get(i).projectId;
                                    info.imgurl = hotHelp.get(i).imgurl;
                                    info.audit = hotHelp.get(i).audit;
                                    info.creatTime = hotHelp.get(i).creatTime;
                                    projectData.add(info);
                                }
                            }
                            helpAdapter.notifyDataSetChanged();
                        } else {
                            String error_msg = projects.getErrorMsg();
                            parent.ShowInfo("", error_msg);
                        }
                    }
                    helpList.onLoadMoreComplete();
                    break;
                case REFRESH_DATA_FINISH:
                    if (projectData != null) {
                        // Clearing first makes the offset below 0 (0 % 10). The loop bound
                        // hotHelp.size() - 0 then covers the whole page, so 10 returned entries
                        // become rows 0 to 9.
                        projectData.clear();
                        int index = 0;
                        int offset = projectData.size() % pageSize;
                        projects.startIndex = index;
                        projects.size = pageSize;
                        // Only the refresh path wraps the request in ShowLoading and HideLoading;
                        // the load-more path shows no indicator of its own.
                        parent.ShowLoading();
                        projects.execute();
                        if (projects.getStatus()) {
                            List<ReleaseReqList.Data> hotHelp = projects.data;
                            if (hotHelp != null) {
                                for (int i = offset; i < hotHelp.size() - offset; i++) {
                                    ReleaseReqList.Data info = new ReleaseReqList.Data();
                                    info.title = hotHelp.get(i).title;
                                    info.projectId = hotHelp.get(i).projectId;
                                    info.imgurl = hotHelp.get(i).imgurl;
                                    info.audit = hotHelp.get(i).audit;
                                    info.creatTime = hotHelp.get(i).creatTime;
                                    projectData.add(info);
                                }
                            }
                            helpAdapter.notifyDataSetChanged();
                        } else {
                            String error_msg = projects.getErrorMsg();
                            parent.ShowInfo("", error_msg);
                        }
                        parent.HideLoading();
                    }

                    helpList.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Mirrors helpHandler, using partData, parts, jobAdapter and jobList in place of the help-side
     * fields.
     */
    private Handler jobHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    if (partData != null) {
                        // Example: with 15 rows held, startIndex is 1 and offset is 5. From a
                        // returned page of 10, entries 5 to 9 are appended, leaving 20 rows. With
                        // 10 rows held, startIndex is 1, offset is 0 and every entry is appended.
                        int index = (int) Math.floor(partData.size() / pageSize);
                        int offset = partData.size() % pageSize;
                        parts.startIndex = index;
                        parts.size = pageSize;
                        parts.execute();
                        if (parts.getStatus()) {
                            List<ReleasePartList.Data> jobHelp = parts.data;
                            if (jobHelp != null) {
                                for (int i = offset; i < jobHelp.size(); i++) {
                                    // No creation time is copied, which is why JobListAdapter
                                    // writes an empty date.
                                    ReleasePartList.Data info = new ReleasePartList.Data();
                                    info.title = jobHelp.get(i).title;
                                    info.provideId = jobHelp.get(i).provideId;
                                    info.imgurl = jobHelp.get(i).imgurl;
                                    info.type = jobHelp.get(i).type;
                                    info.audit = jobHelp.get(i).audit;
                                    partData.add(info);
                                }
                            }
                            jobAdapter.notifyDataSetChanged();
                        } else {
                            String error_msg = parts.getErrorMsg();
                            parent.ShowInfo("", error_msg);
                        }
                    }
                    jobList.onLoadMoreComplete();
                    break;
                case REFRESH_DATA_FINISH:
                    if (partData != null) {
                        // As on the help side, the offset is 0 after clear, so the whole first
                        // page is copied.
                        partData.clear();
                        int index = 0;
                        int offset = partData.size() % pageSize;
                        parts.startIndex = index;
                        parts.size = pageSize;
                        parent.ShowLoading();
                        parts.execute();
                        if (parts.getStatus()) {
                            List<ReleasePartList.Data> partHelp = parts.data;
                            if (partHelp != null) {
                                for (int i = offset; i < partHelp.size() - offset; i++) {
                                    ReleasePartList.Data info = new ReleasePartList.Data();
                                    info.title = partHelp.get(i).title;
                                    info.provideId = partHelp.get(i).provideId;
                                    info.imgurl = partHelp.get(i).imgurl;
                                    info.type = partHelp.get(i).type;
                                    info.audit = partHelp.get(i).audit;
                                    partData.add(info);
                                }
                            }
                            jobAdapter.notifyDataSetChanged();
                        } else {
                            String error_msg = parts.getErrorMsg();
                            parent.ShowInfo("", error_msg);
                        }
                        parent.HideLoading();
                    }

                    jobList.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onClick(View arg0) {
    }

}
