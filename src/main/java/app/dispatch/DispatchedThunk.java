/*
 * Runs one of many unrelated zero-argument tasks, chosen by an integer kind fixed at construction,
 * against a single target object that each branch casts to the type it needs. invoke switches on
 * kind and returns either the branch's computed value or the shared unit value for branches that
 * only have side effects; computed values include a database helper, a device id string, a
 * BigInteger, a serial descriptor and a list of class-path roots. The larger branches restore
 * persisted messages and schedule them at their highest priority, read the zip central directories
 * of class-path jars, register listeners on session, attribution and user-id objects, and turn
 * referrer data into deeplinks. Some branches cooperate through fields of shared objects: the
 * referrer reply branch sets a communicator's o before calling n, while the pending-callback
 * branch calls n only while o is null, and the deeplink branches share launcher.g and launcher.i.
 * Every throwable leaves invoke unchanged through sneakyThrow.
 */
package app.dispatch;

import X6.L_2;
import X6.M_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import androidx.lifecycle.O;
import androidx.lifecycle.Z_2;

import c7.A_2;
import c7.E_2;
import c7.H_2;
import c7.S_2;
import c7.z_2;

import ir.dorravo.UserIdProvider_Provider;
import ir.dorravo.analytics.UserAttributesHolder_Provider;
import ir.dorravo.analytics.di.Session_Provider;
import ir.dorravo.analytics.messaging.User;
import ir.dorravo.attribution.AttributionManager_Provider;
import ir.dorravo.attribution.DeeplinkLauncher_Provider;
import ir.dorravo.internal.messaging.message.MessageRestoreException;
import ir.dorravo.internal.messaging.message.StoredMessage;
import ir.dorravo.referrer.ReferrerData;
import ir.dorravo.referrer.cafebazaar.communicators.broadcast.ClientReceiver;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import l6.w_2;

import r4.C_2;

import retrofit2.Call;

/**
 * Kind values 0 to 26 each have their own branch; any other value, negative or larger, falls to
 * the default branch, which casts target to x5.b_2.
 */
public final class DispatchedThunk extends z6.h_2 implements y6.a {
   /**
    * Set once in the constructor and never changed; it alone decides which branch invoke runs, so
    * it must agree with the runtime type of target or that branch's cast throws
    * ClassCastException.
    */
   public final int kind;
   /**
    * Receiver or input for the selected branch; a null value only gets through where the branch
    * allows it, as in kind 6, where a null intent matches no action.
    */
   public final Object target;

