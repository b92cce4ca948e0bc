/*
 * Stand-in for JPush's local notification (a push service, not rebuilt): what is to be shown,
 * and when.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {
	private long builderId;
	private String content;
	private String title;
	private long notificationId;
	private long broadcastTime;
	private String extras;

	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	/**
	 * Unlike JPush's class, with a getter per field, only the id can be read back here.
	 */
	public long getNotificationId() {
		return notificationId;
	}

	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	@Override
	public String toString() {
		return "id=" + notificationId + " title=" + title + " content=" + content + " at=" + broadcastTime
				+ " builder=" + builderId + " extras=" + extras;
	}
}
