// Stand-in for the traceback SDK core (not served): the process-wide agent. It keeps what the app
// hands it (key, settings, user ids, tags, consent); it reports nothing anywhere.
package com.dralatec.traceback;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DralatecTraceback {
    private static final DralatecTraceback instance = new DralatecTraceback();

    private String key;
    private DralatecConfig config;
    private String userId;
    private final List<String> extraUserIds = new ArrayList<>();
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean userConsent;

    public static DralatecTraceback getInstance() {
        return instance;
    }

    public synchronized void initialize(Activity activity, String key, DralatecConfig config) {
        this.key = key;
        this.config = config;
        this.userId = config.getUserId();
    }

    public synchronized void changeUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void addExtraUserId(String userId) {
        extraUserIds.add(userId);
    }

    public synchronized void addTags(List<String> tags) {
        this.tags.addAll(tags);
    }

    public synchronized void removeTags(List<String> tags) {
        this.tags.removeAll(tags);
    }

    public synchronized void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public synchronized String getKey() {
        return key;
    }

    public synchronized DralatecConfig getConfig() {
        return config;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized List<String> getExtraUserIds() {
        return new ArrayList<>(extraUserIds);
    }

    public synchronized List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public synchronized boolean hasUserConsent() {
        return userConsent;
    }
}
