/*
 * A single-method callback. dataList is marked non-null, so implementers can read it without a
 * null check.
 */
package app.talriMex;

import androidx.annotation.NonNull;

import com.brasavia.homework.dohomework.model.HomeWorkDraftBean;

import java.util.List;

/**
 * 草稿本页面返回：保存后的草稿与当前页
 */
public interface DraftPageListener {
    void onCallBack(@NonNull List<HomeWorkDraftBean> dataList, int imageIndex);
}
