/*
 * Gathers unrelated helpers: an instance whose type picks the branch of a, and stateless companion
 * functions for array ranges, dialogs, process lookup, job joining and first-error recording. The
 * range helpers take an offset and a count, except clearRange, which takes an end index.
 * getCurrentProcessInfo builds on getSameUidProcesses and falls back to process-name calls when
 * its own pid is not listed.
 */
package app.providers

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Process
import app.process.ProcessNames
import app.uuid.ProcessInfo
import app.overlay.x_2
import com.google.android.gms.internal.ads.d1_2
import com.google.android.gms.internal.ads.fp1
import com.google.android.gms.internal.ads.h62
import com.google.android.gms.internal.ads.ns0
import com.google.android.gms.internal.ads.p4_2
import com.google.android.gms.internal.ads.q5_2
import com.google.android.gms.internal.ads.sr0
import com.google.android.gms.internal.ads.uw0
import com.google.android.gms.internal.ads.v5_2
import com.google.android.gms.internal.ads.v6_2
import com.google.android.gms.internal.ads.vw2
import com.google.android.gms.internal.ads.xb0
import com.google.android.gms.internal.ads.z0_2
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

class ArrayHelpers(val type: Int) : d1_2, sr0, fp1, uw0 {
    override fun a(o: Any?) {
        // Type 3 casts o to ns0 and calls s, and type 4 casts it to x_2 and calls u1; a wrong
        // runtime type throws ClassCastException. Any other type only casts to vw2?, which passes
        // for null or a vw2 and throws otherwise.
        when (type) {
            3 -> {
                (o as ns0).s()
            }

            4 -> {
                (o as x_2).u1()
            }

            else -> {
                o as vw2?
            }
        }

    }

    /**
     * Both arguments are ignored, and each call builds a fresh three-element array.
     */
    override fun b(
        uri: Uri?,
        map: Map<String, String>?
    ): kotlin.Array<z0_2> {
        xb0.U
        return arrayOf(
            v5_2(),
            p4_2(),
            q5_2(v6_2.u, 32, h62.e)
        )
    }

    companion object {
        /**
         * Elements are compared with equals. The caller must keep offset + length within array. For
         * example, array = [a, b, c], offset = 1, length = 2 and list = [b, c] gives true, while any
         * list whose size differs from length gives false.
         */
        fun rangeEquals(array: Array<Any?>, offset: Int, length: Int, list: List<*>): Boolean {
            if (length == list.size) {
                for (index in 0..<length) {
                    if (array[offset + index] != list[index]) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        }


        fun rangeToString(array: Array<Any?>, offset: Int, length: Int, collection: Collection<*>): String {
            // This is only a starting capacity and the builder grows past it. For length = 4 it
            // reserves 14 chars.
            val stringBuilder: StringBuilder = StringBuilder(length * 3 + 2);
            stringBuilder.append("[");

            for (index in 0..<length) {
                if (index > 0) {
                    stringBuilder.append(", ");
                }

                val o: Any? = array[offset + index];
                // The comparison is by identity, so an element that is the collection itself
                // prints as a marker rather than through its own toString, and a null element
                // prints as null. For elements a and the collection, the result is [a, (this
                // Collection)].
                if (o === collection) {
                    stringBuilder.append("(this Collection)");
                } else {
                    stringBuilder.append(o);
                }
            }

            stringBuilder.append("]");
            return stringBuilder.toString();
        }

        /**
         * A dialog that is not showing is left untouched, and a showing one is dismissed and then
         * hidden.
         */
        fun dismissIfShowing(dialog: BottomSheetDialog) {
            if (dialog.isShowing) {
                dialog.dismiss()
                dialog.hide()
            }

        }


        /**
         * Keeps only running processes with this app's uid and marks the one whose name matches
         * the application's process name as the UI instance. A missing activity service or a null
         * process list gives an empty result.
         */
        fun getSameUidProcesses(context: Context): ArrayList<ProcessInfo> {

            val uid = context.applicationInfo.uid
            val processName = context.applicationInfo.processName
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

            val locateAllProcesses = activityManager?.runningAppProcesses ?: listOf()
            val arrayList = ArrayList(locateAllProcesses)
            val locateAllInSameUidProcesses = arrayList.filter { it.uid == uid }

            return locateAllInSameUidProcesses
                .map {
                    return@map ProcessInfo(
                        name = it.processName,
                        pid = it.pid,
                        importance = it.importance,
                        isUIInstance = it.processName == processName
                    )
                }
                .toCollection(ArrayList<ProcessInfo>(locateAllInSameUidProcesses.size))
        }

        /**
         * Prefers the entry for this pid from getSameUidProcesses. Otherwise it builds one with
         * importance 0 and isUIInstance false, whatever the process really is.
         */
        fun getCurrentProcessInfo(context: Context): ProcessInfo {
            val processId = Process.myPid()
            val myProcess = getSameUidProcesses(context).firstOrNull { it.pid == processId }
            if (myProcess != null) {
                return myProcess
            } else {
                // API 33 and up asks Process directly, and below 28 only ProcessNames is used. In
                // between, Application.getProcessName is tried first. An empty name results when
                // every lookup gives null.
                val currentProcessName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Process.myProcessName()
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    ProcessNames.current() ?: ""
                } else {
                    Application.getProcessName() ?: ProcessNames.current() ?: ""
                }
                return ProcessInfo(
                    name = currentProcessName,
                    pid = processId,
                    importance = 0,
                    isUIInstance = false,
                )
            }
        }

        /**
         * Joins each job in list order, so it returns only after every job in the list has
         * completed.
         */
        suspend fun iterateSuspend(list: ArrayList<Job>)
                = list.forEach { it.join() }

        /**
         * Here toIndex is an exclusive end index, not a count as in the other helpers, so
         * [fromIndex, toIndex) is cleared.
         */
        fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            for (index in fromIndex..<toIndex) {
                array[index] = null
            }
        }


        /**
         * Keeps only the first error, because compareAndSet stores e only while the reference is
         * empty. Once any error is held, e is dropped. If two threads record at once, whichever
         * wins the compareAndSet is kept.
         */
        fun recordError(reference: AtomicReference<RuntimeException?>, e: RuntimeException) {
            while (true) {
                if (reference.compareAndSet(null, e)) {
                    return;
                }

                if (reference.get() != null) {
                    return;
                }
            }
        }
    }
}
