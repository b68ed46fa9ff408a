/*
 * Main schedule screen. It lists schedules from ScheduleRepository through ScheduleAdapter, edits
 * them in ScheduleEditView, and lets the user complete, move, delete, hide finished entries or
 * shake the device. Each change stores an action code in pendingAction and the target in
 * selectedEvent. dispatchAction then runs the change only when both calendar permissions are held;
 * otherwise onRequestPermissionsResult replays it after both are granted. Most paths end in
 * refreshList, which reloads the events field, rebinds the adapter, updates the empty view and
 * closes the editor. The accelerometer listener is registered in onResume and after saving, and
 * removed while the editor is open and in onPause.
 */
package com.garsavia.richeng.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.lib.core.storage.SpUtils;
import base.lib.core.util.AnimUtils;
import base.lib.core.util.CheckUtils;
import base.lib.core.util.ListUtils;
import base.lib.core.util.LogUtils;
import base.lib.core.util.ViewUtils;

import com.quaviren.founction.base.BaseActivity;
import com.garsavia.richeng.R;
import com.garsavia.richeng.adapter.ScheduleAdapter;
import com.garsavia.richeng.animator.ScheduleItemAnimator;
import com.garsavia.richeng.bean.CalendarEventBean;
import com.garsavia.richeng.repository.ScheduleRepository;
import com.garsavia.richeng.util.ScheduleSorter;
import com.garsavia.richeng.widget.ScheduleEditTimeView;
import com.garsavia.richeng.widget.ScheduleEditView;
import com.garsavia.richeng.widget.SlideRecyclerView;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, ScheduleEditView.ScheduleCallBack, SensorEventListener {
    private ScheduleAdapter adapter;
    private ImageView addButton;
    private ScheduleEditView scheduleEditView;
    /**
     * Runs the delayed shake job posted from onSensorChanged.
     */
    private Handler handler = new Handler();
    private TextView emptyView;
    private SlideRecyclerView recyclerView;
    private ScheduleEditTimeView timeEditView;
    private ImageView privacyButton;
    private ImageView seeButton;
    private CalendarEventBean selectedEvent;//选中的日历
    /**
     * 1 = add, 2 = update, 3 = complete, 4 = delete, 5 = move; read by dispatchAction, also when
     * it is replayed after a permission grant.
     */
    private int pendingAction;//待执行的动作
    private SensorManager sensorManager;//传感器管理者对象
    private Sensor accelerometer;//加速度

    /**
     * True from the first strong reading until the delayed shake job has finished, so a burst of
     * readings posts that job only once.
     */
    private boolean shaking;//是否摇晃
    private Vibrator vibrator = null;//震动
    /**
     * Kept in the same order as the adapter rows, because onDelete reads the schedule at the
     * tapped row position from this list.
     */
    private List<CalendarEventBean> events = new ArrayList<>();

    private void addSchedule(CalendarEventBean schedule) {
        LogUtils.log("MainActivity", "addSchedule");

        // The create time is stamped before the emptiness checks. A blank title stores nothing,
        // but refreshList still runs and so closes the editor.
        schedule.setCreateTime(System.currentTimeMillis());
        if (CheckUtils.isEmpty(schedule)) {
            return;
        }
        String title = schedule.getTitle();
        if (!CheckUtils.isEmpty(title)) {
            //交给仓库管理
            ScheduleRepository.addSchedule(schedule, events);
        }
        refreshList();
    }

    private void completeSchedule(CalendarEventBean schedule) {
        LogUtils.log("MainActivity", "completeSchedule");

        if (CheckUtils.isEmpty(schedule)) {
            return;
        }

        ScheduleRepository.completeSchedule(schedule, events);
        refreshList();
    }


    /**
     * 删除选中的日历
     */
    private void deleteSchedule(CalendarEventBean schedule) {
        LogUtils.log("MainActivity", "deleteSchedule");
        if (CheckUtils.isEmpty(schedule)) {
            return;
        }

        // Refreshes the adapter and empty view directly, so events is not reloaded from the
        // repository and the editor is not reset. As in refreshList, hidden finished schedules
        // do not count.
        ScheduleRepository.deleteSchedule(schedule, events);
        adapter.setData(events);
        updateEmptyState(!SpUtils.getBoolean("see_complete", true) ? ScheduleSorter.filterUnfinished(events) : events);
    }

    /**
     * Buttons hidden by openEditor come back 100 ms later, matching the 100 ms slide in
     * resetEditor. This runs after every add, update, complete or move, on each resume, and when
     * an edit is cancelled.
     */
    private void refreshList() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                seeButton.setVisibility(View.VISIBLE);
                privacyButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
            }
        }, 100L);

        //重新获取最新的数据
        events = ScheduleRepository.getSchedules();
        LogUtils.log("MainActivity", "list:" + events);

        adapter.setData(events);
        // Always returns to the top, because reloading can reorder the list.
        recyclerView.scrollToPosition(0);

        //是否显示已完成的
        boolean isSeeComplete = SpUtils.getBoolean("see_complete", true);
        // The empty view follows what is visible: with see_complete false and three stored
        // schedules that are all finished, the list is hidden and the empty view is shown even
        // though the adapter holds three items.
        updateEmptyState(!isSeeComplete ? ScheduleSorter.filterUnfinished(events) : events);
        resetEditor();
    }

    private void registerSensor() {
        //注册监听
        if (accelerometer != null) {
            // Nothing registers when the device has no accelerometer.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }

    }

    /**
     * Checks both calendar permissions. If either is denied, it asks for both with request code 1
     * on API 23 and above and returns false; the pending action then waits for
     * onRequestPermissionsResult.
     */
    private boolean checkCalendarPermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        int writeCalendar = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CALENDAR);
        int readCalendar = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CALENDAR);
        // Returns true only when both calendar permissions are granted.
        if (!(writeCalendar == PackageManager.PERMISSION_DENIED || readCalendar == PackageManager.PERMISSION_DENIED)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 1);
        }
        return false;
    }

    /**
     * 重置编辑器
     */
    private void resetEditor() {
        adapter.setEditing(false);
        scheduleEditView.reset();
        if (recyclerView.getTranslationY() > 0.0F) {
            AnimUtils.translateY(recyclerView, recyclerView.getTranslationY(), 0.0F, 100L);
        }
    }

    /**
     * The repository changes the schedule's position within events; the new order is then read
     * back through refreshList.
     */
    private void moveSchedule(CalendarEventBean schedule) {
        if (CheckUtils.isEmpty(schedule)) {
            return;
        }
        ScheduleRepository.moveSchedule(schedule, events);
        refreshList();
    }

    /**
     * A null schedule opens a blank editor, as the add button does. The shake listener is removed
     * so that a shake cannot rewrite the stored list while an edit is open.
     */
    private void openEditor(CalendarEventBean editSchedule) {
        unregisterSensor();
        adapter.setEditing(true);
        ViewUtils.setVisibility(emptyView, View.GONE);
        addButton.setVisibility(View.GONE);
        privacyButton.setVisibility(View.GONE);
        seeButton.setVisibility(View.GONE);
        scheduleEditView.showEdit();
        scheduleEditView.bindEvent(editSchedule);
    }

    /**
     * 切换显示为空状态
     *
     * @param events 要显示的日程
     */
    private void updateEmptyState(List<CalendarEventBean> events) {
        if (CheckUtils.isEmpty(adapter) || CheckUtils.isEmpty(events)) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void unregisterSensor() {
        if (sensorManager != null) {
            //取消注册
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * A null schedule only refreshes the list. Without permission nothing runs here, but
     * pendingAction and selectedEvent keep their values for the replay. An unknown code does
     * nothing.
     */
    private void dispatchAction(CalendarEventBean schedule) {
        if (CheckUtils.isEmpty(schedule)) {
            refreshList();
            return;
        }
        if (checkCalendarPermission()) {
            if (pendingAction == 1) {
                addSchedule(schedule);
            } else if (pendingAction == 2) {
                updateSchedule(schedule);
            } else if (pendingAction == 3) {
                completeSchedule(schedule);
            } else if (pendingAction == 5) {
                moveSchedule(schedule);
            } else if (pendingAction == 4) {
                deleteSchedule(schedule);
            }
        }
    }

    /**
     * Unlike add, this call does not pass events; a blank title skips storage but still refreshes
     * the list.
     */
    private void updateSchedule(CalendarEventBean schedule) {
        LogUtils.log("MainActivity", "updateSchedule");

        if (CheckUtils.isEmpty(schedule)) {
            return;
        }
        String title = schedule.getTitle();
        if (!CheckUtils.isEmpty(title)) {
            //交给仓库管理
            ScheduleRepository.updateSchedule(schedule);
        }
        refreshList();
    }

    /**
     * Called on every reading above the threshold, so a long shake vibrates many times even though
     * the data job runs only once.
     */
    private void vibrateOnce() {
        vibrator.vibrate(90L);
    }

    /**
     * Moves the list down to the editor's height over 100 ms, starting from wherever it currently
     * is.
     */
    @Override
    public void onHeightChanged(int height) {
        synchronized (MainActivity.class) {
            LogUtils.log("MainActivity", "height:" + height + "---" + recyclerView.getTranslationY());
            AnimUtils.translateY(recyclerView, recyclerView.getTranslationY(), height, 100L);
        }
    }

    /**
     * The listener is registered again first, because openEditor removed it. A null bean or a
     * blank title counts as a cancel and only refreshes the list.
     */
    @Override
    public void onSave(CalendarEventBean schedule) {
        LogUtils.log("MainActivity", "onEdit");
        registerSensor();
        if (CheckUtils.isEmpty(schedule) || CheckUtils.isEmpty(schedule.getTitle())) {
            refreshList();
            return;
        }

        selectedEvent = schedule;

        // An unfinished schedule is added when it has no id and updated otherwise. A finished one
        // skips both; the current events list is saved as it is and the list is reloaded.
        if (!schedule.isFinish()) {
            if (CheckUtils.isEmpty(schedule.getId())) {
                pendingAction = 1;
            } else {
                pendingAction = 2;
                LogUtils.log("MainActivity", "更新");
            }
            dispatchAction(schedule);
        } else {
            ScheduleRepository.saveSchedules(events);
            refreshList();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_add:    //增加
                openEditor(null);
                break;
            case R.id.im_see://查看
                // Holds the value before the toggle. The adapter, the empty view and the stored
                // preference all take the opposite value. For example, true becomes false, so only
                // unfinished rows are counted, the icon becomes ic_no_complete and false is saved.
                boolean isSeeComplete = SpUtils.getBoolean("see_complete", true);
                LogUtils.log("MainActivity", "value:" + isSeeComplete);
                adapter.setShowComplete(!isSeeComplete);
                adapter.notifyDataSetChanged();
                if (!CheckUtils.isEmpty(adapter)) {
                    if (isSeeComplete) {
                        List<CalendarEventBean> unfinished = ScheduleSorter.filterUnfinished(adapter.getData());
                        LogUtils.log("MainActivity", "list:" + unfinished);
                        LogUtils.log("MainActivity", "getData:" + adapter.getData());
                        updateEmptyState(unfinished);
                    } else {
                        LogUtils.log("MainActivity", "getData:" + adapter.getData());
                        updateEmptyState(adapter.getData());
                    }
                }
                seeButton.setImageResource(isSeeComplete ? R.drawable.ic_no_complete : R.drawable.ic_see_complete);
                SpUtils.putBoolean("see_complete", !isSeeComplete);
                break;
            case R.id.im_privacy_policy:    //政策
                Bundle bundle = new Bundle();
                bundle.putString("url", getString(R.string.url_agreement));
                openActivity(CommonWebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭震动
        vibrator.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterSensor();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            LogUtils.log("MainActivity", "onRequestPermissionsResult" + grantResults);
            // Both results must be granted, at indexes 0 and 1 in the order they were requested.
            // If either is refused, the stored action is dropped and nothing changes.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                dispatchAction(selectedEvent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从系统服务中获取传感器管理者
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //通过传感器管理者获取加速场传感器
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            registerSensor();
        }
        // Also the first load of the list after initData has created the adapter.
        refreshList();
    }

    //重力感应
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (Math.abs(x) > 20 || Math.abs(y) > 20 || Math.abs(z) > 20) {
                LogUtils.log("MainActivity", "x:" + x + "y:" + y + "z:" + z);
                vibrateOnce();
                if (!shaking) {
                    shaking = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<CalendarEventBean> scheduleList = ScheduleRepository.getSchedules();
                            for (CalendarEventBean schedule : scheduleList) {
                                if (CheckUtils.isEmpty(schedule) || schedule.isDoudong()) {
                                    continue;
                                }
                                schedule.setDoudong(true);
                            }
                            events = ScheduleSorter.sort(scheduleList);
                            ScheduleRepository.saveSchedules(events);
                            MainActivity.this.refreshList();
                            shaking = false;
                        }
                    }, 500L);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // The key is read as it is spelled. Changing it would read the default true and seed
        // again, and saveSchedules would replace the stored list with the seeds.
        boolean isFirstUse = SpUtils.getBoolean("frist_use",true);
        if(isFirstUse) {
            List<CalendarEventBean> seedList = new ArrayList<>();
            String[] list = getResources().getStringArray(R.array.array_schedule);
            if(!CheckUtils.isEmpty(list)) {
                for( int i=0;i<list.length;i++) {
                    // Seeds get time 0 and their array index as id, and only the last entry is
                    // created as finished.
                    CalendarEventBean bean = ScheduleRepository.createSchedule(list[i],0L,i==list.length-1, 0,0,i+"");
                    try {
                        // Blocks the calling thread for 100 ms per entry, so a five-item array
                        // delays setup by half a second.
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    seedList.add(bean);
                }
            }
            ScheduleRepository.saveSchedules(seedList);
            SpUtils.putBoolean("frist_use",false);
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);   //震动
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScheduleAdapter(this);

        RecyclerView.ItemAnimator animator = new ScheduleItemAnimator();
        animator.setAddDuration(100L);
        animator.setRemoveDuration(100L);
        recyclerView.setItemAnimator(animator);
        adapter.setItemListener(new ScheduleAdapter.ItemListener() {
            @Override
            public void onDelete(int position) {
                pendingAction = 4;
                CalendarEventBean schedule = ListUtils.get(events, position);
                if (CheckUtils.isEmpty(schedule)) {
                    return;
                }
                selectedEvent = schedule;
                dispatchAction(selectedEvent);
            }

            @Override
            public void onFinishChanged(CalendarEventBean schedule) {
                selectedEvent = schedule;
                pendingAction = schedule.isFinish() ? 3 : 2;
                dispatchAction(selectedEvent);
            }

            @Override
            public void onEdit(CalendarEventBean schedule) {
                openEditor(schedule);
            }

            @Override
            public void onMove(CalendarEventBean schedule) {
                pendingAction = 5;
                selectedEvent = schedule;
                dispatchAction(selectedEvent);
            }
        });
        recyclerView.setAdapter(adapter);

        boolean isSeeComplete = SpUtils.getBoolean("see_complete", true);
        // Adapter, icon and preference start from the same stored value; onClick keeps them in
        // step afterwards.
        adapter.setShowComplete(isSeeComplete);
        adapter.notifyDataSetChanged();
        seeButton.setImageResource(isSeeComplete ? R.drawable.ic_see_complete : R.drawable.ic_no_complete);
    }


    @Override
    protected void initView() {
        timeEditView = findViewById(R.id.scheduleEditTime);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.rcv);
        addButton = findViewById(R.id.im_add);
        scheduleEditView = findViewById(R.id.scheduleEdit);
        addButton.setOnClickListener(this);
        scheduleEditView.setScheduleEditTimeView(timeEditView);
        scheduleEditView.setScheduleEditCallBack(this);

        seeButton = findViewById(R.id.im_see);
        privacyButton = findViewById(R.id.im_privacy_policy);
        seeButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);

        Beta.checkUpgrade(false, false);
    }
}
