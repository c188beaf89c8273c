package ralvirel.nameanimalthing.application;

import android.app.Activity;
import android.app.Application;

import ralvirel.common.util.MessageUtil;
import ralvirel.common.util.StringUtil;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.net.util.NetClient;
import ralvirel.nameanimalthing.net.util.OnMessageReceived;
import ralvirel.nameanimalthing.view.LoginActivity;

/**
 * Holds application wide state, such as the {@link NetClient} singleton and the current player name.
 */
public class CustomApplication extends Application {

    /**
     * Singleton instance of {@link NetClient}.
     */
    private NetClient netClient = null;

    /**
     * The name of the current player.
     */
    private String playerName = null;

    /**
     * Initializes the net client singleton if it does not exist yet.
     * An empty player name shows an error and logs the user out.
     *
     * @param activity the activity to initialize the net client singleton
     * @param listener the client that listens to new incoming messages
     * @param playerName the name of the player
     * @return the initialized, singleton net client
     */
    public NetClient createNetClient(Activity activity, OnMessageReceived listener, String playerName) {
        // Processing goes on after the logout call, so an empty name is still stored and a client
        // may still be created.
        if (StringUtil.isEmpty(playerName)) {
            showErrorMessageAndLogout(activity);
        }
        this.playerName = playerName;
        // Only the first call builds a client; later calls keep the existing one and ignore the
        // activity and listener passed in.
        if (this.netClient == null) {
            this.netClient = new NetClient(activity, listener);
        }
        return netClient;
    }

    /**
     * Returns the singleton instance of the {@link NetClient}, recreating it when it has no reader or writer.
     *
     * @param activity the activity requesting the singleton instance
     * @param listener the client that listens to new incoming messages
     * @return a singleton instance of the {@link NetClient}
     */
    public NetClient getNetClient(Activity activity, OnMessageReceived listener) {
        // Falls back to the saved user email as the name. With no email either, the user is logged
        // out, but the method still goes on and returns a client.
        if (StringUtil.isEmpty(playerName)) {
            String bestEffortPlayerName = Config.getUserEmail(activity);
            if (!StringUtil.isEmpty(bestEffortPlayerName)) {
                playerName = bestEffortPlayerName;
            } else {
                showErrorMessageAndLogout(activity);
            }
        }
        if ((this.netClient == null) || (netClient.reader == null) || (netClient.writer == null)) {
            createNetClient(activity, listener, playerName);
        }
        // Passes the current activity and listener to the shared client on every call, including
        // when it was just created.
        netClient.configure(activity, listener);
        return this.netClient;
    }

    private void showErrorMessageAndLogout(Activity activity) {
        String errorMessage = StringUtil.getStringResourceByName(activity, "error.logout.and.login");
        MessageUtil.showErrorMessage(activity, errorMessage, null);
        // Clearing the saved email also removes the fallback name that getNetClient reads.
        Config.saveUserEmail(this, null);
        LoginActivity.startActivity(activity);
    }
}
