/*
 * Shows a paged list of bill records grouped under month headers, with a footer that shows either
 * a loading animation or a no-more-data note. initialize asks the presenter for page 1, and
 * scrolling to the end of the list asks for the next page. Each page comes back through
 * onUpdateData, where processOriginData turns the records into Item rows inside one list that the
 * PinnedAdapter also holds. The first page creates the adapter and footer, and later pages only
 * notify it. Tapping a row icon shows a prompt panel, and a delayed message on mHandler fades that
 * panel out again.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.TimeUtils;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.R;
import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.contract.BillListContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BillListPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.LanguageUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MybillFragment extends MVPBaseFragment<BillListPresenterImpl> implements BillListContract.View {
    private Context mContext;
    private Button back;
    private Button mClose;
    private RelativeLayout mybillprompt;
    private ImageView promptIcon;
    private TextView promptText;
    private TextView empty;
    private RelativeLayout promptLayout;
    private PinnedSectionListView listView;
    /**
     * Page number sent to the presenter; it starts at 1, goes up once per end-of-list scroll and
     * goes back down by one when a load fails.
     */
    private int _index = 1;
    /**
     * Page size sent with every request.
     */
    private int _row = 10;
    private boolean isAdd = false;
    /**
     * Single row list shared with the adapter, which holds the same reference. Appending here and
     * calling notifyDataSetChanged is how new pages appear.
     */
    private List<Item> data;
    private PinnedAdapter adapter;
    /**
     * Delay in milliseconds between a tap on an icon and the fade-out of the prompt panel.
     */
    private static final int TIME_ONE = 7000;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one handled; it is posted by the icon click listener in
            // PinnedAdapter.
            switch (msg.what) {
                case 1:
                    // Fades from fully opaque to transparent over 1.5 seconds, and setFillAfter
                    // keeps the end state while the view is set to GONE.
                    AlphaAnimation alphaA = new AlphaAnimation(1, 0);
                    alphaA.setDuration(1500);
                    alphaA.setFillAfter(true);
                    promptLayout.setAnimation(alphaA);
                    promptLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private TextView mNo_more_data_tv;
    private RelativeLayout mFooterLoadingRl;
    private AnimationDrawable animationDrawable;
    private ImageView spaceshipImage;
    private RelativeLayout layout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

    }

    @Override
    public void onCreateInit() {
        this.loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_my_bill"));
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        back = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        mClose = (Button)fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        mybillprompt = (RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt"));
        promptIcon = (ImageView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt_icon"));
        promptText = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt_text"));
        empty = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_empty_view"));
        // Looks up the same id as mybillprompt; promptLayout is the reference that the click
        // listener and the handler animate.
        promptLayout = (RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt"));
        listView = (PinnedSectionListView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_list"));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItem = 0;
            private int totalItemCount = 0;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads more only when the last visible position has reached the item count
                // reported by onScroll, the list has stopped moving and no request is already
                // running. For example, with 21 rows where positions 11 to 20 are visible,
                // lastVisibleItem is 21 and a load starts.
                if (lastVisibleItem>=totalItemCount&&scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !getPresenter().isLoading()){
                    _index++;
                    // After a failed first load, _index is 0, so this increment gives 1 and the
                    // else branch repeats the page-1 request. Any later page goes through
                    // obainBillListNOLoad and shows the footer spinner instead of the full-screen
                    // progress.
                    if(_index >= 2){
                        getPresenter().obainBillListNOLoad(_index,_row);
                        // mFooterLoadingRl is only assigned in addHeaderAndFooter, which runs on
                        // the first onUpdateData.
                        mFooterLoadingRl.setVisibility(View.VISIBLE);
                    }else{
                        getPresenter().obainBillList(_index,_row);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem+visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });
        setBackListener(fragmentView);
        setCloseListener(fragmentView);
    }

    @Override
    public void initialize() {
        this.getPresenter().obainBillList(_index,_row);
    }

    @Override
    public void onUpdateData(TradeHistoryInfo info) {
        // Must run before the adapter is built, because it creates the data list that the adapter
        // keeps.
        processOriginData(info);
        // 有数据更新
        if(this.adapter == null){
            this.adapter = new PinnedAdapter(data);
            this.listView.setAdapter(adapter);
            // The footer is added once, together with the adapter, so the footer fields exist only
            // after the first page arrives.
            addHeaderAndFooter(listView);
            listView.setEmptyView(empty);
        }else{
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
        this.loading(mContext);
    }

    @Override
    public void cancelProgress(String requestTag) {
        this.cancelLoading();
    }


    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {
        // Both calls close the progress dialog that showProgress opened.
        this.cancelProgress("/deal/list/");
        this.cancelLoading();
    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {
        // The failed page was not received, so the next scroll to the end asks for it again.
        _index--;
        try {
            // ErroConvert builds the message text from the exception and result code. Any
            // exception it throws is printed and not passed on.
            Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 把原始数据转为适配器数据
     * @param info
     */
    private void processOriginData(TradeHistoryInfo info) {
        // Created lazily so that pages keep adding to the same list across calls.
        if(this.data == null){
            this.data = new ArrayList<>();
        }
        List<TradeHistoryInfo.DataBean.FundTradeDetailBean> dataList = info.getData().getFundTradeDetail();
        if(dataList != null){
            for (TradeHistoryInfo.DataBean.FundTradeDetailBean bean: dataList) {
                boolean isCreateSectionItem = false;
                //通过bean创建一个新的item
                Item newItem = new Item();
                newItem.setItem_name(bean.getOrderTypeName());
                newItem.setItem_createtime(bean.getCreateTime());
                Logger.e("ShiJian====="+bean.getCreateTime());
                // The amount is read as hundredths and scaled by 0.01, then formatted with at most
                // two decimals and no trailing zeros. An orderType of 0 gets a plus sign and every
                // other type gets a minus sign. For example, 12345 with type 0 gives "+123.45",
                // and 1000 with type 2 gives "-10".
                newItem.setItem_value(bean.getOrderType() == 0?"+"+new DecimalFormat("#0.##").format(Double.parseDouble(""+bean.getAllconsumer())*(0.01)):"-"+new DecimalFormat("#0.##").format(Double.parseDouble(""+bean.getAllconsumer())*(0.01)));
                newItem.setItem_icon(bean.getIcon_url());
                newItem.setPrompt_name(bean.getC_name());
                newItem.setType_key(bean.getOrderType());
                newItem.setContent(bean.getContent());
                // The first record ever received opens the first month section.
                if(data.size() == 0){
                    isCreateSectionItem = true;
                }
                //判断是否要加入期头
                if(data.size() >=2){
                    Item lastItem = data.get(data.size()-1);
                    if(!lastItem.getSectionTimeTag().equals(newItem.getSectionTimeTag())){
                        isCreateSectionItem = true;
                    }
                }
                if(isCreateSectionItem){
                    Item section = new Item();
                    section.setType(Item.SECTION);
                    // A section row carries only its type and a timestamp, so that the header can
                    // show the month of the record that follows it.
                    section.setItem_createtime(newItem.getItem_createtime());
                    data.add(section);
                }
                data.add(newItem);
            }
            //如果是已经加载到底了，提示用户到底了
            if(dataList.size() == 0 && data.size()>0){
                String language = LanguageUtil.getLanguageEnv();
                if (language!=null&&language.trim().equals("zh-CN")){
                    spaceshipImage.setVisibility(View.INVISIBLE);
                    animationDrawable.stop();
                    mNo_more_data_tv.setVisibility(View.VISIBLE);

                }else {
                    spaceshipImage.setVisibility(View.INVISIBLE);
                    mNo_more_data_tv.setVisibility(View.VISIBLE);
                    animationDrawable.stop();
                }
            }
        }
    }

    @Override
    public boolean initBackPresstag() {
        // Returns true to ask the base fragment for its back-press handling.
        return true;
    }

    /**
     * item和section的使用实例
     */
    public static class Item {
        private String content;
        /**
         * Row kind, either ITEM or SECTION. It defaults to 0, so any Item built without setType is
         * a record row.
         */
        public int type;

        public int getType_key() {
            return type_key;
        }

        public void setType_key(int type_key) {
            this.type_key = type_key;
        }

        /**
         * Copied from the record's orderType. In getView, a value of 0 selects the built-in
         * recharge icon, and any other value loads the icon from its URL.
         */
        private int type_key;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public static final int ITEM = 0;
        public static final int SECTION = 1;
        private String item_name;
        private String prompt_name;
        private String item_icon;
        private String item_value;
        private long item_createtime;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * 分区标题显示用的时间
         */
        public String getAdapterLanguageSectionTimeTag() {
            // Gives the same yyyy-MM text as getSectionTimeTag; this one is used for the header
            // label and the other for grouping.
            return computeSectionTimeTag(getItem_createtime());
        }

        /**
         * 获取用于判断分区的时间标签
         */
        public String getSectionTimeTag(){
            return computeSectionTimeTag(getItem_createtime());
        }

        public String getItem_icon() {
            return item_icon;
        }

        public void setItem_icon(String item_icon) {
            this.item_icon = item_icon;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getPrompt_name() {
            return prompt_name;
        }

        public void setPrompt_name(String prompt_name) {
            this.prompt_name = prompt_name;
        }

        public String getFormatDetailTime(){
            return formatDetailTime(getItem_createtime());
        }
        public long getItem_createtime() {
            return item_createtime;
        }

        public void setItem_createtime(long item_createtime) {
            this.item_createtime = item_createtime;
        }


        public String getItem_value() {
            return item_value;
        }

        public void setItem_value(String item_value) {
            this.item_value = item_value;
        }

        private String computeSectionTimeTag(long millisTime){
            // Uses the device locale, so a record dated in March 2024 yields "2024-03". Two
            // records fall under one header only when these strings match.
            DateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            return TimeUtils.millis2String(millisTime, format);
        }
        private String formatDetailTime(long millisTime){
            DateFormat format;
            String language = LanguageUtil.getLanguageEnv();
            // For the zh-CN language environment the pattern is day followed by 24-hour time.
            // Otherwise it is day, 24-hour time and an AM/PM marker.
            if (language!=null&&language.trim().equals("zh-CN")){
                format = new SimpleDateFormat("dd日 HH:mm", Locale.getDefault());
            }else{
                format = new SimpleDateFormat("dd HH:mm aa", Locale.getDefault());
            }
            return TimeUtils.millis2String(millisTime, format);
        }
    }

    /**
     * 账单列表的PinnedSectionListView适配器
     */
    class PinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        //颜色资源
        private final int[] COLORS = new int[]{IdentifierUtil.getColorId("colorAccent"), IdentifierUtil.getColorId("colorPrimary")};
        //数据源
        private List<Item> data;

        public PinnedAdapter(List<Item> data) {
            this.data = data;
        }
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            //只有当item新的类型是标题的时候才置顶显示
            return viewType == Item.SECTION;
        }
        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public Item getItem(int position) {
            return data.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getItemViewType(int position) {

            // Returns ITEM (0) or SECTION (1), which fits within the two view types declared
            // below.
            return getItem(position).type;
        }
        @Override
        public int getViewTypeCount() {
            // Must cover every value of Item.type, which is why the count is 2.
            return 2;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call rather than reusing convertView.
            Item item = getItem(position);
            View view = null;
            if(item.type == Item.ITEM ){
                view = View.inflate(getContext(), IdentifierUtil.getLayoutId("robust_foreign_my_bill_info_item"), null);
                ImageView icon = (ImageView) view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_info_icon"));
                TextView name = (TextView) view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_something_name"));
                TextView detailTime = (TextView) view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_something_time_day"));
                TextView value = (TextView) view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_something_price"));
                name.setText(item.getItem_name());
                detailTime.setText(item.getFormatDetailTime());
                value.setText(item.getItem_value());
                if(item.getType_key() == 0){
                    icon.setImageResource(R.drawable.recharge_icon);
                    name.setText(item.getItem_name());
                    icon.setEnabled(false);
                }else {
                    // Picasso loads the icon from its URL into the row, and the row's name shows
                    // the record's content instead of its type name.
                    Picasso.with(getContext()).load(item.getItem_icon()).into(icon);
                    name.setText(item.getContent());
                }
                // Shows the prompt panel with the record's prompt name and icon, then posts
                // message 1 to fade the panel out after TIME_ONE.
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), IdentifierUtil.getAnimId("robust_foreign_user_center_prompt_in"));
                        animation.setDuration(1000);
                        promptLayout.setVisibility(View.VISIBLE);
                        promptLayout.setAnimation(animation);
                        mHandler.sendEmptyMessageDelayed(1, TIME_ONE);
                        promptText.setText(item.getPrompt_name());
                        Picasso.with(getContext()).load(item.getItem_icon()).into(promptIcon);
                    }
                });
            }
            if(item.type == Item.SECTION){
                view = View.inflate(getContext(), IdentifierUtil.getLayoutId("robust_foreign_my_bill_mouth_item"), null);
                TextView mouth_section = (TextView) view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_mouth"));
                // Shows the record's month in yyyy-MM form.
                mouth_section.setText(item.getAdapterLanguageSectionTimeTag());
            }
            return view;
        }
    }

    /**
     * Inflates the footer layout, keeps references to its no-more-data text, loading row and
     * spaceship image, and starts the spaceship frame animation at once. Only the loading layout
     * is attached, as a footer.
     */
    private void addHeaderAndFooter(PinnedSectionListView listView) {
        //获取Layout的布局加载器
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        //加载底部加载中的Layout
        View v = inflater.inflate(IdentifierUtil.getLayoutId("robust_foreign_footer_image_loading"), null);
        //根据id获取组件
        mNo_more_data_tv = (TextView) v.findViewById(IdentifierUtil.getId("no_more_data_tv"));
        layout = (RelativeLayout) v.findViewById(IdentifierUtil.getId("robust_foreign_loading_layout"));
        mFooterLoadingRl = (RelativeLayout) v.findViewById(IdentifierUtil.getId("robust_foreign_footer_loading_rl"));
        spaceshipImage = (ImageView) v.findViewById(IdentifierUtil.getId("robust_foreign_loading"));

        // The spaceship image's background must be an AnimationDrawable for this cast to work;
        // processOriginData later stops it at the end of the data.
        animationDrawable = (AnimationDrawable) spaceshipImage.getBackground();
        animationDrawable.start();
        listView.addFooterView(layout);
    }
}
