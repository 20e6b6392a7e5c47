package com.lantatra.dlc;

/**
 * The download priority Unity gave one file of a DLC. A lower number downloads sooner.
 */
public class FileDownloadPriority {
    private final String fileName;
    private final int priority;

    private FileDownloadPriority(String fileName, int priority) {
        this.fileName = fileName;
        this.priority = priority;
    }

    public static FileDownloadPriority create(String fileName, int priority) {
        return new FileDownloadPriority(fileName, priority);
    }

    public String getFileName() {
        return fileName;
    }

    public int getPriority() {
        return priority;
    }
}
