/*
 * Wraps several platform calls: the ordinal of BT2020, a lookup of the availability notification
 * channel, enqueuing work for a job, and setting text justification on a StaticLayout builder.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.graphics.ColorSpace;
import android.text.StaticLayout;

public final class t1_2 {
    public static int a() {
        return ColorSpace.Named.BT2020.ordinal();
    }

    public static NotificationChannel b(NotificationManager notificationManager) {
        // Returns null when no channel with this id has been created.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static void c(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem jobWorkItem){
        // The work item joins the queue of the job described by jobInfo, and the job is scheduled
        // if it is not already running.
        jobScheduler.enqueue(jobInfo, jobWorkItem);
    }

    public static void d(StaticLayout.Builder builder, int justificationMode){
        // The mode must be one of the justification constants of the Layout class.
        builder.setJustificationMode(justificationMode);
    }
}
