package com.lantatra.dlc;

import android.content.Context;

import java.io.File;

import unnamed.DebugLog;

/**
 * Moves DLC files that older versions kept in the internal files folder into the current DLC
 * root. Files already present in the new place are kept, and the old copies are dropped.
 */
public class MigrationTool {
    private final Context context;

    public MigrationTool(Context context) {
        this.context = context;
    }

    public void start() {
        File oldRoot = new File(context.getFilesDir(), "dlc");
        File newRoot = Tools.getExternalDLCPath(context);
        if (!oldRoot.isDirectory() || oldRoot.getAbsolutePath().equals(newRoot.getAbsolutePath())) {
            DebugLog.log("DLC migration: nothing to migrate");
            return;
        }
        DebugLog.log("DLC migration: %s -> %s", oldRoot.getAbsolutePath(), newRoot.getAbsolutePath());
        migrate(oldRoot, newRoot);
    }

    private void migrate(File from, File to) {
        File[] files = from.listFiles();
        if (files != null) {
            for (File file : files) {
                File target = new File(to, file.getName());
                if (file.isDirectory()) {
                    migrate(file, target);
                } else if (target.exists()) {
                    file.delete();
                } else {
                    to.mkdirs();
                    Tools.moveFile(file, target);
                }
            }
        }
        from.delete();
    }
}
