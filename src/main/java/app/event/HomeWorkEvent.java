/*
 * Carries one change of a homework submission. All three constructors set state, shwId and
 * submitType. The second also sets message and the third also sets result, so the field that was
 * not passed stays null.
 */
package app.event;

import com.brasavia.homework.dohomework.model.HomeWorkSubmitResultResponse;

/**
 * 作业提交状态变化，由 SubmitHomeWorkHelper 在 EventBus 上发出。
 * state: 0 默认（已清除）1 提交中 2 已提交 3 提交错误；submitType: 0 提交 1 保存 2 自动提交。
 */
public class HomeWorkEvent {
    public int state;
    public String shwId;
    public int submitType;
    /**
     * 提交错误时的提示
     */
    public String message;
    /**
     * 提交成功时服务端给出的成绩（订正提交时为 null）
     */
    public HomeWorkSubmitResultResponse.HomeWorkSubmitResult result;

    public HomeWorkEvent(int state, String shwId, int submitType) {
        this.state = state;
        this.shwId = shwId;
        this.submitType = submitType;
    }

    /**
     * The message and result constructors both chain to the first constructor, so the shared
     * fields are always set in one place.
     */
    public HomeWorkEvent(int state, String shwId, String message, int submitType) {
        this(state, shwId, submitType);
        this.message = message;
    }

    public HomeWorkEvent(int state, String shwId, HomeWorkSubmitResultResponse.HomeWorkSubmitResult result, int submitType) {
        this(state, shwId, submitType);
        this.result = result;
    }
}
