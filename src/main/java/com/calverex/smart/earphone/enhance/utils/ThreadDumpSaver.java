/*
 * Writes a text snapshot of every live thread's name, id, state, priority, daemon flag and stack
 * frames to a file under the app's files directory, and only when GlobalConfig.DEBUG is set. The
 * caller returns at once, because the capture and the write run as a task on ThreadEnv.io().
 */
package com.calverex.smart.earphone.enhance.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.stencil.app.GlobalConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class ThreadDumpSaver {

    /**
     * 保存所有线程的栈信息到 filesDir/filePath
     *
     * @param filePath 文件路径（相对于应用的 filesDir 目录）
     */
    public static void saveAllThreadStacks(String filePath) {
        if(!GlobalConfig.DEBUG){
            return;
        }
        // The snapshot is taken when the task runs, not when saveAllThreadStacks is called. It
        // therefore shows the threads at that later moment, including the worker thread running
        // this task.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
                File logFile = new File(MicroContext.getApplication().getFilesDir(), filePath);

                // FileWriter is opened without append, so an earlier dump at the same path is
                // replaced. If the parent directory is missing, FileWriter throws an IOException,
                // which is printed and then dropped.
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile))) {
                    for (Map.Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
                        Thread thread = entry.getKey();
                        StackTraceElement[] stackTrace = entry.getValue();

                        writer.write("==================================================\n");
                        writer.write("Thread: " + thread.getName() + " (ID=" + thread.getId() + ")\n");
                        writer.write("State: " + thread.getState() + "\n");
                        writer.write("Priority: " + thread.getPriority() + "\n");
                        writer.write("Daemon: " + thread.isDaemon() + "\n");
                        writer.write("--------------------------------------------------\n");

                        for (StackTraceElement element : stackTrace) {
                            writer.write("    at " + element.toString() + "\n");
                        }
                        writer.write("\n\n");
                    }

                    writer.flush();
                    System.out.println("✅ Thread dump saved to: " + logFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
