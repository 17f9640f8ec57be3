package app.update;

public final class UpdateResultListener implements lb.a_2 {

    public final UpdateNotifier host;

    public UpdateResultListener(UpdateNotifier notifier) {
        host = notifier;
    }

    @Override
    public final void a(ib.c_2 state) {
        if (state.c() == 11)
            host.showSnackbar();
    }
}
