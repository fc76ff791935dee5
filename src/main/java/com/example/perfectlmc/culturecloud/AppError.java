/*
 * Installs itself as the process-wide uncaught-exception handler, writes each crash's stack trace
 * to a timestamped file under the app's files directory, then passes the crash on to whichever
 * handler was installed before.
 */
package com.example.perfectlmc.culturecloud;

import com.example.perfectlmc.culturecloud.common.IConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught crash to a file under the app's files dir (IConstants.Path.LOG_PATH), then
 * hands it on to the handler that was there before.
 */
public class AppError implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Must run once before crashes can be logged, and it keeps the previous handler so it can be
     * called afterwards.
     */
    public void initUncaught() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(CommonApplication.getInstance().getFilesDir(), IConstants.Path.LOG_PATH);
            dir.mkdirs();
            // Names have one-second precision, so two crashes in the same second write to the same
            // file and the later one replaces it.
            String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when nothing was installed before initUncaught; then no other handler is called.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
