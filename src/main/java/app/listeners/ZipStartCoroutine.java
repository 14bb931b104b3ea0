package app.listeners;

/**
 * Coroutine body that sets up the permission helper with the application context, then starts
 * ZipFilesCoroutine for the same activity and path.
 */
public final class ZipStartCoroutine extends v7.i_2 implements C7.p_2 {
    public final com.example.smartswitchaws.view.activities.ZipActivity activity;
    public final String path;

    public ZipStartCoroutine(com.example.smartswitchaws.view.activities.ZipActivity zipActivity, String str, t7.c_2 continuation) {
        super(2, continuation);
        this.activity = zipActivity;
        this.path = str;
    }

    @Override
    public final t7.c_2 create(Object obj, t7.c_2 continuation) {
        return new ZipStartCoroutine(this.activity, this.path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ZipStartCoroutine) create((M7.B_2) obj, (t7.c_2) obj2)).invokeSuspend(p7.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSingletons = u7.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.l0(obj);
        com.example.smartswitchaws.view.activities.ZipActivity zipActivity = this.activity;
        app.permissions.ContactPermissionRequester.initialize(zipActivity.getApplicationContext());

        String str = this.path;

        app.dispatchers.CoroutineContextElement element = M7.M_2.a;
        // ZipFilesCoroutine gets a null continuation when built here. This body returns unit right
        // after this line.
        M7.E_2.s(M7.E_2.b(app.dispatchers.DispatcherHolder.dispatcher), null, new ZipFilesCoroutine(zipActivity, str, null), 3);

        return p7.w_2.a;
    }
}
