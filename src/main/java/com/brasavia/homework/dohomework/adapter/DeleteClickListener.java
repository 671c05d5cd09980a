/*
 * Click handler for a delete action that asks for confirmation first, passing itself to the
 * confirm callback so the adapter and answer bean it holds are reachable there.
 */
package com.brasavia.homework.dohomework.adapter;

import android.view.View;

import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.drabelia.mkbase.view.DialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final HomeWorkQuestionItemImageViewAdapt adapter;
    final HomeWorkAnswerResBean bean;

    DeleteClickListener(HomeWorkQuestionItemImageViewAdapt adapt, HomeWorkAnswerResBean bean) {
        this.adapter = adapt;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Nothing is removed in this method; the dialog uses the adapter's context, and any
        // follow-up is left to the confirm listener.
        DialogHelper.showConfirmDialog(adapter.context, "删除后不可恢复，确定删除吗？", "确定", new DeleteConfirmListener(this));
    }
}
