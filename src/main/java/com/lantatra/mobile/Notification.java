package com.lantatra.mobile;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Notification {
    private Date fireDate;
    private Object userInfo;
    private String alertBody;
    private String alertAction;
    private String alertTitle;
    
    public Notification(Map<String, Object> notification) {
        this.fireDate = (Date) notification.get("fireDate");
        this.userInfo = notification.get("userInfo");
        this.alertBody = (String) notification.get("alertBody");
        this.alertAction = (String) notification.get("alertAction");
        this.alertTitle = (String) notification.get("alertTitle");
    }

    public Notification(String json) {
        Map<String, Object> map = (Map<String, Object>) JSON.parse(json);
        this.fireDate = new Date(((Long) map.get("f")).longValue());
        this.userInfo = map.get("u");
        this.alertBody = (String) map.get("ab");
        this.alertAction = (String) map.get("aa");
        this.alertTitle = (String) map.get("at");
    }

    /**
     * Get the fire date of the notification.
     * @return Fire date of the notification.
     */
    public Date getFireDate() {
        return this.fireDate;
    }

    /**
     * Get the user info of the notification.
     * @return User info of the notification.
     */
    public Object getUserInfo() {
        return this.userInfo;
    }

    /**
     * Get the alert body of the notification.
     * @return Alert body of the notification.
     */
    public String getAlertBody() {
        return this.alertBody;
    }

    /**
     * Get the alert action of the notification.
     * @return Alert action of the notification.
     */
    public String getAlertAction() {
        return this.alertAction;
    }

    /**
     * Get the alert title of the notification.
     * @return Alert title of the notification.
     */
    public String getAlertTitle() {
        return this.alertTitle;
    }

    /**
     * Get the ID of the notification, derived from its fireDate.
     * @return Fire date in milliseconds as a long ID.
     */
    public Long getHashCode() {
        return this.fireDate.getTime();
    }
    
    public String toJSONString() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("f", this.fireDate.getTime());
        if (this.userInfo != null) {
            map.put("u", this.userInfo);
        }
        if (this.alertBody != null) {
            map.put("ab", this.alertBody);
        }
        if (this.alertAction != null) {
            map.put("aa", this.alertAction);
        }
        if (this.alertTitle != null) {
            map.put("at", this.alertTitle);
        }
        
        return JSON.stringify(map);
    }

    public Map<String, Object> getOriginalMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fireDate", this.fireDate);
        if (this.userInfo != null) {
            map.put("userInfo", this.userInfo);
        }
        if (this.alertBody != null) {
            map.put("alertBody", this.alertBody);
        }
        if (this.alertAction != null) {
            map.put("alertAction", this.alertAction);
        }
        if (this.alertTitle != null) {
            map.put("alertTitle", this.alertTitle);
        }
        
        return map;
    }

    public String stringifyOriginal() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fireDate", this.fireDate.toString());
        if (this.userInfo != null) {
            map.put("userInfo", this.userInfo);
        }
        if (this.alertBody != null) {
            map.put("alertBody", this.alertBody);
        }
        if (this.alertAction != null) {
            map.put("alertAction", this.alertAction);
        }
        if (this.alertTitle != null) {
            map.put("alertTitle", this.alertTitle);
        }
        
        return JSON.stringify(map);
    }
}
