/*
 * Wraps a BackWork_Type in the BackgroundWorker base. doWork and updateGUI forward to the held
 * worker, and once the work returns, an empty message 0 is sent to the handler.
 */
package com.quarira.transkey.cmvp;

import android.content.Context;
import android.os.Message;

public class CMVPWork extends BackgroundWorker
{

	BackWork_Type worker= null;
	
	public  Boolean done=false;
	
	public CMVPWork(Context context)
	{
		super(context);
	}
	
	public CMVPWork(Context context, BackWork_Type w)
	{
		super(context);
		worker=w;
	}

	@Override
	public void StartWork(boolean progress) {

		super.StartWork(progress);
	}
	
	@Override
	public void doHandleMsg(Message msg) 
	{
		switch (msg.what) 
		{
		case 0:
			break;
		}
	}

	@Override
	public void doWork() 
	{
		done=Boolean.valueOf(false);

		// worker must be set first, by constructor or setWork, or this throws
		// NullPointerException.
		worker.doWork();
			
			handler.sendEmptyMessage(0);
	}

	public void setWork(BackWork_Type w)
	{
		worker=w;
	}

	@Override
	public void updateGUI() 
	{
		worker.updateGUI();
	}
}
