/*
 * Holds six on/off user settings as plain boolean fields, each with a getter and a setter. Nothing
 * here reads, saves or checks them, so storing them is left to the caller. A new object reports
 * every option as enabled until a setter turns one off.
 */
package com.jalnora.patient.model;

/**
 * Module:  用户设置相关配置
 *
 * @Description: 用户设置相关model
 */
public class UserSetUpThe {
    /**
     * All six start as true, so a mapper that skips a missing key leaves that option on rather
     * than off.
     */
    private boolean theDoctorMessage =true;
    private boolean activeMessage =true;
    private boolean systemMessage =true;
    private boolean voice =true;
    private boolean vibration =true;
    private boolean theyongyaotixing=true;

    public boolean isTheyongyaotixing() {
        return theyongyaotixing;
    }

    public void setTheyongyaotixing(boolean theyongyaotixing) {
        this.theyongyaotixing = theyongyaotixing;
    }

    public boolean isTheDoctorMessage() {
        return theDoctorMessage;
    }

    public void setTheDoctorMessage(boolean theDoctorMessage) {
        this.theDoctorMessage = theDoctorMessage;
    }

    public boolean isActiveMessage() {
        return activeMessage;
    }

    public void setActiveMessage(boolean activeMessage) {
        this.activeMessage = activeMessage;
    }

    public boolean isSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(boolean systemMessage) {
        this.systemMessage = systemMessage;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }
}
