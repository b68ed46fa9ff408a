/*
 * Entry screen. It first deletes schedules created more than 30 days ago and saves what remains.
 * If the privacy terms are already agreed, it opens MainActivity after 500 ms. Otherwise
 * PrivacyDialog decides: agreeing stores the choice, starts the third-party SDKs and opens
 * MainActivity, and disagreeing closes the screen.
 */
package com.garsavia.richeng.ui;

import android.os.Handler;

import base.lib.core.util.CheckUtils;

import com.quaviren.founction.base.BaseActivity;
import com.garsavia.richeng.MainApplication;
import com.garsavia.richeng.R;
import com.garsavia.richeng.bean.CalendarEventBean;
import com.garsavia.richeng.config.PrivacyPrefs;
import com.garsavia.richeng.dialog.PrivacyDialog;
import com.garsavia.richeng.repository.ScheduleRepository;
import com.garsavia.richeng.util.DateUtils;

import java.util.Iterator;
import java.util.List;

public class SplashActivity extends BaseActivity {
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        //删除30天之前创建的日程
        long time = DateUtils.getTimeAfterDays(-30);
        List<CalendarEventBean> eventBeanList = ScheduleRepository.getSchedules();
        // The iterator's remove is used because removing from the list during a for-each loop
        // throws ConcurrentModificationException.
        for (Iterator<CalendarEventBean> it = eventBeanList.iterator(); it.hasNext(); ) {
            CalendarEventBean event = it.next();
            if (CheckUtils.isEmpty(event)) {
                continue;
            }
            // Any createTime below the cutoff is dropped, including 0 on a schedule that was never
            // stamped; null entries are skipped.
            if (event.getCreateTime() < time) {
                it.remove();
            }
        }
        // Saved even when nothing was removed.
        ScheduleRepository.saveSchedules(eventBeanList);

        if (PrivacyPrefs.isAgreed()) {
            //延迟后页面跳转
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openActivity(MainActivity.class, null);
                    finish();
                }
            }, 500);
        } else {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.show();
            dialog.setListener(new PrivacyDialog.PrivacyListener() {
                @Override
                public void onAgree() {
                    PrivacyPrefs.setAgreed(true);
                    // Needed at this point because MainApplication.onCreate skipped the SDK setup
                    // while the terms were not agreed.
                    MainApplication.getInstance().initThirdParty();
                    SplashActivity.this.openActivity(MainActivity.class, null);
                    SplashActivity.this.finish();
                }

                @Override
                public void onDisagree() {
                    SplashActivity.this.finish();
                }
            });
        }

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash within the delay must not open the main screen afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
