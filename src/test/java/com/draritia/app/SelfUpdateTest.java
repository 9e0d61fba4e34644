/*
 * Tests the self-update flow through its entry points: the install job started with a path and
 * versionCode bundle, status broadcasts on the app's SELF_UPDATE_STATUS action, and the
 * package-replaced broadcast. Results are read back from the self_update preferences, the
 * installer's session list, the posted notifications and the started activities.
 * HeldInstallerSession keeps each commit pending, so a test decides when and how the installer
 * answers. deliver() instead sends a hand-built status straight to the receiver, with no job or
 * session behind it unless the test made one.
 */
package com.draritia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.os.PersistableBundle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HeldInstallerSession.class)
public class SelfUpdateTest {
    /**
     * commit builds its status action from the package name plus ".SELF_UPDATE_STATUS", so this
     * string matches only while the test app's package is com.draritia.app.
     */
    private static final String STATUS = "com.draritia.app.SELF_UPDATE_STATUS";

    private Application app;
    private SharedPreferences prefs;
    private PackageInstaller installer;
    private NotificationManager notifications;
    private File apk;
    /**
     * What onStartJob returned in the last startJob call; false means the job declined to run.
     */
    private boolean started;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("self_update", Context.MODE_PRIVATE);
        installer = app.getPackageManager().getPackageInstaller();
        notifications = app.getSystemService(NotificationManager.class);
        apk = new File(app.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
        // Grants the install permission that the job checks; one test withdraws it to see the job
        // decline.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Static state of the app outlives a test in Robolectric's sandbox.
        UpdateSession.sessions.clear();
        UpdateSession.sessionsById.clear();
    }

