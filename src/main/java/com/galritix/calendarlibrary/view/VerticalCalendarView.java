/*
 * Builds a vertically scrolling month calendar that lets the user pick one day or a range of up to
 * 30 days and returns the choice as formatted strings. On construction it builds month entities
 * from the current month backwards, newest at index 0. Each month holds leading blank cells and
 * then one cell per day with a lunar description. The list goes to a MonthAdapter in a reversed
 * RecyclerView, so the current month sits at the bottom. Scrolling up near the oldest month
 * appends twelve older months through loadData, which continues from the shared calendar cursor.
 * Day clicks alternate between a first and a second pick and recolor cells through their type
 * codes; resetSelect undoes the earlier marks before each new first pick.
 */
package com.galritix.calendarlibrary.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galritix.calendarlibrary.R;
import com.galritix.calendarlibrary.adapter.MonthAdapter;
import com.galritix.calendarlibrary.entity.DateEntity;
import com.galritix.calendarlibrary.entity.MonthEntity;
import com.galritix.calendarlibrary.utils.DateUtils;
import com.galritix.calendarlibrary.utils.Lunar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VerticalCalendarView extends FrameLayout implements MonthAdapter.OnMonthChildClickListener {

    private RecyclerView mRvCalendar;
    /**
     * Cursor shared by initData and loadData. After initData it stands on the 1st of the month 13
     * months back, and each loadData call moves it another 12 months back, so nothing else may
     * move it.
     */
    private Calendar calendar;
    /**
     * Index 0 is the current month and higher indexes are older months; the cells' parentPos
     * values and every click position index into this list.
     */
    private List<MonthEntity> monthList = new ArrayList<>();
    private MonthAdapter adapter;
    private LinearLayoutManager llm;
    //当前日期
    private int curYear;
    /**
     * Together with curYear and curDay this holds the date at construction, with the month 0-based
     * as Calendar returns it; they decide which cell is flagged as today and which cells get type
     * 4.
     */
    private int curMonth;
    private int curDay;


    //选择的日期 第一次
    private int firstSelectYear;
    /**
     * Year, 0-based month and day of month of the first pick, used for the day-offset check and
     * the output strings; resetSelect never clears them, so only the position fields tell whether
     * a pick exists.
     */
    private int firstSelectMonth;
    private int firstSelectDate;
    //选择的日期 第二次
    private int secondSelectYear;
    /**
     * Written only when a second pick is accepted.
     */
    private int secondSelectMonth;
    private int secondSelectDate;


    /**
     * Placeholder shown while nothing is picked; selectLayout with the start and end labels
     * replaces it once a first day is picked.
     */
    private TextView selectDefault;
    private LinearLayout selectLayout;
    private TextView selectStart;
    private TextView selectEnd;

    //第一次选中的日期在monthList中的位置  parent  和 child
    private int firstSelectDatePos = -1;
    /**
     * -1 means no first pick. The month index points into monthList and the date index into that
     * month's cell list, blanks included, so the same day of month has different indexes in months
     * that start on different weekdays.
     */
    private int firstSelectMonthPos = -1;
    //第二次选中的日期在monthList中的位置  parent  和 child
    private int secondSelectDatePos = -1;
    /**
     * Set only for an accepted second pick. resetSelect and getSelectedDate compare these with the
     * first-pick positions to find the earlier end, a larger month index meaning an older month.
     */
    private int secondSelectMonthPos = -1;
    //选中状态标志位
    private boolean isFirstSelect = true;

    /**
     * onSelect fires on each first pick, and OnUnSelect fires on every resetSelect call, so a
     * first pick delivers OnUnSelect followed by onSelect.
     */
    public interface DateSelectedListener{
        void onSelect();
        void OnUnSelect();
    }

    private DateSelectedListener selectedListener;

    /**
     * Every constructor ends in initViews, so the months are built and the list is wired however
     * the view is created.
     */
    public VerticalCalendarView(Context context) {
        super(context);
        initViews();
    }

    public VerticalCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerticalCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VerticalCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates the layout into this view and looks up the label views before building data.
     * initData must run before initRv because the adapter is built over monthList.
     */
    private void initViews(){
        View calendarView = LayoutInflater.from(getContext()).inflate(R.layout.layout_calendar, this,true);
        mRvCalendar = calendarView.findViewById(R.id.rv_calendar);
        selectDefault = calendarView.findViewById(R.id.tv_select_default);
        selectLayout = calendarView.findViewById(R.id.ll_select_sel);
        selectStart = calendarView.findViewById(R.id.tv_select_start_date);
        selectEnd = calendarView.findViewById(R.id.tv_select_end_date);
        initData();
        initRv();
    }



    /**
     * Builds the first 13 months: the loop runs i = 0 to 12 inclusive and steps the calendar one
     * month back each pass. Example: opened on any day of a March, index 0 is that March and index
     * 12 is the previous March, and the calendar ends on the 1st of the February before that.
     */
    private void initData(){
        calendar = Calendar.getInstance();
        int iYear = calendar.get(Calendar.YEAR);
        int iMonth = calendar.get(Calendar.MONTH);
        int iDay = calendar.get(Calendar.DATE);
        curYear = iYear;
        curMonth = iMonth;
        curDay = iDay;
       //从当前月份开始，向前12个月，加上这个月
        Log.e("日期","set为"+iYear+"-"+(12-1)+"-"+1);
        // Pinning day 1 makes DAY_OF_WEEK give the weekday of the month's first day and makes each
        // backward step land on the 1st of the previous month.
        calendar.set(iYear,iMonth,1);
        for (int i = 0; i <= 12; i++) {
            final int fYear = calendar.get(Calendar.YEAR);
            final int fMonth = calendar.get(Calendar.MONTH);
            List<DateEntity> deList = new ArrayList<>();
            //每个月对象存储此月日期数信息
            MonthEntity monthEntity = new MonthEntity();
            //获取当前的月份
            // Java月份从0开始算
            monthEntity.setMonth(fMonth);
            // 获得当前月份的天数
            int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            //获取本月1号是星期几
            int empty = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK counts from Sunday = 1, so subtracting 1 gives the number of blank cells
            // before day 1. A month starting on a Wednesday (4) gets three blanks, one starting on
            // a Sunday gets none.
            empty -= 1;
            for (int j = 0; j < empty; j++) {
                //生成空白对象
                DateEntity de = new DateEntity();
                de.setType(1);
                deList.add(de);
            }
            for (int j = 1; j <= maxDayOfMonth; j++) {
                //生成天对象
                DateEntity de = new DateEntity();
                final int fDate = j;
                de.setParentPos(i);
                de.setDate(fDate);
                // Lunar.getLunarDate is passed a 1-based month, hence fMonth + 1.
                de.setDesc(Lunar.getLunarDate(fYear,fMonth+1,j));
                if (fYear==curYear&&fMonth==curMonth&&fDate==curDay){
                    de.setCurrentDay(true);
                }else {
                    de.setCurrentDay(false);
                }
                // Type 4 marks today and the remaining days of the current month. Every other day,
                // including all days of older months, starts as type 0, the value resetSelect also
                // restores.
                if (fDate >= curDay && fMonth == curMonth && fYear == curYear) {
                    de.setType(4);
                } else {
                    de.setType(0);
                }
                deList.add(de);
            }
            //判断现在推进到哪一年哪一月了
            int fYear1 = calendar.get(Calendar.YEAR);
            int fMonth1 = calendar.get(Calendar.MONTH);
            String monthTitle;
            // Months in the current year use the bare month name from getUpNum; months of earlier
            // years get a year-and-month title, so the year boundary is visible.
            if (fYear1 == iYear) {
                //日历标题为月份
                monthTitle = getUpNum(fMonth1);
            } else {
                //给日历标题加上年份
                monthTitle = fYear1 + "年" + (fMonth1 + 1) + "月";
            }
            monthEntity.setTitle(monthTitle);
            monthEntity.setList(deList);
            monthEntity.setYear(fYear1);
            //加入月份列表
            monthList.add(monthEntity);
            //将日期推移至前1月
            calendar.add(Calendar.MONTH,-1);
        }
    }

    /**
     * Maps a 0-based month to its Chinese name, e.g. 0 to 一月; any value outside 0 to 11 falls
     * through to an empty string.
     */
    private String getUpNum(int fMonth) {
        String s = "";
        switch (fMonth) {
            case 0:
                s = "一月";
                break;
            case 1:
                s = "二月";
                break;
            case 2:
                s = "三月";
                break;
            case 3:
                s = "四月";
                break;
            case 4:
                s = "五月";
                break;
            case 5:
                s = "六月";
                break;
            case 6:
                s = "七月";
                break;
            case 7:
                s = "八月";
                break;
            case 8:
                s = "九月";
                break;
            case 9:
                s = "十月";
                break;
            case 10:
                s = "十一月";
                break;
            case 11:
                s = "十二月";
                break;
        }
        return s;
    }

    /**
     * Appends twelve more months, continuing backwards from where the calendar cursor was left.
     * Cells are numbered from padSize, the list size before the append, so each parentPos matches
     * its month's new index in monthList.
     */
    public void loadData(){
        int padSize = monthList.size();
        int showYear = calendar.get(Calendar.YEAR);

        // Stops paging once the cursor year is ten or more years before the current year. With the
        // cursor ten years back, 10 > 9 and nothing is added. A batch that starts nine years back
        // is still loaded in full and may reach into the tenth year.
        if (curYear-showYear>9){
            return;
        }
        //查看当前是什么日期
        Log.e("日期","get到" + calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH)+ "-" + calendar.get(Calendar.DATE));
        for (int i = 0; i < 12; i++) {
            final int fYear = calendar.get(Calendar.YEAR);
            final int fMonth = calendar.get(Calendar.MONTH);
            List<DateEntity> deList = new ArrayList<>();
            //每个月对象存储此月日期数信息
            MonthEntity monthEntity = new MonthEntity();
            //获取当前的月份
            // Java月份从0开始算
            monthEntity.setMonth(fMonth);
            // 获得当前月份的天数
            int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            //获取本月1号是星期几
            int empty = calendar.get(Calendar.DAY_OF_WEEK);
            empty -= 1;
            for (int j = 0; j < empty; j++) {
              //生成空白对象
                DateEntity de = new DateEntity();
                de.setType(1);
                deList.add(de);
            }
            for (int j = 1; j <= maxDayOfMonth; j++){
                //生成天对象
                DateEntity de = new DateEntity();
                final int fDate = j;
                de.setParentPos(padSize+i);
                de.setDate(fDate);
                de.setDesc(Lunar.getLunarDate(fYear,fMonth + 1,j));
                // Every appended month is older than the current month, so no cell needs today's
                // flag or type 4, and every title carries the year.
                de.setType(0);
                deList.add(de);
            }
            //判断现在推进到哪一年哪一月了
            int fYear1 = calendar.get(Calendar.YEAR);
            int fMonth1 = calendar.get(Calendar.MONTH);
            //给日历标题加上年份
            String monthTitle = fYear1 + "年" + (fMonth1 + 1) + "月";
            monthEntity.setTitle(monthTitle);
            monthEntity.setList(deList);
            monthEntity.setYear(fYear1);
            //加入月份列表
            monthList.add(monthEntity);
            //将日期推移至前1月
            calendar.add(Calendar.MONTH,-1);
        }
        // A full refresh is used because the append changes the item count, which the scroll
        // listener reads on its next check.
        adapter.notifyDataSetChanged();
    }

    private void initRv(){
        // reverseLayout true puts position 0, the current month, at the bottom, so older months
        // sit above it and are reached by scrolling up.
        llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        mRvCalendar.setLayoutManager(llm);
        adapter = new MonthAdapter(getContext(), monthList);
        adapter.setChildClickListener(this);
        mRvCalendar.setAdapter(adapter);
        //给日期加载更多的MonthEntity
        mRvCalendar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy is an upward scroll, which in this reversed layout moves toward
                // higher positions, the older months.
                if (dy<0){
                    //计算各值
                    int visibleItemCount = llm.getChildCount();
                    int totalItemCount = llm.getItemCount();
                    //findLastVisibleItemPosition() 计算的是：当前可见的所有的子项itemView中，最后一个itemView的位置
                    int lastPosition = llm.findLastVisibleItemPosition();
                    // 计算当前可见的所有的子项itemView中，第一个itemView的位置
                    int fistPosition = llm.findFirstVisibleItemPosition();
                    // Loads more when the last visible position plus the visible count passes the
                    // total. With 13 months and 2 visible, position 11 gives 13, which is not more
                    // than 13, while position 12 gives 14 and calls loadData. Each scroll event
                    // that passes the test adds 12 months, until the year guard in loadData
                    // returns early.
                    if (lastPosition+visibleItemCount>totalItemCount){
                        loadData();
                        Log.e("日期","加载更多");
                    }
                }

            }
        });
    }

    /**
     * Registered on the adapter in initRv and given the month index in monthList and the cell
     * index inside that month. A first click clears earlier marks and marks one day. A second
     * click marks the whole range, or leaves everything unchanged if the offset is too large.
     */
    @Override
    public void onMonthClick(int parentPos, int pos) {

        // Clicking the first picked cell again while a second pick is pending is ignored, so a
        // range never starts and ends on the same cell and the type 3 mark stays.
        if (!isFirstSelect && parentPos == firstSelectMonthPos && pos == firstSelectDatePos) {
            //如果用同一天点击两下  不做处理，重复点击可能会导致数据混乱
            return;
        }
        Log.e("日期：","选中位置为（"+parentPos+","+pos+")");
        // pos counts the leading blank cells, so it is a list index, not the day of month; the day
        // is read from the entity.
        MonthEntity selectMonthEntry = monthList.get(parentPos);
        DateEntity selectDateEntry = selectMonthEntry.getList().get(pos);
        int selectedYear = selectMonthEntry.getYear();
        int selectedMonth = selectMonthEntry.getMonth();
        int selectedDate = selectDateEntry.getDate();

        if (isFirstSelect) {
            //在第一次点击前对 data进行一次全盘清查处理
            resetSelect();

            // resetSelect has already fired OnUnSelect and cleared the stored positions, so
            // listeners see an unselect followed by this select.
            if (selectedListener!=null){
                selectedListener.onSelect();
            }

            firstSelectYear = selectedYear;
            firstSelectMonth = selectedMonth;
            firstSelectDate = selectedDate;
            Log.e("日期：", "第一次选中日期" + firstSelectYear + "年" + firstSelectMonth + "月" + firstSelectDate + "号");
            //显示选中时间控件
            selectDefault.setVisibility(GONE);
            selectLayout.setVisibility(VISIBLE);
            // The label shows a 1-based month, e.g. stored month 2 and day 5 become 3月5号.
            selectStart.setText(String.format("%d月%d号",firstSelectMonth+1,firstSelectDate));
            selectEnd.setTextColor(getResources().getColor(R.color.black_cc));
            selectEnd.setText("结束时间");
            //标记为第一次选中
            selectDateEntry.setType(3);
            // Only the clicked month is redrawn, now holding the type 3 cell.
            adapter.notifyItemChanged(parentPos);
            //将本次选择记录下来 (多次点击是无效果的)
            firstSelectMonthPos = parentPos;
            firstSelectDatePos = pos;
            //标志下次为第二次选中
            isFirstSelect = false;
        } else {
            //第二次点击日期时有很多种情况
            /**
             * 1、第一次没有选中直接点击
             */
            if (firstSelectMonthPos == -1 || firstSelectDatePos == -1) {
                //重置选中状态标志位
                isFirstSelect = true;
                // Reached when a second pick is expected but no first pick is stored; the click is
                // dropped and the next one counts as a first pick.
                return;
            }

            Log.e("日期：", "第二次选中日期" + selectedYear + "年" + selectedMonth + "月" + selectedDate + "号");
            //计算两次选中日期的天数差
            Date start  = new Date(firstSelectYear,firstSelectMonth,firstSelectDate);
            Date end  = new Date(selectedYear,selectedMonth,selectedDate);
            int dates = DateUtils.calcDayOffset(start,end);
            Log.e("日期","日期差为"+dates);
            // Offsets whose absolute value exceeds 29 are refused with a toast, so -30 is refused
            // and -29 accepted. isFirstSelect stays false, so the next click is again a second
            // pick paired with the same first day.
            if (Math.abs(dates)>29){
                Toast.makeText(getContext(), "查询周期不能超过30天", Toast.LENGTH_SHORT).show();
            }else{
                //记录第二次选中的日期
                secondSelectYear = selectedYear;
                secondSelectMonth = selectedMonth;
                secondSelectDate = selectedDate;
                //更新选择--------------------------------------------------
                int startMonthPos = firstSelectMonthPos;
                int endMonthPos = parentPos;
                int startDatePos = firstSelectDatePos;
                int endDatePos = pos;
                selectEnd.setTextColor(getResources().getColor(R.color.black));
                selectEnd.setText(String.format("%d月%d号",secondSelectMonth+1,secondSelectDate));
                // A negative offset means the second day is earlier, so it becomes the range
                // start, and the labels are rewritten to show the earlier day first.
                if (dates<0){
                    //第二次选中的日期较早，交换起止位置
                    startMonthPos = parentPos;
                    endMonthPos = firstSelectMonthPos;
                    startDatePos = pos;
                    endDatePos = firstSelectDatePos;

                    selectStart.setText(String.format("%d月%d号",secondSelectMonth+1,secondSelectDate));
                    selectEnd.setText(String.format("%d月%d号",firstSelectMonth+1,firstSelectDate));
                }
                // Within one month the cell indexes follow the days, so marking startDatePos to
                // endDatePos covers the range. No blank can fall inside it, because blanks only
                // precede day 1.
                if (startMonthPos == endMonthPos) {
                    //选择的两个日期在同一个月份中
                    List<DateEntity> dateEntitys = monthList.get(startMonthPos).getList();
                    for (int i = startDatePos; i <= endDatePos; i++) {
                        DateEntity dateEntity = dateEntitys.get(i);
                        if (i == startDatePos) {
                            //7 起始日期  6 截止日期  5 区间内日期
                            dateEntity.setType(7);
                        } else if (i == endDatePos) {
                            dateEntity.setType(6);
                        } else {
                            dateEntity.setType(5);
                        }
                    }
                    adapter.notifyItemChanged(startMonthPos);
                } else {
                    // The earlier date lies in the older month, which has the larger index, so the
                    // loop walks from endMonthPos up to startMonthPos. It marks the tail of the
                    // start month, the head of the end month and every day of the months between.
                    // Example: a range from the 25th two months back to the 3rd of this month
                    // touches indexes 0, 1 and 2.
                    for (int i = endMonthPos; i <= startMonthPos; i++) {
                        List<DateEntity> dateEntitys = monthList.get(i).getList();
                        if (i == startMonthPos) {
                            //到起始月
                            for (int j = startDatePos; j < dateEntitys.size(); j++) {
                                DateEntity dateEntity = dateEntitys.get(j);
                                if (j == startDatePos) {
                                    dateEntity.setType(7);
                                } else {
                                    dateEntity.setType(5);
                                }
                            }
                        } else if (i == endMonthPos) {
                            for (int j = 0; j <= endDatePos; j++) {
                                DateEntity dateEntity = dateEntitys.get(j);
                                //1表示empty对象，不处理
                                if (dateEntity.getType() == 1) {
                                    continue;
                                }
                                if (j == endDatePos) {
                                    dateEntity.setType(6);
                                } else {
                                    dateEntity.setType(5);
                                }
                            }
                        } else {
                            for (int j = 0; j < dateEntitys.size(); j++) {
                                DateEntity dateEntity = dateEntitys.get(j);
                                //1表示empty对象，不处理
                                if (dateEntity.getType() == 1) {
                                    continue;
                                }
                                dateEntity.setType(5);
                            }
                        }
                        adapter.notifyItemChanged(i);
                    }
                }
                //重设状态，记住第二次选中日期位置
                secondSelectMonthPos = parentPos;
                secondSelectDatePos = pos;
                // The range is complete, so the next click starts a new first pick, which first
                // clears this range through resetSelect.
                isFirstSelect = true;
            }

        }

    }

  /**
   * 清除选择状态
   */
    public void resetSelect(){
        // Hides the range labels and fires OnUnSelect on every call, even with nothing selected.
        // isFirstSelect false means only a first pick exists; true with stored positions means a
        // finished range.
        selectDefault.setVisibility(VISIBLE);
        selectLayout.setVisibility(GONE);
        if (selectedListener!=null){
            selectedListener.OnUnSelect();
        }
        //检查是否有选中的日期
        if (firstSelectMonthPos!=-1){
            if (!isFirstSelect){
                //还原第一次的选择
                DateEntity dateEntity = monthList.get(firstSelectMonthPos).getList().get(firstSelectDatePos);
                // Only this one cell carries a mark, so one cell is restored and one month
                // redrawn.
                dateEntity.setType(0);
                //刷新日历界面
                adapter.notifyItemChanged(firstSelectMonthPos);
                //无论有无第二次选择，是否是反方向选择  都在这里初始化 data
                firstSelectMonthPos = -1;
                firstSelectDatePos = -1;
                secondSelectMonthPos = -1;
                secondSelectDatePos = -1;
                // The pending first pick is dropped, so the next click counts as a first pick
                // again.
                isFirstSelect = true;
            }else{
                //还原两次选中之间的区间
                int startMonthPos = firstSelectMonthPos;
                int endMonthPos = secondSelectMonthPos;
                int startDatePos = firstSelectDatePos;
                // The positions are held in click order. The test below swaps them when the first
                // pick is the later date: it lies in a newer month (smaller index) or in the same
                // month at a larger cell index.
                int endDatePos = secondSelectDatePos;
                //第一次选中时间比较晚
                if (
                        (firstSelectMonthPos < secondSelectMonthPos)
                                ||
                                ((firstSelectMonthPos==secondSelectMonthPos &&firstSelectDatePos > secondSelectDatePos))
                ) {
                    //交换起止位置
                    startMonthPos = secondSelectMonthPos;
                    endMonthPos = firstSelectMonthPos;
                    startDatePos = secondSelectDatePos;
                    endDatePos = firstSelectDatePos;
                }
                // Types are cleared to 0 over exactly the cells onMonthClick marked, with the same
                // ranges and the same blank skipping, so blanks keep type 1.
                if (startMonthPos==endMonthPos){
                    //都在同一个月历
                    MonthEntity monthEntity = monthList.get(startMonthPos);
                    List<DateEntity> dateEntitys = monthEntity.getList();
                    //开始就是起始时间
                    for (int i=startDatePos;i<=endDatePos;i++){
                        DateEntity dateEntity = dateEntitys.get(i);
                        dateEntity.setType(0);
                    }
                    adapter.notifyItemChanged(startMonthPos);
                }else{
                    for (int i= endMonthPos;i<=startMonthPos;i++){
                        MonthEntity monthEntity = monthList.get(i);
                        List<DateEntity> dateEntitys = monthEntity.getList();
                        if (i==startMonthPos){
                            //到起始月
                            for (int j = startDatePos; j< dateEntitys.size(); j++){
                                DateEntity dateEntity = dateEntitys.get(j);
                                dateEntity.setType(0);
                            }
                        }else if (i==endMonthPos){
                            for (int j=0;j<=endDatePos;j++){
                                DateEntity dateEntity = dateEntitys.get(j);
                                //1表示empty对象，不处理
                                if (dateEntity.getType()==1){
                                    continue;
                                }
                                dateEntity.setType(0);
                            }
                        }else {
                            for (int j = 0; j< dateEntitys.size(); j++){
                                DateEntity dateEntity = dateEntitys.get(j);
                                //1表示empty对象，不处理
                                if (dateEntity.getType()==1){
                                    continue;
                                }
                                dateEntity.setType(0);
                            }
                        }
                        adapter.notifyItemChanged(i);
                    }
                }
                //无论有无第二次选择，是否是反方向选择  都在这里初始化 data
                firstSelectMonthPos = -1;
                // isFirstSelect is left unchanged because this branch only runs while it is true.
                firstSelectDatePos = -1;
                secondSelectMonthPos = -1;
                secondSelectDatePos = -1;
            }
        }
    }

    /**
     * 获取选择的时间区间
     * @return 选中的日期，未选中时为null
     */
    public String[] getSelectedDate(){
        // Returns null with no first pick. While only a first pick exists, or after a refused
        // second pick, it returns one yyyy-MM-dd string; for a range it returns two, earlier
        // first.
        String[] dates = null;
        if (firstSelectMonthPos==-1||firstSelectDatePos==-1){
            return null;
        }else if (secondSelectMonthPos==-1||secondSelectDatePos==-1){
            //只选中一天
            dates = new String[1];
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Calendar.set takes the stored 0-based month, so month 2 and day 5 format as that
            // year's 03-05; the time of day left by getInstance does not reach the formatted date.
            cal.set(firstSelectYear,firstSelectMonth,firstSelectDate);
            dates[0] = formatter.format(cal.getTime());
        }else{
            dates = new String[2];
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            //第一次选中日期
            cal.set(firstSelectYear,firstSelectMonth,firstSelectDate);
            dates[0] = formatter.format(cal.getTime());
            cal.set(secondSelectYear,secondSelectMonth,secondSelectDate);
            dates[1] = formatter.format(cal.getTime());
            // Same ordering test as in resetSelect: a first pick in a newer month, or at a later
            // cell of the same month, is the range end, so the strings are swapped to put the
            // earlier date first.
            if ((firstSelectMonthPos < secondSelectMonthPos) || (firstSelectMonthPos == secondSelectMonthPos && firstSelectDatePos > secondSelectDatePos)) {
                //第一次选中时间比较晚，两个字符串互换
                String temp = dates[0];
                dates[0] = dates[1];
                dates[1] = temp;
            }
        }
        return dates;


    }

    /**
     * One listener is kept; a later call replaces it, and null stops the notifications since every
     * call site checks for null.
     */
    public void setSelectedListener(DateSelectedListener listener){
        selectedListener = listener;
    }

}
