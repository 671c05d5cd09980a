package event;

/**
 * 作业到截止时间自动提交：作答页在交卷前发出。
 */
public class AutoSubmitEvent {
}
