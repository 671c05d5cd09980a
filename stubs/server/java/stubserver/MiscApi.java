package stubserver;

final class MiscApi {
    private final StubServer s;
    private final State st;

    MiscApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
    }
}
