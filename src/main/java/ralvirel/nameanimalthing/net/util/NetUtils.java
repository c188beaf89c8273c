/*
 * Sends and receives one-line text messages over buffered character streams, logging each at debug
 * level so read and write pair up line by line.
 */
package ralvirel.nameanimalthing.net.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public final class NetUtils {

	private static final String TAG = NetUtils.class.getName();

	private NetUtils() {
	}

	public static String read(BufferedReader reader) throws IOException {
		// readLine returns null at end of stream, and that null is returned to the caller as is.
		String inputMsg = reader.readLine();

		Log.d(TAG, "in-msg = [" + inputMsg + "] from reader=" + reader);

		return inputMsg;
	}

	public static void write(BufferedWriter writer, String msg) throws IOException {
		Log.d(TAG, "out-msg = [" + msg + "] on writer=" + writer);

		// send the message as a single line
		writer.write(msg);
		// The line break ends the message for the reader's readLine, and flush sends it at once
		// instead of leaving it in the buffer.
		writer.newLine();
		writer.flush();
		Log.d(TAG, "out-msg flushed");
	}
}
