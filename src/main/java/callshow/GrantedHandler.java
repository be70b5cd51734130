package callshow;

import com.blankj.utilcode.util.PermissionUtils;

/** Runs the call-show task once the write-settings request comes back. */
public class GrantedHandler implements PermissionUtils.SimpleCallback {

    private final CallShowVideoTask mTask;

    public GrantedHandler(CallShowVideoTask task) {
        mTask = task;
    }

    @Override
    public void onGranted() {
        // Each outcome runs the task exactly once.
        mTask.run(true);
    }

    @Override
    public void onDenied() {
        // A denial still runs the task, so the caller's callback hears false.
        mTask.run(false);
    }
}