    /** Runs the job as the JobScheduler does and waits for its install thread. */
    private SelfUpdateInstallJob startJob(String path, long versionCode) throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("path", path);
        extras.putLong("versionCode", versionCode);
        JobParameters params = mock(JobParameters.class);
        when(params.getExtras()).thenReturn(extras);
        SelfUpdateInstallJob job = Robolectric.setupService(SelfUpdateInstallJob.class);
        started = job.onStartJob(params);
        // get() returns only once this empty task has run on the job's executor, and the
        // assertions follow it.
        SelfUpdateInstallJob.executor.submit(() -> { }).get();
        return job;
    }

    private int onlySessionId() {
        // Requiring exactly one session makes a stray or duplicate session fail the test instead
        // of being picked silently.
        assertEquals(1, installer.getMySessions().size());
        return installer.getMySessions().get(0).getSessionId();
    }

    private void deliver(Intent intent) {
        // setPackage limits the broadcast to this app's receivers; idling the main looper runs
        // them before the caller asserts.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Mirrors the extras the installer puts on its status intent: the session id and a STATUS_*
     * code.
     */
    private static Intent status(int sessionId, int status) {
        return new Intent(STATUS).putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId)
                .putExtra(PackageInstaller.EXTRA_STATUS, status);
    }

    @Test
    public void installJobCommitsTheApkToAnInstallerSession() throws Exception {
        // The tests expect versionCode 2 to be newer than the test app's installed build and 1 not
        // to be.
        startJob(apk.getPath(), 2);
        assertTrue(started);
        int id = onlySessionId();
        PackageInstaller.SessionInfo info = installer.getSessionInfo(id);
        assertEquals(app.getPackageName(), info.getAppPackageName());
        // commit records the session under "session_" plus its id, holding the one-character state
        // the job passes, expected here to be ")".
        assertEquals(")", prefs.getString("session_" + id, null));
        // commit posts its ongoing notification under the session id, so that id finds it.
        assertEquals("Auto-installing", shadowOf(notifications).getNotification(id)
                .extras.getString("android.title"));
    }

    @Test
    public void installJobSkipsMissingApkOldVersionAndBusyInstaller() throws Exception {
        // Four separate reasons to decline, tried in turn: a missing file, versionCode 1, no
        // permission to request installs, and an existing "session_" record, which makes isBusy
        // true.
        startJob(new File(app.getCacheDir(), "missing.apk").getPath(), 2);
        assertFalse(started);
        startJob(apk.getPath(), 1);
        assertFalse(started);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        startJob(apk.getPath(), 2);
        assertFalse(started);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        prefs.edit().putString("session_9", "p").apply();
        startJob(apk.getPath(), 2);
        assertFalse(started);
        // No declined start may leave an installer session behind.
        assertTrue(installer.getMySessions().isEmpty());
    }

    @Test
    public void installerSuccessEndsTheJob() throws Exception {
        SelfUpdateInstallJob job = startJob(apk.getPath(), 2);
        int id = onlySessionId();
        // The held commit now answers through the app's own status PendingIntent, as the system
        // installer would.
        HeldInstallerSession.answer(app, id, PackageInstaller.STATUS_SUCCESS);
        assertEquals("success", prefs.getString("last_status", null));
        // The receiver stores the session that the last status came from, taken from
        // EXTRA_SESSION_ID.
        assertEquals(id, prefs.getInt("last_status_session", -1));
        assertTrue(shadowOf(job).getIsJobFinished());
        // clearSession drops both the record and the notification, which shares the session's id.
        assertFalse(prefs.contains("session_" + id));
        assertNull(shadowOf(notifications).getNotification(id));
    }

    @Test
    public void cancelledSessionStatusIsIgnored() {
        // No job or session exists for id 5, so only the receiver's handling of a cancelled id is
        // exercised.
        UpdateSession.cancelledIds.add(5);
        prefs.edit().putString("session_5", "p").apply();
        deliver(status(5, PackageInstaller.STATUS_SUCCESS));
        // The cancelled session's record is still removed, even though its status is not stored.
        assertFalse(prefs.contains("session_5"));
        assertFalse(prefs.contains("last_status"));
        // The id is used once: the next status for it is stored.
        deliver(status(5, PackageInstaller.STATUS_SUCCESS));
        assertEquals("success", prefs.getString("last_status", null));
    }

    /**
     * Builds a resolvable activity in the given package; the flags decide whether its app counts
     * as a system app.
     */
    private static ResolveInfo resolveInfo(String packageName, int flags) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = packageName;
        ri.activityInfo.name = packageName + ".InstallStart";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.flags = flags;
        return ri;
    }

    @Test
    public void pendingUserActionWithoutSessionOpensOnlyASystemInstaller() {
        Intent other = new Intent("com.example.CONFIRM_INSTALL");
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // Both actions resolve, but only the second resolves to an app flagged FLAG_SYSTEM.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(other, resolveInfo("com.example", 0));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(confirm,
                resolveInfo("com.android.packageinstaller", ApplicationInfo.FLAG_SYSTEM));

        deliver(status(7, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, other));
        // The confirm intent resolves to a non-system app, so nothing is started, yet the pending
        // state "p" and the status are still stored.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("p", prefs.getString("session_7", null));
        assertEquals("pendingUserAction", prefs.getString("last_status", null));

        // The same status with an intent that resolves to the system installer starts the resolved
        // component.
        deliver(status(7, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.packageinstaller.InstallStart", opened.getComponent().getClassName());
        // The receiver is not an activity, so the started intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pendingUserActionKeepsTheJobRunningUntilAFinalStatus() throws Exception {
        SelfUpdateInstallJob job = startJob(apk.getPath(), 2);
        int id = onlySessionId();
        // pendingUserAction is not final: the record turns to "p" and the install notification
        // goes away, but the job keeps running.
        deliver(status(id, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra("com.draritia.app.extra.LAUNCH_CONFIRM", false));
        assertEquals("p", prefs.getString("session_" + id, null));
        assertNull(shadowOf(notifications).getNotification(id));
        assertFalse(shadowOf(job).getIsJobFinished());

        // Only this final status, sent through the held commit, finishes the job.
        HeldInstallerSession.answer(app, id, PackageInstaller.STATUS_SUCCESS);
        assertTrue(shadowOf(job).getIsJobFinished());
    }

    @Test
    public void refusedSilentInstallRecordsTheBuild() throws Exception {
        SelfUpdateInstallJob job = startJob(apk.getPath(), 2);
        int id = onlySessionId();
        // Abandoning first leaves the installer with no live session for the id, as after a real
        // abort, before the aborted status with SILENT set arrives.
        installer.abandonSession(id);
        deliver(status(id, PackageInstaller.STATUS_FAILURE_ABORTED)
                .putExtra("com.draritia.app.extra.SILENT", true));
        // The refusal is stored against Build.FINGERPRINT, next to the status name "aborted" and a
        // silent-refused flag.
        assertEquals(Build.FINGERPRINT, prefs.getString("silent_refused_on", null));
        assertEquals("aborted", prefs.getString("last_status", null));
        assertTrue(prefs.getBoolean("last_status_silent_refused", false));
        assertTrue(shadowOf(job).getIsJobFinished());
    }

    @Test
    public void packageReplacedClearsStatusAndNotifiesWithAStoredTitle() {
        // With relaunch set, the replaced broadcast clears last_status and relaunch, then posts
        // notification 7302 titled with relaunch_title.
        prefs.edit().putString("last_status", "success").putBoolean("relaunch", true)
                .putString("relaunch_title", "Updated").apply();
        deliver(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertFalse(prefs.contains("last_status"));
        assertFalse(prefs.contains("relaunch"));
        assertEquals("Updated", shadowOf(notifications).getNotification(7302)
                .extras.getString("android.title"));

        notifications.cancelAll();
        // Without a stored title, relaunch is still cleared but no notification is posted.
        prefs.edit().putBoolean("relaunch", true).remove("relaunch_title").apply();
        deliver(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertFalse(prefs.contains("relaunch"));
        assertNull(shadowOf(notifications).getNotification(7302));
    }
}
