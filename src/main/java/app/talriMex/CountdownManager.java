/*
 * Tracks homework items by shw id and counts their deadlines down with a one-second tick on the
 * main thread. getInstance creates the single instance, whose constructor starts the tick. Each
 * pass adds 1000 to elapsedMillis and sets remaining seconds to (end timestamp − elapsedMillis) /
 * 1000. Listeners get per-item text and an auto-submit signal at position rowNum − 1, and expired
 * items leave the map. getCountdownText and getRemainingMillis reuse the same elapsedMillis.
 */
package app.talriMex;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.orientation.DraftRepository;

import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 作业截止倒计时管理（单例）
 */
public class CountdownManager {

    // 用于计算剩余时间的毫秒值，每秒累加 1000
    public long elapsedMillis = 0;
    // HomeWorkListBean集合
    private ConcurrentHashMap<String, HomeWorkListBean> beanMap = new ConcurrentHashMap<>();
    /**
     * Primary gets the main duration text and is the only one told when a non-auto-submit item
     * expires; secondary gets the bottom text.
     */
    private CountdownListener primaryListener;
    private CountdownListener secondaryListener;

    /**
     * The first pass is posted a second later on the main looper, so ticks and the listener calls
     * they make run on the main thread.
     */
    private CountdownManager() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                elapsedMillis += 1000;
                Iterator<Map.Entry<String, HomeWorkListBean>> iterator = beanMap.entrySet().iterator();
                while (iterator.hasNext()) {

                    HomeWorkListBean bean = iterator.next().getValue();

                    // Skipped items keep their old remaining time, but elapsedMillis has still
                    // advanced, so the next computation catches up.
                    if (primaryListener == null && secondaryListener == null) {
                        continue;
                    }
                    // -1 is the expiry mark set below, so such an item is not announced again.
                    if (bean.getRemainingTime() < 0) {
                        continue;
                    }
                    // Truncates to whole seconds: end 905000 with elapsedMillis 5000 gives 900,
                    // which is not above 900, so the text is "15:00" plus the suffix.
                    bean.setRemainingTime((bean.getEndTimeStamp() - elapsedMillis) / 1000);

                    if (bean.getIsAutoSubmit() == 1) {
                        String durationText = "不允许迟交";
                        String countDownBottomText = "";
                        if (bean.getRemainingTime() <= 0) {
                            bean.setRemainingTime(-1);
                            countDownBottomText = "已到截止时间，自动提交";
                            if (primaryListener != null) {
                                primaryListener.onAutoSubmit(bean.getShwId(), bean.getRowNum() - 1);
                            }
                            if (secondaryListener != null) {
                                secondaryListener.onAutoSubmit(bean.getShwId(), bean.getRowNum() - 1);
                            }
                            // Iterator removal is allowed mid-iteration on ConcurrentHashMap and
                            // stops onAutoSubmit repeating on later ticks.
                            iterator.remove();
                        } else if (bean.getRemainingTime() > 900) { //大于十五分钟不显示倒计时
                            countDownBottomText = "";
                        } else {

                            durationText = String.format(Locale.getDefault(), "%02d:%02d", bean.getRemainingTime() / 60, bean.getRemainingTime() % 60);
                            countDownBottomText = durationText + "后将自动提交";
                            durationText = durationText + "后截止";
                        }
                        if (primaryListener != null) {
                            primaryListener.onCountdownTick(durationText, bean.getShwId(), bean.getRowNum() - 1);
                        }
                        if (secondaryListener != null) {
                            secondaryListener.onCountdownTick(countDownBottomText, bean.getShwId(), bean.getRowNum() - 1);
                        }
                    } else {

                        // There is no tick text here; only primaryListener hears of expiry.
                        if (bean.getRemainingTime() <= 0) {
                            bean.setRemainingTime(-1);
                            if (primaryListener != null) {
                                primaryListener.onAutoSubmit(bean.getShwId(), bean.getRowNum() - 1);
                            }
                            iterator.remove();
                        }
                    }
                }
                // Reposted after every pass, even when there are no items or listeners.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private static CountdownManager instance;

    /**
     * The inner check under the lock stops a racing thread from building a second instance and
     * starting a second tick loop.
     */
    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取 {@link app.orientation.DraftRepository#parseInt} 对 value 的结果与 minimum 中的较大值。
     *
     * @param value   待解析的字符串
     * @param minimum 最小值
     * @return 不小于 minimum 的数值
     */
    public static int maxOfParsedValue(String value, int minimum) {
        // For example, a parsed value of 3 with minimum 5 gives 5.
        return Math.max(minimum, DraftRepository.parseInt(value));
    }

    public void addBean(HomeWorkListBean bean) {

        // A repeated shw id replaces the earlier item; a null id throws NullPointerException from
        // ConcurrentHashMap.
        beanMap.put(bean.getShwId(), bean);
    }

    public String getCountdownText(HomeWorkListBean bean) {
        // Writes the recomputed seconds back to the bean. Only unsubmitted, non-repulsed
        // auto-submit items get text; zero, negative and over-900 values all give the fixed
        // no-late text.
        bean.setRemainingTime((bean.getEndTimeStamp() - elapsedMillis) / 1000);
        String durationText = "";
        if (bean.getIsAutoSubmit() == 1 && bean.getIsSubmit() == 0 && bean.getIsRepulse() != 1) {
            if (bean.getRemainingTime() <= 0) {
                durationText = "不允许迟交";
            } else if (bean.getRemainingTime() > 900) { //大于十五分钟不显示倒计时
                durationText = "不允许迟交";
            } else {

                durationText = String.format(Locale.getDefault(), "%02d:%02d", bean.getRemainingTime() / 60, bean.getRemainingTime() % 60);
                durationText = durationText + "后截止";
            }

        }
        return durationText;
    }

    /**
     * 当前作业截止倒计时剩余毫秒数；无需倒计时时返回 -1。
     */
    public long getRemainingMillis(HomeWorkListBean bean) {
        // Not truncated to seconds, and negative after the deadline: end 905000 with elapsedMillis
        // 5000 gives 900000.
        if (bean == null || bean.getIsAutoSubmit() != 1) {
            return -1;
        }
        return bean.getEndTimeStamp() - elapsedMillis;
    }

    /**
     * 清空所有作业 Bean
     */
    public void clearBeans() {
        beanMap.clear();
    }

    /**
     * 移除 shw id 对应的作业 Bean
     */
    public void removeBean(String shwId) {

        // Keys are unique, so at most one entry is removed; a null shwId matches none.
        Iterator<Map.Entry<String, HomeWorkListBean>> iterator = beanMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HomeWorkListBean> entry = iterator.next();
            String key = entry.getKey();
            if (TextUtils.equals(key, shwId)) {

                iterator.remove();
            }
        }
    }

    public interface CountdownListener {
        void onCountdownTick(String msg, String id, int position);

        void onAutoSubmit(String id, int position);
    }

    public void setSecondaryListener(CountdownListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public void setPrimaryListener(CountdownListener primaryListener) {
        this.primaryListener = primaryListener;
    }
}
