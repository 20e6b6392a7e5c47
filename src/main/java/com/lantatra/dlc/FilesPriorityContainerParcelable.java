package com.lantatra.dlc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import unnamed.FilesPriorityParcelableCreator;

/**
 * Carries the file download priorities of every DLC (dlc id -> file name -> priority) to the
 * downloader service or job.
 */
public class FilesPriorityContainerParcelable implements Parcelable {
    public static final Parcelable.Creator CREATOR = new FilesPriorityParcelableCreator();

    private final Map<String, Map<String, FileDownloadPriority>> map;

    private FilesPriorityContainerParcelable(Map<String, Map<String, FileDownloadPriority>> map) {
        this.map = map;
    }

    /**
     * Read back in the order writeToParcel wrote: the DLC count, then per DLC its id, its file
     * count and each file's name and priority.
     */
    public FilesPriorityContainerParcelable(Parcel parcel, Object marker) {
        this.map = new HashMap<>();
        int dlcs = parcel.readInt();
        for (int i = 0; i < dlcs; i++) {
            String dlcId = parcel.readString();
            int files = parcel.readInt();
            Map<String, FileDownloadPriority> priorities = new HashMap<>();
            for (int j = 0; j < files; j++) {
                String fileName = parcel.readString();
                priorities.put(fileName, FileDownloadPriority.create(fileName, parcel.readInt()));
            }
            this.map.put(dlcId, priorities);
        }
    }

    /**
     * Copies the map, so later changes to the caller's map do not travel with this one.
     */
    public static FilesPriorityContainerParcelable build(Map<String, Map<String, FileDownloadPriority>> map) {
        Map<String, Map<String, FileDownloadPriority>> copy = new HashMap<>();
        for (Map.Entry<String, Map<String, FileDownloadPriority>> entry : map.entrySet()) {
            copy.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
        return new FilesPriorityContainerParcelable(copy);
    }

    public Map<String, Map<String, FileDownloadPriority>> getMap() {
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(map.size());
        for (Map.Entry<String, Map<String, FileDownloadPriority>> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeInt(entry.getValue().size());
            for (FileDownloadPriority priority : entry.getValue().values()) {
                dest.writeString(priority.getFileName());
                dest.writeInt(priority.getPriority());
            }
        }
    }
}
