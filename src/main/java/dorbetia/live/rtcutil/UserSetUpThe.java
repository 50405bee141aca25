/*
 * Holds a user's settings switches as booleans: doctor, activity and system messages, sound,
 * vibration and the theyongyaotixing reminder. Each starts true and changes only through its
 * setter; the class stores them and does nothing else with them.
 */
package dorbetia.live.rtcutil;

/**
 * 设置页面
 * 
 */
public class UserSetUpThe {

	private boolean theDoctorMessage = true;//医生消息
	private boolean activeMessage = true;//活动消息
	private boolean systemMessage = true;//系统消息
	private boolean voice = true;//声音
	private boolean vibration = true;//振动

	/**
	 * Plain get/set pair like the others; changing it has no effect on the message or sound
	 * switches.
	 */
	private boolean theyongyaotixing = true;//用药提醒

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
