/*
 * Holds statistics for one remote session (start and finish times, a running total of bytes sent,
 * a free-form info string) plus three picture-in-picture options. Each option is an Option wrapper
 * that keeps one value and a single change listener. Callers register that listener by passing it
 * to the getter, and later setters call it only when the stored reference changes. Both times
 * start at construction, so they read the creation time until a setter refreshes them.
 */
package com.raltetix.rc.rcve.core.net.rc45;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltetix.rc.rcve.core.manager.ContextContainer;

public class VEConnectionInfo
{
	private String additionalInfo;

	private long connectionFinishTimeMillis = System.currentTimeMillis();
	private long connectionStartTimeMillis = System.currentTimeMillis();

	/**
	 * Running total added to by each call; nothing here resets it, so it grows over every
	 * connection this instance records.
	 */
	private volatile long sendPacketSize = 0;

	public void addSendPacketSize(long sendPacketSize)
	{
		this.sendPacketSize += sendPacketSize;
	}

	public String getAdditionalInfo()
	{
		return additionalInfo;
	}

	public long getConnectionFinishTimeMillis()
	{
		return connectionFinishTimeMillis;
	}

	public long getConnectionStartTimeMillis()
	{
		return connectionStartTimeMillis;
	}

	/**
	 * Registers listener on the stored image. When no image is stored, it decodes defaultResid
	 * from the app resources on every call and does not keep the result.
	 */
	public Bitmap getPipDefaultImage(OnOptionChangeListener<Bitmap> listener, int defaultResid)
	{
		Bitmap bitmap = pipDefaultImage.getOption(listener);
		if (bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(ContextContainer.getInstance().getResources(), defaultResid);
		}
		return bitmap;
	}

	public Boolean getPipGroupImageOption(OnOptionChangeListener<Boolean> listener)
	{
		return pipGroupImageOption.getOption(listener);
	}

	public Boolean getPipReady(OnOptionChangeListener<Boolean> listener)
	{
		Boolean option;
		// Locks the Option itself, the same monitor setPipReady uses, so registering a listener
		// and setting the value never interleave.
		synchronized (pipReady)
		{
			option = pipReady.getOption(listener);
		}
		return option;
	}

	public long getSendPacketSize()
	{
		return sendPacketSize;
	}

	public void setAdditionalInfo(String additionalInfo)
	{
		this.additionalInfo = additionalInfo;
	}

	public void setConnectionStartTimeMillis()
	{
		connectionStartTimeMillis = System.currentTimeMillis();
	}

	public void setPipDefaultImage(Bitmap pipDefaultImage)
	{
		this.pipDefaultImage.setOption(pipDefaultImage);
	}

	public void setPipDefaultImage(byte[] pipDefaultImage)
	{
		// decodeByteArray returns null for bytes it cannot decode, which stores null and makes
		// getPipDefaultImage fall back to the resource image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(pipDefaultImage, 0, pipDefaultImage.length);

		setPipDefaultImage(bitmap);
	}

	public void setPipGroupImageOption(boolean pipGroupImageOption)
	{
		this.pipGroupImageOption.setOption(pipGroupImageOption);
	}

	public void setPipGroupImageOption(boolean pipGroupImageOption, byte[] pipDefaultImage)
	{
		// The image is stored first, so a listener on the group option already finds the new image
		// when it fires.
		setPipDefaultImage(pipDefaultImage);
		setPipGroupImageOption(pipGroupImageOption);
	}

	public void setPipReady(boolean pipReady)
	{
		synchronized (this.pipReady)
		{
			this.pipReady.setOption(pipReady);
		}
	}

	public void setTimeWhenFinishConnect()
	{
		connectionFinishTimeMillis = System.currentTimeMillis();
	}

	private final Option<Boolean> pipGroupImageOption = new Option<Boolean>(false);
	private final Option<Bitmap> pipDefaultImage = new Option<Bitmap>(null);

	/**
	 * Starts as null, meaning not yet reported; PipChannel sets it to true when a camera header
	 * message arrives.
	 */
	private final Option<Boolean> pipReady = new Option<Boolean>(null);

	public interface OnOptionChangeListener<T>
	{
		public void onChange(T option);
	}

	public class Option<T>
	{
		public Option(T defaultOption)
		{
			option = defaultOption;
		}
		
		private OnOptionChangeListener<T> changeListener;

		public T getOption()
		{
			return option;
		}

		/**
		 * Replaces any earlier listener, so only the most recent caller of this getter is
		 * notified.
		 */
		public T getOption(OnOptionChangeListener<T> changeListener)
		{
			this.changeListener = changeListener;
			return getOption();
		}

		public void setOption(T option)
		{
			// Compares references. Autoboxed Booleans come from the shared TRUE and FALSE
			// instances, so setting the same flag again notifies nobody, while any new Bitmap
			// object counts as a change.
			if (this.option == option) return;

			this.option = option;

			// Read once into a local so a concurrent getOption that swaps the listener cannot
			// change it between the null check and the call.
			OnOptionChangeListener<T> listener = changeListener;
			if (listener != null) listener.onChange(option);
		}

		private T option;
	}
}
