/*
 * Copies a platform NotificationChannel's settings into fields and can rebuild a channel from
 * them. The constructor reads each setting through NotificationChannelHelper, and reads the
 * conversation fields only on Android R and later. toNotificationChannel writes the settings back
 * onto a new channel and returns null below Android O.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class NotificationChannelCompat
{

	public final String description;
	public final String id;
	public final String groupId;
	public boolean showBadge;
	public Uri sound;
	public final long[] vibrationPattern;
	public final CharSequence name;
	public final boolean lightsEnabled;
	public final boolean vibrationEnabled;
	public final int importance;
	public String conversationId;
	public int lockscreenVisibility;
	public AudioAttributes audioAttributes;
	public String parentChannelId;

	public NotificationChannelCompat(NotificationChannel channel)
	{
		String channelId = NotificationChannelHelper.getId(channel);
		int importance = NotificationChannelHelper.getImportance(channel);
		// showBadge, sound and lockscreenVisibility here, and audioAttributes below, get defaults
		// that the channel's own values replace a few lines later.
		showBadge = true;
		sound = Settings.System.DEFAULT_NOTIFICATION_URI;
		lockscreenVisibility = Notification.VISIBILITY_PRIVATE;
		// getClass() throws NullPointerException when the channel has no id, so a null id fails
		// before it is stored.
		channelId.getClass();
		this.id = channelId;
		this.importance = importance;
		this.audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
		this.name = NotificationChannelHelper.getName(channel);
		this.description = NotificationChannelHelper.getDescription(channel);
		this.groupId = NotificationChannelHelper.getGroup(channel);
		this.showBadge = NotificationChannelHelper.canShowBadge(channel);
		this.sound = NotificationChannelHelper.getSound(channel);
		this.audioAttributes = NotificationChannelHelper.getAudioAttributes(channel);
		this.lightsEnabled = NotificationChannelHelper.shouldShowLights(channel);
		this.lockscreenVisibility = NotificationChannelHelper.getLockscreenVisibility(channel);
		this.vibrationEnabled = NotificationChannelHelper.shouldVibrate(channel);
		this.vibrationPattern = NotificationChannelHelper.getVibrationPattern(channel);
		// Before Android R, conversationId and parentChannelId stay null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			conversationId = ConversationChannelHelper.getConversationId(channel);
			parentChannelId = ConversationChannelHelper.getParentChannelId(channel);
		}
		// these values are read from the channel but not kept
		NotificationChannelHelper.canBypassDnd(channel);
		NotificationChannelHelper.getLightColor(channel);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			BubbleChannelHelper.canBubble(channel);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			ConversationChannelHelper.isImportantConversation(channel);
		}
	}

	public final NotificationChannel toNotificationChannel()
	{
		int sdkInt = Build.VERSION.SDK_INT;
		// Android has no notification channels below O, so callers must handle a null return.
		if (sdkInt < Build.VERSION_CODES.O)
		{
			return null;
		}
		else
		{
			final CharSequence channelName = this.name;
			NotificationChannel channel = NotificationChannelHelper.createChannel(this.importance, channelName, this.id);
			NotificationChannelHelper.setDescription(channel, this.description);
			NotificationChannelHelper.setGroup(channel, this.groupId);
			NotificationChannelHelper.setShowBadge(channel, this.showBadge);
			// Sound and audio attributes go through one setter, which takes both together.
			NotificationChannelHelper.setSound(channel, this.sound, this.audioAttributes);
			NotificationChannelHelper.enableLights(channel, this.lightsEnabled);
			NotificationChannelHelper.setLockscreenVisibility(channel, this.lockscreenVisibility);
			// The platform's setVibrationPattern also turns vibration on or off depending on
			// whether a pattern is given, so enableVibration comes after it to let
			// vibrationEnabled decide.
			NotificationChannelHelper.setVibrationPattern(channel, this.vibrationPattern);
			NotificationChannelHelper.enableVibration(channel, this.vibrationEnabled);
			// The conversation link is restored only when both ids were captured. With either one
			// null, the channel is created as an ordinary one.
			if (sdkInt >= Build.VERSION_CODES.R && this.conversationId != null && this.parentChannelId != null)
			{
				ConversationChannelHelper.setConversationId(channel, this.conversationId, this.parentChannelId);
			}

			return channel;
		}
	}
}
