/*
 * Builds a tabbed screen of student homework lists. initViews connects a ViewPager to
 * StuHomeWorkListFragmentAdapter and a MagicIndicator title bar, chooses exam or homework mode
 * from the global flag that launch sets, and opens on the tab passed in the intent. Selecting a
 * page forces that fragment to refresh. Picking a subject pushes the new subject id to each
 * fragment whose id differs and reloads it, and a LoginEvent refreshes the user header and reloads
 * every fragment. The activity registers on EventBus in initViews, unregisters in onDestroy, and
 * records a point report on entry and on exit.
 */
package com.brasavia.homework.stuhomeworklist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasavia.common.config.AppFlags;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.subjecthelper.SubjectPopupHelper;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.TitleNavigatorAdapter;
import com.brasavia.homework.R;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkListFragmentAdapter;
import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;
import com.brasavia.homework.stuhomeworklist.view.HeadPopupView;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.LogUtils;

import event.LoginEvent;

import app.flags.DebugFlags;

import io.reactivex.disposables.Disposable;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.orientation.ScreenOrientationManager;

/**
 * Hosts the student's homework tabs. Whether it runs as homework or as cloud exam is read from the
 * global DebugFlags that launch sets; the exit report reads the intent extra instead.
 */
public class StuHomeWorkListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private CommonHeaderView headerView;
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private TextView subjectText;
    private LinearLayout userLayout;
    private ImageView avatarView;
    private TextView userNameView;
    private StuHomeWorkListFragmentAdapter fragmentAdapter;
    private PopupWindow popupWindow;
    private HeadPopupView headPopupView;
    private SubjectPopupHelper subjectPopupHelper;
    /**
     * Last subject chosen in the popup, passed back to showSubjectPop as its last argument; null
     * until the first pick.
     */
    private String subjectId;
    /**
     * Holds the school-config request started in onResume; while it is still live, a later
     * onResume returns without starting another.
     */
    private Disposable configDisposable;

    /**
     * @param open_value 打开模块
     */
    public static void launch(Context context, int open_value, boolean isExamination) {
        // The flag must be set before the activity starts. initViews reads it back,
        // so it follows whichever launch call ran last.
        DebugFlags.INSTANCE.setFeatureEnabled(!isExamination);
        Intent intent = new Intent(context, StuHomeWorkListActivity.class);
        intent.putExtra("INTENT_OPEN_POSITION", open_value);
        intent.putExtra("INTENT_HOMEWORK_EXAMINATION", isExamination); // 是否云考试
        context.startActivity(intent);
    }

    /**
     * Opens on the first tab in homework mode, which gives the three-tab adapter.
     */
    public static void launchHomework(Context context) {
        launch(context, 0, false);
    }

    /**
     * Opens on the first tab in cloud-exam mode, which gives the two-tab adapter.
     */
    public static void launchExamination(Context context) {
        launch(context, 0, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stu_home_work_list;
    }

    @Override
    protected void initViews() {
        headerView = findViewById(R.id.mHeaderView);
        viewPager = findViewById(R.id.hwListViewPager);
        indicator = findViewById(R.id.hwListIndicator);
        subjectText = findViewById(R.id.tv_subject);
        userLayout = findViewById(R.id.layout_user);
        avatarView = findViewById(R.id.iv_avatar);
        userNameView = findViewById(R.id.tv_user_name);
        subjectText.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        subjectText.setOnClickListener(this);


        headerView.setListener(v -> {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        });

        // Built before refreshUserInfo and the orientation observer run, because both write into
        // this popup's views.
        headPopupView = new HeadPopupView(this);
        if (!DebugFlags.INSTANCE.getFeatureEnabled()) {
            headerView.setTitle("云考试");
        }
        // 1、获取数据Adapter
        fragmentAdapter = new StuHomeWorkListFragmentAdapter(this, getSupportFragmentManager(),
                !DebugFlags.INSTANCE.getFeatureEnabled());


        // 3、为ViewPager设置adapter
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(this);
        // With at most three pages, a limit of two keeps every page attached once built, so
        // switching tabs does not destroy a fragment.
        viewPager.setOffscreenPageLimit(2);

        // 4、顶部指示器TitleNavigatorAdapter
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setBackgroundColor(getResources().getColor(R.color.color_background_white));
        commonNavigator.setAdjustMode(true);
        // Titles come from the adapter, so in exam mode the indicator shows two titles that match
        // the two pages.
        TitleNavigatorAdapter titleNavigatorAdapter = new TitleNavigatorAdapter(viewPager, fragmentAdapter.getTabTitles());
        commonNavigator.setAdapter(titleNavigatorAdapter);
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll in step with the pager in both directions.
        ViewPagerHelper.bind(indicator, viewPager);
        // subscribeLoginEvent only receives events after this call; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // In student mode the user header is hidden and a back button is shown; otherwise the
        // header is shown and the back button hidden.
        if (AppFlags.StudentFlags.studentMode) {
            userLayout.setVisibility(View.GONE);
            headerView.setBackVisible(true);
        } else {
            userLayout.setVisibility(View.VISIBLE);
            headerView.setBackVisible(false);
        }

        refreshUserInfo();

        // A long press logs the current user name and consumes the event, so no click follows.
        userLayout.setOnLongClickListener(view -> {
            LogUtils.INSTANCE.logUserInfo(StuUserHelper.getUserName());
            return true;
        });

        // A missing extra gives tab 0; ViewPager clamps a value beyond the page count to the last
        // page.
        int openPosition = getIntent() != null ?
                getIntent().getIntExtra("INTENT_OPEN_POSITION", 0) : 0;

        viewPager.setCurrentItem(openPosition);

        // The entry report is paired with an exit report in onDestroy, chosen by the intent extra.
        if (DebugFlags.INSTANCE.getFeatureEnabled()) {
            PointNormal.save("0007");
        } else {
            PointNormal.save("0067");
        }

        // Bound to this activity's lifecycle. Each lock-state change rewrites the popup's switch
        // text and icon and reapplies the orientation to this activity, and LiveData replays the
        // latest value, if one was set, when the activity becomes active.
        ScreenOrientationManager.lockedState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean locked) {
                LogUtils.log("ScreenOrientationHelper", locked);
                if (locked) {
                    headPopupView.getTvSwitch().setText(R.string.screen_portrait);
                    headPopupView.getIvSwitch().setBackgroundResource(R.mipmap.icon_shupin_blue);
                } else {
                    headPopupView.getTvSwitch().setText(R.string.screen_landscape);
                    headPopupView.getIvSwitch().setBackgroundResource(R.mipmap.icon_heng_blue);
                }
                ScreenOrientationManager.applyOrientation(StuHomeWorkListActivity.this);
            }
        });
    }

    /**
     * Reads the name and avatar from StuUserHelper on each call. An empty name shows a login
     * prompt in the header but is copied unchanged into the popup, and Glide shows the home avatar
     * as placeholder and on a failed load, cropped to a circle.
     */
    public void refreshUserInfo() {
        headPopupView.getTvUserName().setText(StuUserHelper.getUserName());

        if (!TextUtils.isEmpty(StuUserHelper.getUserName())) {
            userNameView.setText(StuUserHelper.getUserName());
        } else {
            userNameView.setText("请登录");
        }
        // Glide加载
        Glide.with(this).asBitmap().load(StuUserHelper.getAvatarUrl())
                .placeholder(R.mipmap.home_avatar)
                .error(R.mipmap.home_avatar)
                .apply(new RequestOptions().circleCrop())
                .into(avatarView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_subject) {
            // Created on the first subject tap and reused for later taps.
            if (subjectPopupHelper == null) {
                subjectPopupHelper = new SubjectPopupHelper();
            }
            View anchor = findViewById(R.id.tv_subject);

            // Only fragments whose subject differs get the new id and a reload with (true, false),
            // so picking the current subject again reloads nothing; the callback returns null
            // because it implements a Kotlin function type.
            subjectPopupHelper.showSubjectPop(this, anchor, bean -> {
                subjectId = bean.getId();
                subjectText.setText(bean.getSubject_name());
                for (StuHomeWorkListFragment fragment : fragmentAdapter.getFragments()) {
                    if (!TextUtils.equals(bean.getId(), fragment.getSubjectId())) {
                        fragment.setSubjectId(bean.getId());
                        fragment.refreshData(true, false);
                    }
                }
                return null;
            }, subjectId);
        } else if (id == R.id.layout_user) {
            headPopupView.j0(v);
        }
    }


    @Override
    public void onDestroy() {
        // Logs the stack of whatever triggered destruction.
        LogUtils.log("onDestroy", "StuHomeWorkListActivity", Log.getStackTraceString(new Throwable()));
        super.onDestroy();
        // The check avoids an unregister call when the activity was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A homework launch records 0008 here and an exam launch records 0070, even if another
        // launch has since changed the global flag.
        if (!getIntent().getBooleanExtra("INTENT_HOMEWORK_EXAMINATION", false)) {
            PointNormal.save("0008");
        } else {
            PointNormal.save("0070");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The size check skips a position the fragment list does not hold; otherwise the selected
        // tab reloads each time it is selected.
        if (fragmentAdapter != null && fragmentAdapter.getFragments().size() > position) {
            fragmentAdapter.getFragments().get(position).forceRefresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Outside student mode each resume requests the school configs again. Both callbacks are
        // empty, so the subscription only serves to stop overlapping requests.
        if (!AppFlags.StudentFlags.studentMode) {
            if (configDisposable != null && !configDisposable.isDisposed()) {
                return;
            }
            configDisposable = SchoolConfigHelper.requestAllConfigs().subscribe(list -> {
            }, e -> {
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes a showing popup and drops the reference.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();// 隐藏窗口
                popupWindow = null;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs on the main thread, so views are updated directly; every fragment reloads with (false,
     * false), while a subject change passes true first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeLoginEvent(LoginEvent event) {
        refreshUserInfo();
        if (fragmentAdapter != null) {
            for (StuHomeWorkListFragment fragment : fragmentAdapter.getFragments()) {
                fragment.refreshData(false, false);
            }
        }
    }
}
