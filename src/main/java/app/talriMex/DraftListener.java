/*
 * A single-method callback that receives pathList as a raw, untyped List, plus an index into it.
 */
package app.talriMex;

import java.util.List;

/**
 * 资源上的草稿点击回调：资源里的图片路径与点中的图片位置
 */
public interface DraftListener {
    void onDraft(List pathList, int index);
}
