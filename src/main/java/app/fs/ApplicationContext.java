/*
 * Gives access to application settings, user settings and application info, plus a save call.
 */
package app.fs;

import com.lanladex.loader2.service.IApplicationInfo;

public interface ApplicationContext {

	void save();

	ApplicationSettings getApplicationSettings();

	UserSettings getUserSettings();

	IApplicationInfo getApplicationInfo();
}
