/*
 * Runs one self-update under Robolectric and prints what each stage leaves behind. The install job
 * starts for a file one versionCode above the installed build. The held installer session is then
 * answered with success, and a package-replaced broadcast follows. Between stages it prints the
 * session id, the stored last_status, whether the job finished and the notifications on show.
 * HeldInstallerSession keeps the commit's status sender, so the success answer comes through the
 * app's own PendingIntent.
 */
package com.draritia.app;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.os.PersistableBundle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs the self-update once in Robolectric, doing only the host's part, and prints what each step
 * left. Started by name from the README; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HeldInstallerSession.class)
public class SelfUpdateExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The installed versionCode; the job is given one more than this so that its version check
        // lets it through.
        long installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0)
                .getLongVersionCode();
        File apk = new File(app.getCacheDir(), "update.apk");
        // Only the file's existence and bytes matter here: the held session's commit just keeps
        // the status sender and installs nothing.
        Files.write(apk.toPath(), ("update of " + app.getPackageName()).getBytes());
        // Without this permission the job declines to start, as SelfUpdateTest checks.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        PersistableBundle extras = new PersistableBundle();
        extras.putString("path", apk.getPath());
        extras.putLong("versionCode", installed + 1);
        // The job reads its inputs through getExtras, so a mock returning this bundle stands in
        // for parameters built by the scheduler.
        JobParameters params = mock(JobParameters.class);
        when(params.getExtras()).thenReturn(extras);
        SelfUpdateInstallJob job = Robolectric.setupService(SelfUpdateInstallJob.class);
        System.out.println("job started for versionCode " + (installed + 1) + " over " + installed
                + ": " + job.onStartJob(params));
        // get() blocks until this empty task has run on the job's executor, before the session is
        // looked up.
        SelfUpdateInstallJob.executor.submit(() -> { }).get();

        // The job's commit created this installer session, and its id is also the id of the
        // install notification.
        int id = app.getPackageManager().getPackageInstaller().getMySessions().get(0).getSessionId();
        System.out.println("session id: " + id);
        printNotifications(notifications);

        // Sends a success status through the PendingIntent the app committed with, then idles the
        // main looper so the status receiver runs.
        HeldInstallerSession.answer(app, id, PackageInstaller.STATUS_SUCCESS);
        System.out.println("last_status: " + app.getSharedPreferences("self_update",
                Context.MODE_PRIVATE).getString("last_status", null));
        System.out.println("job finished: " + shadowOf(job).getIsJobFinished());
        printNotifications(notifications);

        // The broadcast the system sends once this package has been updated; idling the looper
        // runs its receiver before the prints.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after package replaced, last_status: " + app.getSharedPreferences(
                "self_update", Context.MODE_PRIVATE).getString("last_status", null));
        printNotifications(notifications);
    }

    /**
     * Prints how many notifications are active, then each posted notification's title and text.
     */
    private static void printNotifications(NotificationManager notifications) {
        System.out.println("notifications showing: " + notifications.getActiveNotifications().length);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("  " + n.extras.getString(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
