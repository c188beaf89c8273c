/*
 * Generic AsyncTask base for network requests that gives subclasses a NetClient, a Gson instance
 * and an error slot. Here doInBackground returns null and the pre and post hooks do nothing, so
 * subclasses override them to do the request and handle the result.
 */
package ralvirel.nameanimalthing.net;

import android.os.AsyncTask;

import com.google.gson.Gson;

import ralvirel.nameanimalthing.net.util.NetClient;

/** A generic task for network requests
 */
public class NetTask<T, S, R> extends AsyncTask<T, S, R>
{
	private static final String TAG = NetTask.class.getName();

	protected Gson gson = new Gson();
	
	protected NetClient netClient;
	/**
	 * Never assigned in this class, so it stays null unless a subclass sets it.
	 */
	protected Exception error;
	
	public NetTask(NetClient netClient)
	{
		this.netClient = netClient;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute()
	{

	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected R doInBackground(T... params)
	{
		// Without an override the task yields null, and onPostExecute receives null.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(R result)
	{

	}

}