   /**
    * Stores both values without checking them, so a mismatched kind and target shows up only when
    * invoke runs.
    */
   public DispatchedThunk(Object target, int kind) {
      super(0);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      // The whole switch sits in one try, so a checked exception from any branch, such as an
      // IOException from the zip reading in kind 14, leaves through sneakyThrow unchanged rather
      // than wrapped.
      try {
         // Shared return value for every branch that only has side effects.
         k6.u_2 unit = k6.u_2.a;
         Object target = this.target;
         switch (this.kind) {
         case 0:
            return ((C1.u_2) target).b();
         case 1: {
            E5.d_2 scheduler = (E5.d_2) target;
            w5.c_2 store = scheduler.a_2;
            SharedPreferences preferences = store.b;
            v5.b_2 priority;
            // restores persisted messages and picks the highest priority among them
            try {
               // Every stored key is a candidate message; the size of this set goes into the log
               // text and decides whether every entry was broken.
               Set keys = preferences.getAll().keySet();
               // brokenKeys gathers keys whose data failed to parse; messages gathers the parsed
               // ones, in the set's iteration order.
               ArrayList brokenKeys = new ArrayList<>();
               ArrayList messages = new ArrayList<>();
               if (keys.size() > 0) {
                  // Priority only moves up from WHENEVER: a message replaces it just when its
                  // priority compares greater, so the result is the highest priority among the
                  // parsed messages, or WHENEVER if none is higher.
                  priority = v5.b_2.WHENEVER;
                  for (String key : (Set<String>) keys) {
                     String data = preferences.getString(key, "");
                     // A value that is null or fails the l0 test is skipped: it is neither parsed,
                     // counted nor marked broken.
                     if (data != null && !I6.n_2.l0(data)) {
                        StoredMessage message;
                        try {
                           // Parsing goes through store.c; a null result is simply not added or
                           // counted.
                           message = (StoredMessage) store.c.b(data);
                        } catch (Exception parseError) {
                           // Only IOException and the moshi exception type mark an entry as
                           // broken; any other exception is rethrown, reaches the outer catch,
                           // abandons the whole restore and schedules nothing.
                           if (!(parseError instanceof IOException)
                                 && !(parseError instanceof com.squareup.moshi.t_2)) {
                              throw parseError;
                           }
                           u5.f_2.f.o("EventStore", "Unable to recover persisted message", parseError,
                                 new k6.e_2("Message Data", data));
                           z6.g_2.e(key, "key");
                           // The key is remembered so it can be reported through store.e once the
                           // log line is written.
                           brokenKeys.add(key);
                           message = null;
                        }
                        if (message != null) {
                           messages.add(message);
                           String type = message.a.a;
                           // store.f keeps per-type counts that are added to here, not reset; e.g.
                           // an existing count of 2 for a type becomes 3 after one more message of
                           // that type.
                           LinkedHashMap counts = store.f;
                           Integer count = (Integer) counts.get(type);
                           counts.put(type, (count == null ? 0 : count.intValue()) + 1);
                           if (message.b.compareTo(priority) > 0) {
                              priority = message.b;
                           }
                        }
                     }
                  }
                  // store.h receives every parsed message and store.j every message id; since
                  // store.j is a Set, repeated ids collapse into one.
                  store.h.addAll(messages);
                  Set ids = store.j;
                  ArrayList messageIds = new ArrayList<>(l6.l_2.V(messages, 10));
                  for (StoredMessage message : (ArrayList<StoredMessage>) messages) {
                     messageIds.add(message.a.b);
                  }
                  ids.addAll(messageIds);
                  g2.e_2 logger = u5.f_2.f;
                  // The count in this text is keys.size(), which includes skipped and broken
                  // entries, not only the messages restored.
                  String logMessage = "Restored " + keys.size() + " pending messages, will schedule with priority "
                        + priority;
                  // Groups messages by type in first-seen order so the log carries one (type,
                  // count) pair per type; e.g. types A, B, A give A=2 then B=1.
                  LinkedHashMap groups = new LinkedHashMap<>();
                  for (Object item : messages) {
                     String type = ((StoredMessage) item).a.a;
                     Object group = groups.get(type);
                     if (group == null) {
                        group = new ArrayList<>();
                        groups.put(type, group);
                     }
                     ((List) group).add(item);
                  }
                  ArrayList typeCounts = new ArrayList<>(groups.size());
                  for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                     Object type = entry.getKey();
                     Integer count = ((List) entry.getValue()).size();
                     typeCounts.add(new k6.e_2(type, count));
                  }
                  logger.b("EventStore", logMessage,
                        new k6.e_2[] {new k6.e_2("Message Types", w_2.C0(typeCounts))});
                  for (String brokenKey : (ArrayList<String>) brokenKeys) {
                     // Each broken key is posted as an F5.a event on store.e, one event per key.
                     store.e.d(new F5.a(brokenKey));
                  }
                  // If every key failed to parse, nothing is scheduled; e.g. 3 keys with 3 broken
                  // gives null, while 3 keys with 1 broken and 2 parsed keeps the higher priority
                  // of those 2. Skipped keys do not count as broken, so if every key was skipped
                  // the priority stays WHENEVER and an event is still posted.
                  if (brokenKeys.size() == keys.size()) {
                     priority = null;
                  }
               } else {
                  // No stored keys means there is nothing to schedule.
                  priority = null;
               }
            } catch (Exception error) {
               // Any failure outside the per-message parse handling is logged wrapped in
               // MessageRestoreException and cancels scheduling for this run.
               u5.f_2.f.e("Event", new MessageRestoreException("Restoring messages failed", error));
               priority = null;
            }
            if (priority != null) {
               E5.a event = new E5.a(priority);
               // The event carries the chosen priority and is posted on scheduler.i; it is the
               // branch's only effect outside the store.
               scheduler.i.d(event);
            }
            return unit;
         }
         case 2:
            // Passes the v5.a class to s5.g_2.a and returns whatever it yields.
            return ((s5.g_2) target).a(v5.a.class);
         case 3: {
            I1.g_2 factory = (I1.g_2) target;
            String name = factory.n;
            Context context = factory.m;
            SQLiteOpenHelper helper;
            // A non-null name and factory.p are both needed to place the database under the
            // no-backup directory; e.g. name app.db becomes the absolute path of
            // noBackupFilesDir/app.db.
            if (name != null && factory.p) {
               File noBackupFilesDir = context.getNoBackupFilesDir();
               z6.g_2.e(noBackupFilesDir, "context.noBackupFilesDir");
               String databaseName = factory.n;
               String absolutePath = new File(noBackupFilesDir, databaseName).getAbsolutePath();
               B1.v_2 reference = new B1.v_2(14);
               C0.q_2 callback = factory.o;
               boolean openFlag = factory.q;
               helper = new I1.f_2(context, absolutePath, reference, callback, openFlag);
            } else {
               B1.v_2 reference = new B1.v_2(14);
               C0.q_2 callback = factory.o;
               boolean openFlag = factory.q;
               String databaseName = factory.n;
               helper = new I1.f_2(context, databaseName, reference, callback, openFlag);
            }
            // Write-ahead logging is set from factory.s on the helper in both paths, before it is
            // returned.
            helper.setWriteAheadLoggingEnabled(factory.s);
            return helper;
         }
         case 4:
            // Reads Settings.Secure.ANDROID_ID through the content resolver of target.a and passes
            // the string through I6.o_2.L.
            return I6.o_2.L(Settings.Secure.getString(((g6.d_2) target).a.getContentResolver(), Settings.Secure.ANDROID_ID));
         case 5:
            // Returns the location system service as a plain Object; the caller must cast it.
            return ((K5.e_2) target).a_2.getSystemService(Context.LOCATION_SERVICE);
         case 6:
            // Hands one intent to every communicator registered in ClientReceiver.a_2; the action
            // check is repeated for each communicator though it depends only on the intent.
            for (R5.a communicator : (ArrayList<R5.a>) ClientReceiver.a_2) {
               communicator.getClass();
               Intent intent = (Intent) target;
               // Only this one action is handled; any other action, or a null intent, leaves every
               // communicator untouched.
               if (z6.g_2.a(intent == null ? null : intent.getAction(), "com.farsitel.bazaar.referrer.get")) {
                  Bundle bundleExtra = intent.getBundleExtra("response");
                  // A missing response extra becomes an empty Bundle, so this branch never leaves
                  // o null and the kind 8 branch will then skip its callback.
                  if (bundleExtra == null) {
                     bundleExtra = new Bundle();
                  }
                  communicator.o = bundleExtra;
                  // o is assigned before n is invoked, so n runs with the response already stored.
                  communicator.n.invoke();
               }
            }
            return unit;
         case 7: {
            Q1.i_2 version = (Q1.i_2) target;
            // Packs three values into one BigInteger with m shifted by 64, n by 32 and o in the
            // low bits; e.g. m=1, n=2, o=3 gives 2^64 + 2*2^32 + 3 = 18446744082299486211. Each
            // value stays in its own slot only while n and o fit in 32 bits and are not negative.
            return BigInteger.valueOf(version.m).shiftLeft(32).or(BigInteger.valueOf(version.n)).shiftLeft(32)
                  .or(BigInteger.valueOf(version.o));
         }
         case 8: {
            R5.a communicator = (R5.a) target;
            // Runs n only while o is still null, that is, before the kind 6 branch has stored a
            // response.
            if (communicator.o == null) {
               communicator.n.invoke();
            }
            return unit;
         }
         case 9: {
            File file = (File) ((K5.c_2) target).invoke();
            // The value v6.c_2.w0 gives for the file must equal preferences_pb; anything else
            // throws IllegalStateException naming the file.
            if (!v6.c_2.w0(file).equals("preferences_pb")) {
               String message = "File extension for file: " + file
                     + " does not match required extension for Preferences file: preferences_pb";
               throw new IllegalStateException(message);
            }
            // The absolute form is what N2.i_2.i receives, so a relative file is resolved against
            // the working directory first.
            File absoluteFile = file.getAbsoluteFile();
            z6.g_2.e(absoluteFile, "file.absoluteFile");
            return N2.i_2.i(absoluteFile);
         }
         case 10:
            ((S5.a) target).o = null;
            return unit;
         case 11: {
            V6.f_2 descriptor = (V6.f_2) target;
            // Passes the descriptor together with its own j field to M_2.c.
            return M_2.c(descriptor, descriptor.j);
         }
         case 12: {
            // Builds a descriptor with the fixed serial name kotlin.Unit, kind V6.h_2.k and an
            // empty type parameter list; the builder action wraps the L_2 target.
            V6.h_2 structureKind = V6.h_2.k;
            V6.e_2[] typeParameters = new V6.e_2[0];
            L_2 serializer = (L_2) target;
            Function1 builderAction = new F4.b_2(serializer, 3);
            z6.g_2.f(builderAction, "builder");
            if (I6.n_2.l0("kotlin.Unit")) {
               throw new IllegalArgumentException("Blank serial names are prohibited");
            }
            if (structureKind.equals(V6.h_2.h)) {
               throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
            }
            V6.a builder = new V6.a("kotlin.Unit");
            // The builder action runs before elementCount is read, so the count covers every
            // element it added; the builder itself is also handed to the descriptor.
            builderAction.invoke(builder);
            int elementCount = builder.b.size();
            List parameters = l6.i_2.R0(typeParameters);
            return new V6.f_2("kotlin.Unit", structureKind, elementCount, parameters, builder);
         }
         case 13:
            return O.f((Z_2) target);
         case 14: {
            ClassLoader loader = (ClassLoader) target;
            // An empty resource name lists this loader's class-path roots; only URLs with the file
            // protocol become (file system, path) pairs, and the rest are dropped.
            Enumeration<URL> resources = loader.getResources("");
            z6.g_2.e(resources, "getResources(\"\")");
            Iterable directoryUrls = Collections.list(resources);
            z6.g_2.e(directoryUrls, "list(this)");
            ArrayList roots = new ArrayList<>();
            for (URL url : (Iterable<URL>) directoryUrls) {
               z6.g_2.e(url, "it");
               k6.e_2 pair;
               if (!z6.g_2.a(url.getProtocol(), "file")) {
                  pair = null;
               } else {
                  A_2 fileSystem = c7.s_2.a_2;
                  // URL.toURI can throw URISyntaxException, which leaves invoke through
                  // sneakyThrow.
                  URI uri = url.toURI();
                  E_2 path = N2.i_2.i(new File(uri));
                  pair = new k6.e_2(fileSystem, path);
               }
               if (pair != null) {
                  roots.add(pair);
               }
            }
            // Each manifest URL found marks a jar on the class path, and its text is used to
            // locate the jar file itself.
            Enumeration<URL> manifests = loader.getResources("META-INF/MANIFEST.MF");
            z6.g_2.e(manifests, "getResources(\"META-INF/MANIFEST.MF\")");
            Iterable manifestUrls = Collections.list(manifests);
            z6.g_2.e(manifestUrls, "list(this)");
            ArrayList jarRoots = new ArrayList<>();
            for (URL url : (Iterable<URL>) manifestUrls) {
               z6.g_2.e(url, "it");
               String urlString = url.toString();
               z6.g_2.e(urlString, "toString()");
               k6.e_2 pair;
               jar: {
                  // Only URLs starting with jar:file: are handled; e.g.
                  // jar:file:/libs/a.jar!/META-INF/MANIFEST.MF gives the substring from index 4 up
                  // to the '!', which is file:/libs/a.jar.
                  if (I6.v_2.b0(urlString, "jar:file:", false)) {
                     int separatorIndex = I6.n_2.n0(6, urlString, "!");
                     // A result of -1 from n0 leaves pair null and the manifest is skipped.
                     if (separatorIndex != -1) {
                        String fileUri = urlString.substring(4, separatorIndex);
                        z6.g_2.e(fileUri, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                        URI uri = URI.create(fileUri);
                        E_2 zipPath = N2.i_2.i(new File(uri));
                        A_2 fileSystem = c7.s_2.a_2;
                        z6.g_2.f(fileSystem, "fileSystem");
                        // The handle opened here is given to u7.h_2.g on the success path after
                        // the zip file system is built, and on the failure path in the finally
                        // below.
                        z_2 fileHandle = fileSystem.e(zipPath);
                        Throwable failure;
                        failed: {
                           H_2 source;
                           Throwable readError;
                           readFailed: {
                              long offset;
                              int diskNumber;
                              int centralDirectoryDisk;
                              long entryCount;
                              long totalEntryCount;
                              eocdFound: {
                                 try {
                                    // The search starts 22 bytes before the end of the file, and a
                                    // file shorter than that is rejected; e.g. size 100 gives
                                    // offset 78 and scanLimit max(78 - 65536, 0) = 0, so every
                                    // offset from 78 down to 0 may be tried.
                                    offset = fileHandle.j() - 22;
                                    if (offset < 0L) {
                                       String message = "not a zip: size=" + fileHandle.j();
                                       throw new IOException(message);
                                    }
                                    long scanLimit = Math.max(offset - 65536L, 0L);
                                    // scans backwards for the end of central directory record
                                    do {
                                       // A fresh source is opened at each candidate offset; when
                                       // the value matches, it stays open and is read further
                                       // below.
                                       source = c7.b_2.c(fileHandle.n(offset));
                                       try {
                                          // On a match the next four 16-bit fields are read and
                                          // masked with 0xffff so values above 32767 stay
                                          // positive.
                                          if (source.j() == 101010256) {
                                             diskNumber = source.p() & 0xffff;
                                             centralDirectoryDisk = source.p() & 0xffff;
                                             entryCount = source.p() & 0xffff;
                                             totalEntryCount = source.p() & 0xffff;
                                             break eocdFound;
                                          }
                                       } catch (Throwable scanError) {
                                          readError = scanError;
                                          break readFailed;
                                       }
                                       // A non-matching source is closed before stepping back one
                                       // byte, so at most one scan source is open at a time.
                                       source.close();
                                       offset--;
                                    } while (offset >= scanLimit);
                                    // Reaching this line means no signature turned up anywhere in
                                    // the scanned window.
                                    throw new IOException("not a zip: end of central directory signature not found");
                                 } catch (Throwable error) {
                                    failure = error;
                                    break failed;
                                 }
                              }
                              int commentLength;
                              L4.z_2 record;
                              try {
                                 // Archives whose two entry counts differ, or whose disk numbers
                                 // are not 0, are rejected as spanned.
                                 if (entryCount != totalEntryCount || diskNumber != 0 || centralDirectoryDisk != 0) {
                                    throw new IOException("unsupported zip: spanned");
                                 }
                                 source.skip(4L);
                                 // After skipping 4 bytes, the directory offset is read as an
                                 // unsigned 32-bit value through the 0xffffffffL mask; e.g. a
                                 // stored int of -1 becomes 4294967295.
                                 long eocdDirectoryOffset = source.j() & 0xffffffffL;
                                 commentLength = source.p() & 0xffff;
                                 record = new L4.z_2(commentLength, entryCount, eocdDirectoryOffset);
                                 // The comment bytes are consumed after the record is built; the
                                 // record keeps the comment length, entry count and offset as
                                 // read.
                                 source.v(commentLength);
                              } catch (Throwable error) {
                                 readError = error;
                                 break readFailed;
                              }
                              long index;
                              zip64Checked: {
                                 H_2 locatorSource;
                                 try {
                                    source.close();
                                    // The zip64 locator is looked for 20 bytes before the
                                    // end-of-directory record; when that position is 0 or less the
                                    // check is skipped and the 32-bit record stays in use.
                                    long locatorOffset = offset - 20;
                                    // index later serves as the entry loop counter, so it is set
                                    // to 0 here, before any path can reach that loop.
                                    index = 0L;
                                    if (locatorOffset <= 0L) {
                                       break zip64Checked;
                                    }
                                    locatorSource = c7.b_2.c(fileHandle.n(locatorOffset));
                                 } catch (Throwable error) {
                                    failure = error;
                                    break failed;
                                 }
                                 // reads the zip64 end of central directory record when its locator is present
                                 zip64Done: {
                                    Throwable locatorError;
                                    locatorFailed: {
                                       H_2 zip64Source;
                                       try {
                                          // Any other value at the locator position means no zip64
                                          // data; the locator source is still given to u7.h_2.g
                                          // below.
                                          if (locatorSource.j() != 117853008) {
                                             break zip64Done;
                                          }
                                          int locatorDisk = locatorSource.j();
                                          long zip64RecordOffset = locatorSource.n();
                                          // The locator must report exactly one disk and disk 0,
                                          // otherwise the archive is rejected as spanned.
                                          if (locatorSource.j() != 1 || locatorDisk != 0) {
                                             throw new IOException("unsupported zip: spanned");
                                          }
                                          zip64Source = c7.b_2.c(fileHandle.n(zip64RecordOffset));
                                       } catch (Throwable error) {
                                          locatorError = error;
                                          break locatorFailed;
                                       }
                                       try {
                                          // The zip64 record must start with its own signature; a
                                          // mismatch throws with both values formatted by
                                          // d7.b_2.c.
                                          int signature = zip64Source.j();
                                          if (signature != 101075792) {
                                             String message = "bad zip: expected "
                                                   + d7.b_2.c(101075792) + " but was "
                                                   + d7.b_2.c(signature);
                                             throw new IOException(message);
                                          }
                                          // After skipping 12 bytes, the two disk numbers and two
                                          // 64-bit entry counts are read; the counts must agree
                                          // and both disks must be 0.
                                          zip64Source.skip(12L);
                                          int zip64DiskNumber = zip64Source.j();
                                          int zip64CentralDirectoryDisk = zip64Source.j();
                                          long zip64EntryCount = zip64Source.n();
                                          if (zip64EntryCount != zip64Source.n() || zip64DiskNumber != 0
                                                || zip64CentralDirectoryDisk != 0) {
                                             throw new IOException("unsupported zip: spanned");
                                          }
                                          zip64Source.skip(8L);
                                          long zip64DirectoryOffset = zip64Source.n();
                                          // Another 8 bytes were skipped before the 64-bit
                                          // directory offset; this record replaces the 32-bit one
                                          // but keeps its comment length.
                                          record = new L4.z_2(commentLength, zip64EntryCount, zip64DirectoryOffset);
                                       } catch (Throwable error) {
                                          // The nested rethrow hands the zip64 source and the
                                          // error to u7.h_2.g, and whatever comes out is routed to
                                          // locatorFailed.
                                          try {
                                             throw error;
                                          } catch (Throwable rethrown) {
                                             try {
                                                u7.h_2.g(zip64Source, error);
                                                throw rethrown;
                                             } catch (Throwable closeError) {
                                                locatorError = closeError;
                                                break locatorFailed;
                                             }
                                          }
                                       }
                                       try {
                                          // On success the zip64 source is given to u7.h_2.g with
                                          // no error before leaving the zip64 block.
                                          u7.h_2.g(zip64Source, null);
                                          break zip64Done;
                                       } catch (Throwable error) {
                                          locatorError = error;
                                       }
                                    }
                                    try {
                                       // Errors from the locator or zip64 reads land here, where
                                       // the locator source and the error go to u7.h_2.g and the
                                       // result moves on to the outer failure path.
                                       throw locatorError;
                                    } catch (Throwable rethrown) {
                                       try {
                                          u7.h_2.g(locatorSource, locatorError);
                                          throw rethrown;
                                       } catch (Throwable closeError) {
                                          failure = closeError;
                                          break failed;
                                       }
                                    }
                                 }
                                 try {
                                    u7.h_2.g(locatorSource, null);
                                 } catch (Throwable error) {
                                    failure = error;
                                    break failed;
                                 }
                              }
                              long directoryOffset;
                              ArrayList entries;
                              H_2 entrySource;
                              try {
                                 // The directory offset comes from the final record, which is the
                                 // zip64 one whenever that record was read.
                                 directoryOffset = record.b;
                                 entries = new ArrayList<>();
                                 entrySource = c7.b_2.c(fileHandle.n(directoryOffset));
                              } catch (Throwable error) {
                                 failure = error;
                                 break failed;
                              }
                              try {
                                 long totalEntries = record.a;
                                 // Reads exactly record.a entries in sequence; an entry whose e
                                 // value is at or past the directory offset fails the whole
                                 // archive.
                                 for (; index < totalEntries; index += 1L) {
                                    d7.e_2 entry = d7.b_2.d(entrySource);
                                    if (entry.e >= directoryOffset) {
                                       throw new IOException("bad zip: local file header offset >= central directory offset");
                                    }
                                    // Only entries accepted by Q2.f_2.e on their a field are kept
                                    // for the file system.
                                    if (Q2.f_2.e(entry.a)) {
                                       entries.add(entry);
                                    }
                                 }
                              } catch (Throwable error) {
                                 try {
                                    throw error;
                                 } catch (Throwable rethrown) {
                                    try {
                                       u7.h_2.g(entrySource, error);
                                       throw rethrown;
                                    } catch (Throwable closeError) {
                                       failure = closeError;
                                       break failed;
                                    }
                                 }
                              }
                              S_2 zipFileSystem;
                              try {
                                 u7.h_2.g(entrySource, null);
                                 // The kept entries go through d7.b_2.b into a LinkedHashMap,
                                 // which S_2 receives along with the zip path and the base file
                                 // system.
                                 LinkedHashMap entriesByPath = d7.b_2.b(entries);
                                 zipFileSystem = new S_2(zipPath, fileSystem, entriesByPath);
                              } catch (Throwable error) {
                                 failure = error;
                                 break failed;
                              }
                              // The file handle goes to u7.h_2.g with no error only after the zip
                              // file system has been built.
                              u7.h_2.g(fileHandle, null);
                              E_2 resourcePath = d7.d_2.c;
                              // The jar's root pairs the zip file system with the path held in
                              // d7.d_2.c.
                              pair = new k6.e_2(zipFileSystem, resourcePath);
                              break jar;
                           }
                           try {
                              // After a read error the open scan source is closed and the error is
                              // carried into failure.
                              source.close();
                              throw readError;
                           } catch (Throwable error) {
                              failure = error;
                           }
                        }
                        try {
                           // Any failure is thrown out of invoke rather than turned into a null
                           // pair, so one unreadable jar fails the whole call; the finally still
                           // gives the file handle and the failure to u7.h_2.g.
                           throw failure;
                        } finally {
                           u7.h_2.g(fileHandle, failure);
                        }
                     }
                  }
                  // Reached only for URLs without the jar:file: prefix or without a '!'.
                  pair = null;
               }
               if (pair != null) {
                  jarRoots.add(pair);
               }
            }
            // Directory roots are passed first and jar roots second to l6.j_2.j0, whose result is
            // returned.
            return l6.j_2.j0(roots, jarRoots);
         }
         case 15:
            // The new array is as long as the target array and every slot starts null.
            return new e2.c_2[((N6.g_2[]) target).length];
         case 16: {
            h6.d_2 holder = (h6.d_2) target;
            Object value = holder.f;
            // holder.a_2.b is called with f only when f is non-null; a null f leaves everything as
            // is.
            if (value != null) {
               holder.a_2.b.invoke(value);
            }
            return unit;
         }
         case 17:
            // Returns the value from the target's c.get(); a null result is returned as null,
            // since the cast does not check.
            return (User) ((ir.dorravo.analytics.h_2) target).c.get();
         case 18: {
            i5.a component = (i5.a) s5.f_2.a(i5.a.class);
            // The component lookup gates the update: when it is null the error is logged unless
            // s5.f_2.c is set, and in both cases nothing else happens.
            if (component == null && !s5.f_2.c) {
               android.support.v4.media.c_2.x("Unable to obtain the Metrix analytics component. This probably means Metrix initialization has failed.",
                     "Metrix", "Unable to set user gender");
            }
            if (component != null) {
               ir.dorravo.analytics.h_2 attributes = UserAttributesHolder_Provider.INSTANCE.get_2();
               if (attributes != null) {
                  k5.c_2 gender = (k5.c_2) target;
                  z6.g_2.f(gender, "gender");
                  // Only a changed gender is stored and announced by posting TRUE on attributes.e,
                  // so setting the same value twice sends a single notification.
                  if (attributes.a().p != gender) {
                     attributes.a().p = gender;
                     attributes.e.d(Boolean.TRUE);
                  }
               }
            }
            return unit;
         }
         case 19: {
            i5.a component = (i5.a) s5.f_2.a(i5.a.class);
            if (component == null && !s5.f_2.c) {
               android.support.v4.media.c_2.x("Unable to obtain the Metrix analytics component. This probably means Metrix initialization has failed.",
                     "Metrix", "Unable to set session id listener");
            }
            if (component != null) {
               ir.dorravo.session.a session = Session_Provider.INSTANCE.get_2();
               if (session != null) {
                  ir.dorravo.analytics.a listener = (ir.dorravo.analytics.a) target;
                  ir.dorravo.analytics.l_2 wrapper = new ir.dorravo.analytics.l_2(listener);
                  ir.dorravo.session.e_2 tracker = session.b;
                  // The wrapper in tracker.d receives later changes; while tracker.a is false the
                  // current session id is also handed to the listener at once through W2.a.U.
                  tracker.d.add(wrapper);
                  if (!tracker.a) {
                     String sessionId = tracker.b;
                     z6.g_2.f(listener, "$listener");
                     W2.a.U(new K5.c_2(listener, 9, sessionId));
                  }
               }
            }
            return unit;
         }
         case 20: {
            i5.a component = (i5.a) s5.f_2.a(i5.a.class);
            if (component == null && !s5.f_2.c) {
               android.support.v4.media.c_2.x("Unable to obtain the Metrix analytics component. This probably means Metrix initialization has failed.",
                     "Metrix", "Unable to set session number listener");
            }
            if (component != null) {
               ir.dorravo.session.a session = Session_Provider.INSTANCE.get_2();
               if (session != null) {
                  ir.dorravo.analytics.b_2 listener = (ir.dorravo.analytics.b_2) target;
                  ir.dorravo.analytics.m_2 wrapper = new ir.dorravo.analytics.m_2(listener);
                  ir.dorravo.session.e_2 tracker = session.b;
                  // As in the session id branch, but the wrapper goes into tracker.e, and while
                  // tracker.a is false the current value of tracker.a() is posted at once.
                  tracker.e.add(wrapper);
                  if (!tracker.a) {
                     int sessionNumber = tracker.a();
                     z6.g_2.f(listener, "$listener");
                     W2.a.U(new ir.dorravo.analytics.n_2(listener, sessionNumber));
                  }
               }
            }
            return unit;
         }
         case 21: {
            p5.a component = (p5.a) s5.f_2.a(p5.a.class);
            if (component == null && !s5.f_2.c) {
               android.support.v4.media.c_2.x("Unable to obtain the Metrix attribution component. This probably means Metrix initialization has failed.",
                     "Metrix", "Setting attribution change listener failed");
            }
            if (component != null) {
               ir.dorravo.attribution.i_2 manager = AttributionManager_Provider.INSTANCE.get_2();
               if (manager != null) {
                  // The listener is stored before the check, so it stays registered for later use;
                  // it is called at once only when the property read through Y2.e_2.f is true.
                  manager.h = (ir.dorravo.attribution.b_2) target;
                  G6.c_2 property = ir.dorravo.attribution.i_2.j[0];
                  i2.c_2 delegate = manager.f;
                  delegate.getClass();
                  if ((Boolean) Y2.e_2.f(delegate, property)) {
                     ir.dorravo.attribution.b_2 listener = manager.h;
                     if (listener != null) {
                        W2.a.U(new K5.c_2(listener, 10, manager));
                     }
                  }
               }
            }
            return unit;
         }
         case 22: {
            p5.a component = (p5.a) s5.f_2.a(p5.a.class);
            if (component == null && !s5.f_2.c) {
               android.support.v4.media.c_2.x("Unable to obtain the Metrix attribution component. This probably means Metrix initialization has failed.",
                     "Metrix", "Setting attribution change listener failed");
            }
            if (component != null) {
               ir.dorravo.attribution.j_2 launcher = DeeplinkLauncher_Provider.INSTANCE.get_2();
               if (launcher != null) {
                  // The handler is stored first; a pending deeplink in g is launched now only if
                  // the property is false, launcher.f.b.a() is 0 or less, and i is true, which
                  // kind 23 sets when it finds a deeplink.
                  launcher.h = (ir.dorravo.attribution.c_2) target;
                  Uri deeplink = launcher.g;
                  if (deeplink != null) {
                     G6.c_2 property = ir.dorravo.attribution.j_2.k[0];
                     i2.c_2 delegate = launcher.j;
                     delegate.getClass();
                     if (!(Boolean) Y2.e_2.f(delegate, property) && launcher.f.b.a() <= 0 && launcher.i) {
                        launcher.a(deeplink);
                     }
                  }
               }
            }
            return unit;
         }
         case 23: {
            ir.dorravo.attribution.j_2 launcher = (ir.dorravo.attribution.j_2) target;
            // Each referrer entry is checked in turn, and more than one entry can launch a
            // deeplink in one call.
            for (ReferrerData data : (ArrayList<ReferrerData>) launcher.c.a()) {
               String referrer = data.e;
               if (referrer == null) {
                  continue;
               }
               String decoded = Uri.decode(referrer);
               // Entries whose decoded referrer is null or fails the c0 test for is_deeplink=true
               // are skipped.
               if (decoded == null || !I6.n_2.c0(decoded, "is_deeplink=true", false)) {
                  continue;
               }
               // The encoded deeplink comes from I6.o_2.t on the decoded referrer; when present it
               // is launched without a network call, and an exception while decoding it falls
               // outside the try below and leaves invoke.
               String encodedDeeplink = I6.o_2.t(decoded, "metrix_deeplink");
               Uri uri;
               if (encodedDeeplink == null) {
                  uri = null;
               } else {
                  // The deeplink parameter is URL-safe Base64 of the URI text.
                  byte[] bytes = Base64.decode(encodedDeeplink, Base64.URL_SAFE);
                  z6.g_2.e(bytes, "decode(deeplink, Base64.URL_SAFE)");
                  Charset charset = I6.a.a;
                  // The bytes become text through the charset in I6.a.a before the uri is parsed.
                  uri = Uri.parse(new String(bytes, charset));
               }
               k6.u_2 launched;
               if (uri == null) {
                  launched = null;
               } else {
                  // g and i are set before launching, so kind 22 can later launch this uri again
                  // for a newly set handler.
                  launcher.g = uri;
                  launcher.i = true;
                  launcher.a(uri);
                  launched = unit;
               }
               // falls back to resolving the deeplink from the token in the referrer
               if (launched == null) {
                  String[] tags = {"Deeplink"};
                  try {
                     // The token path is tried only when no deeplink was decoded; a missing token
                     // skips the entry without logging.
                     String token = I6.o_2.t(decoded, "metrix_token");
                     if (token == null) {
                        continue;
                     }
                     n5.b_2 client = launcher.a_2;
                     // The request is queued rather than run here; its outcome reaches the
                     // launcher through the F4.b_2 callback, after this loop has moved on.
                     Call call = client.b.a(token);
                     F4.b_2 callback = new F4.b_2(launcher, 11);
                     z6.g_2.f(call, "<this>");
                     call.enqueue(new i2.c_2(new String[0], 17, callback));
                  } catch (Exception error) {
                     // Exceptions on the token path are logged with the Deeplink tag, and the loop
                     // continues with the next entry.
                     u5.e_2 logEntry = u5.f_2.f.f();
                     logEntry.d = error;
                     logEntry.c(Arrays.copyOf(tags, 1));
                     logEntry.a();
                  }
               }
            }
            return unit;
         }
         case 24: {
            B5.b_2 component = (B5.b_2) s5.f_2.a(B5.b_2.class);
            if (component == null && !s5.f_2.c) {
               android.support.v4.media.c_2.x("Unable to obtain the Metrix core component. This probably means Metrix initialization has failed.",
                     "Metrix", "Setting userId listener failed");
            }
            if (component != null) {
               ir.dorravo.e_2 provider = UserIdProvider_Provider.INSTANCE.get_2();
               if (provider != null) {
                  ir.dorravo.b_2 listener = (ir.dorravo.b_2) target;
                  // The wrapper pairs the listener with the provider and is registered through
                  // provider.f.c.b; unlike the session listeners, no current value is delivered
                  // here.
                  ir.dorravo.d_2 wrapper = new ir.dorravo.d_2(listener, provider, 0);
                  provider.f.c.b(wrapper);
               }
            }
            return unit;
         }
         case 25: {
            k4.d_2 source = (k4.d_2) target;
            // Each call wraps the k4.d_2 target in a new C_2.
            return new C_2(source);
         }
         case 26:
            // Asks target.a_2 for the object that matches the parameterized type Map<String, Long>
            // built by Y2.e_2.Q.
            return ((s5.m_2) target).a_2.b(Y2.e_2.Q(Map.class, String.class, Long.class));
         default:
            // Every kind not listed above, negative or above 26, runs this branch.
            return ((x5.b_2) target).c();
         }
      } catch (Throwable undeclared) {
         // sneakyThrow never returns; the throw keyword here only tells the compiler that this
         // path ends.
         throw sneakyThrow(undeclared);
      }
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable is thrown as it is, with no
      // wrapping and no check.
      throw (T) thrown;
   }
}
