package stubserver;

final class MessageApi {
    private final StubServer s;
    private final State st;

    MessageApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
    }
}
