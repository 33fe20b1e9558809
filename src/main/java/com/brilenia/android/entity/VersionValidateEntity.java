/*
 * Holds a version check result: alertType, downloadPath, needAlert, needForceUpdate, newVersion
 * and releaseNotes, all strings with plain accessors.
 */
package com.brilenia.android.entity;

public class VersionValidateEntity {

    /**
     * Fields have package access, so code in the same package can read or change them without
     * going through the setters. needAlert and needForceUpdate are strings, and no values for them
     * are defined here.
     */
    String alertType;
    String downloadPath;
    String needAlert;
    String needForceUpdate;
    String newVersion;
    String releaseNotes;

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getNeedAlert() {
        return needAlert;
    }

    public void setNeedAlert(String needAlert) {
        this.needAlert = needAlert;
    }

    public String getNeedForceUpdate() {
        return needForceUpdate;
    }

    public void setNeedForceUpdate(String needForceUpdate) {
        this.needForceUpdate = needForceUpdate;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }
}
