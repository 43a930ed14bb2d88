/*
 * Sends each message to android.util.Log under one fixed tag, and only while the instance's
 * debuggable flag is set; a null message is replaced rather than passed on. getInstance lazily
 * creates one shared instance.
 */
package nl.velleza.utils;

public class Log
{
	private static final String TAG = "velleza";
	/**
	 * Starts true, so the shared instance logs until setDebuggable(false) is called on it.
	 */
	private boolean debuggable = true;
	private static Log instance;

	private Log(){
	}
	/**
	 * Enable or disable debug logging
	 */
	public Log(boolean debuggable){
		this.debuggable = debuggable;
	}
	
	/**
	 * Objects made with the public constructor are separate, so their flag never affects this
	 * shared one.
	 */
	public static Log getInstance(){
		if(instance == null){
			instance = new Log();
		}
		return instance;
	}
	
	/**
	 * debug information
	 */
	public void v(String logString)
	{
		if(debuggable)
		{
			android.util.Log.v(TAG, logString == null ? "" : logString);
		}
	}
	public void e(String logString)
	{
		if(debuggable)
		{
			android.util.Log.e(TAG, logString == null ? "" : logString);
		}
	}
	public void d(String logString)
	{
		if(debuggable)
		{
			android.util.Log.d(TAG, logString == null ? "" : logString);
		}
	}
	public void w(String logString)
	{
		if(debuggable)
		{
			android.util.Log.w(TAG, logString == null ? "" : logString);
		}
	}
	public void i(String logString)
	{
		if(debuggable)
		{
			android.util.Log.i(TAG, logString == null ? "" : logString);
		}
	}
	/**
	 * Enable or disable debug logging
	 */
	public void setDebuggable(boolean debuggable){
		this.debuggable = debuggable;
	}
}
