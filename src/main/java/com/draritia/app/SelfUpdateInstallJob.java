/*
 * Runs as a scheduled job that installs a downloaded APK whose path and version code come from the
 * job extras. Before installing, it checks that the file exists, that the version is higher than
 * the installed one, that the device is on Android S or later, that the app may request installs,
 * and that no other install is running. If every check passes, the install is handed to the
 * single-thread executor. `onStartJob` then returns true, so the job stays open until the install
 * callback calls `jobFinished`.
 */
package com.draritia.app;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PersistableBundle;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Installs a downloaded self-update APK in the background when the job runs.
 * Only proceeds when the APK is newer than the installed version and the app
 * may request package installs.
 */
public final class SelfUpdateInstallJob extends JobService {

    /**
     * One worker thread runs installs in order, one at a time. The field is static, so every job
     * instance shares the same queue.
     */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor();

    @Override
    public final boolean onStartJob(final JobParameters params) {
        final PersistableBundle extras = params.getExtras();
        final String path = extras.getString("path");
        final File apk = path != null ? new File(path) : null;
        final long versionCode = extras.getLong("versionCode");

        if (apk == null || !apk.isFile()) return false;

        // The `Long.MAX_VALUE` default makes the check below fail if the package lookup throws. In
        // that case nothing gets installed.
        long currentVc = Long.MAX_VALUE;
        try {
            PackageInfo pi = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            // Before Android P, only the int `versionCode` field exists.
            currentVc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? pi.getLongVersionCode() : pi.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        // Same or older builds are rejected. For example, an APK with version code 41 over an
        // installed 41 returns false, which ends the job without work.
        if (versionCode <= currentVc) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !getPackageManager().canRequestPackageInstalls()) return false;
        if (UpdateHelper.isBusy(this)) {
            // Don't start a second install while another one is in progress.
            return false;
        }

        executor.execute(() -> {
            UpdateHelper.commit(this, apk, versionCode,
                    "Auto-installing", "Example App is updating…",
                    false, ')',
                    new UpdateHelper.TxCallback() {
                        @Override
                        public void onComplete(boolean installed,
                                               Throwable error) {
                            // Passing false asks for no reschedule, whatever the install outcome
                            // or error.
                            jobFinished(params, false);
                        }
                    });
        });
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule if the job is stopped. Nothing here stops
        // the commit already queued on the executor.
        return true;
    }

}
