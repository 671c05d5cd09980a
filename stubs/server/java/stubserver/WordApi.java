package stubserver;

final class WordApi {
    private final StubServer s;
    private final State st;

    WordApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
    }
}
