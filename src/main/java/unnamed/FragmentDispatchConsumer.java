package unnamed;

public final class FragmentDispatchConsumer implements ObjectConsumer {
    public final int kind;
    public final FragmentHostActivity host;

    public FragmentDispatchConsumer(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.host = baseActivity;
    }

    @Override // unnamed.ObjectConsumer
    public final void accept(Object obj) {
        // Kind 0 and every other value take branches that make the same call on the fragment host.
        switch (this.kind) {
            case 0:
                // configuration changed
                this.host.mFragments.noteStateChanged();
                break;
            default:
                // new intent received
                this.host.mFragments.noteStateChanged();
                break;
        }
    }
}
