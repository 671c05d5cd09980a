package stubserver;

final class ReportApi {
    private final StubServer s;
    private final State st;

    ReportApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
    }
}
