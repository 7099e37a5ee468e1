/*
 * Turns a Bundle into an Event and sends it down one of three paths: its own LogUploadThread, the
 * ApiReporter upload queue drained by a one-shot DataUploadTask, or the ApiReporter flush queue
 * drained by a repeating UploadTask. Key names and format patterns come from decryptString, which
 * reads the static xorKey table that initKeys sets, so initKeys must run before any lookup, as the
 * static block does. The two static futures record which scheduled jobs are pending, so repeated
 * enqueues don't stack duplicate jobs, and cancelFlush clears the repeating one.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;

import app.core.StatsReporter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class LogScheduler {

    /**
     * Character table read by decryptString, where each string is a start offset and a length into
     * it.
     */
    private static char[] xorKey;
    /**
     * Multiplied by the character position inside decryptString.
     */
    private static long xorSeed;
    private static int opCounter = 1;

    // Схедуллер для отправки событий в очереди
    private static ScheduledFuture flushFuture = null;
    // Схедуллер для отложенной однократной отправки событий из очереди
    private static ScheduledFuture uploadFuture = null;

    private static int stateIndex;

    static {
        // Must come first, because the lookup below and every later decryptString call index into
        // xorKey.
        initKeys();
        decryptString(358,5,'\u66e8').intern();
        flushFuture = null;
        uploadFuture = null;
        int counter = opCounter + 69;
        stateIndex = counter % 128;
    }

    // Расшифровываем строку из таблицы символов (XOR с ключом и позицией)
    private static String decryptString(int start,int len,char key) {
        int counter = opCounter + 33;
        stateIndex = counter % 128;
        char[] data = new char[len];
        for (int i = 0; i < len; ++i) {
            int step = opCounter + 31;
            stateIndex = step % 128;
            // For position i the mask is i times xorSeed, so at i of 0 only key changes the entry,
            // and the cast to char keeps just the low 16 bits of the combined value.
            long mask = (long) i * xorSeed;
            data[i] = (char) (xorKey[start + i] ^ mask ^ key);
        }
        return new String(data);
    }

    // Кладем событие в очередь
    public static synchronized void enqueueBundle(Bundle bundle, boolean isAsync) {

        // The payload is read without a containsKey check, so a bundle without this key gives a
        // null payload.
        String data = bundle.getString(decryptString(0,9,'\u9539').intern());
        HashMap<String, String> params = null;
        if (bundle.containsKey(decryptString(9,12,'\u31dd').intern())) {
            // Only string entries are copied, since stringPropertyNames skips any property whose
            // key or value is not a String.
            Properties property = (Properties) bundle.getSerializable(decryptString(9,12,'\u31dd').intern());
            params = new HashMap<>();
            for (Object key : property.stringPropertyNames()) {
                params.put((String) key, property.getProperty((String) key));
            }
        }
        // Absent optional fields fall back to defaults: type becomes an empty string, sendNow true
        // and blocking false, so a bundle holding only the payload takes the upload queue path.
        String type = bundle.containsKey(decryptString(21,5,'\ua6c3').intern()) ?
                bundle.getString(decryptString(21,5,'\ua6c3').intern()) : "";
        String threadName = bundle.containsKey(decryptString(26,11,'\u0298').intern()) ?
                bundle.getString(decryptString(26,11,'\u0298').intern()) : null;
        boolean sendNow = bundle.containsKey(decryptString(37,4,'\u7f82').intern()) ?
                bundle.getBoolean(decryptString(37,4,'\u7f82').intern()) : true;
        boolean blocking = bundle.containsKey(decryptString(41,3,'\0').intern()) ?
                bundle.getBoolean(decryptString(41,3,'\0').intern()) : false;
        decryptString(44,16,'\0').intern();
        decryptString(60,14,'\0').intern();
        decryptString(74,7,'\ue4ab').intern();
        decryptString(81,13,'\0').intern();
        decryptString(94,15,'\ufc9b').intern();
        decryptString(109,8,'\0').intern();
        Event event = new Event(LogScheduler.getTimestamp(), data, params, type, sendNow);
        // isAsync takes priority over blocking: an async event skips both queues and gets its own
        // thread.
        if (isAsync) {
            new LogUploadThread(event).start();
        } else if (!blocking) {
            synchronized (ApiReporter.uploadQueue) {
                // The queue is capped at 1000. At exactly 1000 the oldest entry is polled before
                // the offer, so a full queue stays at 1000 and loses its head.
                if (ApiReporter.uploadQueue.size() == 1000) {
                    decryptString(117,20,'\u2033').intern();
                    decryptString(137,20,'\u0f98').intern();
                    ApiReporter.uploadQueue.poll();
                }
                ApiReporter.uploadQueue.offer(event);
            }

            Context context = StatsReporter.getInstance().getContext();

            // Запускаем отложенную отправку, если она еще не запланирована
            if (ApiReporter.isCellularAllowed()) {
                // A new one-shot task is scheduled only when none is pending, so a burst of events
                // shares one DataUploadTask that fires getTimeoutMs milliseconds after the first
                // of them.
                if (uploadFuture == null || uploadFuture.isCancelled() || uploadFuture.isDone()) {
                    decryptString(178,17,'\u4d2c').intern();
                    decryptString(195,32,'\0').intern();
                    ApiReporter.getTimeoutMs();
                    decryptString(227,5,'\ucdde').intern();
                    DataUploadTask task = new DataUploadTask(context);
                    uploadFuture = ApiReporter.scheduler.schedule(task, ApiReporter.getTimeoutMs(), TimeUnit.MILLISECONDS);
                }
            }
        } else {
            synchronized (ApiReporter.flushQueue) {
                // Same 1000-entry cap as the upload queue, dropping the oldest event.
                if (ApiReporter.flushQueue.size() == 1000) {
                    decryptString(117,20,'\u2033').intern();
                    decryptString(157,21,'\u9b7f').intern();
                    ApiReporter.flushQueue.poll();
                }
                ApiReporter.flushQueue.offer(event);
            }
            // The repeating flush is started only on this blocking path.
            scheduleRepeatingFlush(StatsReporter.getInstance().getContext());
        }
    }

    // Получаем дату для события
    public static String getTimestamp() {
        // A fresh formatter is built on each call, so no SimpleDateFormat instance is shared
        // between threads.
        DateFormat sdf = new SimpleDateFormat(decryptString(334,19,'\u108a').intern());
        sdf.setTimeZone(TimeZone.getTimeZone(decryptString(353,3,'\0').intern()));
        String gmtTime = sdf.format(new Date());
        gmtTime = gmtTime.replace(decryptString(356,1,'\0').intern(), decryptString(357,1,'\0').intern());
        int counter = opCounter + 103;
        stateIndex = counter % 128;
        if(counter % 2 == 0) {
            return gmtTime;
        }
        throw null;
    }

    // Запускаем очередь на отправку событий
    public static void scheduleRepeatingFlush(Context context) {

        int counter = opCounter + 69;
        stateIndex = counter % 128;

        // Scheduling happens only when isDisabled returns true.
        if (ApiReporter.isDisabled()) {
            int step = stateIndex + 59;
            opCounter = step % 128;

            if(step % 2 == 0) {
                throw null;
            }

            // Only null is checked, so once cancelFlush resets the field the next call
            // reschedules. If getSendCount returns 5, the first run comes 5 minutes after
            // scheduling and each later run 5 minutes after the previous one ends.
            if (flushFuture == null) {
                decryptString(178,17,'\u4d2c').intern();
                decryptString(232,32,'\0').intern();
                ApiReporter.getSendCount();
                decryptString(227,5,'\ucdde').intern();
                UploadTask task = new UploadTask(context);
                flushFuture = ApiReporter.scheduler.scheduleWithFixedDelay(task, ApiReporter.getSendCount(), ApiReporter.getSendCount(), TimeUnit.MINUTES);
                int next = opCounter + 41;
                stateIndex = next % 128;
            }
        }
    }

    // Инициализируем параметры шифрования
    static void initKeys() {
        xorSeed = -3505223084020138127L;
        xorKey = new char[]{};
    }

    public static void scheduleDelayedFlush(Context context) {
        int counter = opCounter + 27;
        stateIndex = counter % 128;

        // Uses the same isDisabled gate as scheduleRepeatingFlush, but the future is not stored,
        // so every call adds another UploadTask that runs once, 20 seconds later.
        if (ApiReporter.isDisabled()) {
            decryptString(178,17,'\u4d2c').intern();
            decryptString(264,45,'\ud403').intern();
            UploadTask task = new UploadTask(context);
            ApiReporter.scheduler.schedule(task, 20L, TimeUnit.SECONDS);
            int next = stateIndex + 7;
            opCounter = next % 128;
        }
    }

    // Отменяем отправку событий
    public static void cancelFlush() {

        int counter = stateIndex + 81;
        opCounter = counter % 128;

        if(flushFuture != null) {
            decryptString(178,17,'\u4d2c').intern();
            decryptString(309,25,'\0').intern();
            // cancel(false) lets a run already in progress finish, and clearing the field lets
            // scheduleRepeatingFlush create a new schedule.
            flushFuture.cancel(false);
            flushFuture = null;
            int next = opCounter + 49;
            stateIndex = next % 128;
        }
    }
}
