package stubserver;

final class QuestionApi {
    private final StubServer s;
    private final State st;

    QuestionApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
    }
}
