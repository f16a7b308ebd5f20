/*
 * Shuts the app down: killAllThread runs `pkill -u` for the app's Linux user id, logs at most five
 * lines of the command's output, then kills the current process. getUid supplies the uid from the
 * package manager, and closeStream releases the readers whatever the outcome.
 */
package com.jalvetec.iot.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessUtils {
    public static void killAllThread(Context context) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            final String uid = getUid(context);
            final String cmd = "pkill -u " + uid;
            final Process process = Runtime.getRuntime().exec(cmd);
            is = process.getInputStream();
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                Log.i("#brady", "line=" + line);
                // The pre-increment stops reading once the fifth line has been logged (lineNumber
                // becomes 5), so at most five lines are read.
                if (++lineNumber >= 5) {
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeStream(is);
            closeStream(isr);
            closeStream(reader);
            // Sits in finally, so the current process is killed even when getUid, exec or reading
            // throws.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private static String getUid(Context context){
        String uid = "";
        try {
            // The uid in ApplicationInfo is the Linux user id the app runs under, the same id
            // `pkill -u` matches.
            uid = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).uid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("#brady", "uid=" + uid);
        return uid;
    }

    private static void closeStream(Closeable closeable){
        // Streams stay null when exec fails before they are assigned, so null is skipped; close
        // errors are ignored.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
