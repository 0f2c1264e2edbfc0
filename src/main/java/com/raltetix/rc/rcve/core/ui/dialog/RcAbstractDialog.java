/*
 * Base for dialogs whose positive and negative actions are reported through a no-argument click
 * listener instead of DialogInterface callbacks. Subclasses call onPositiveButtonClick or
 * onNegativeButtonClick, and these forward to whichever listener was last set. A nested abstract
 * Builder gathers title, message, button texts, listeners, context and a back-key flag through
 * chained setters, and a subclass's create turns them into a dialog.
 */
package com.raltetix.rc.rcve.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class RcAbstractDialog extends Dialog {
	
	/**
	 * Either listener may stay null; the matching on...ButtonClick method then does nothing.
	 */
	protected OnClickListener positiveButtonClickListener = null;
	protected OnClickListener negativeButtonClickListener = null;

	public RcAbstractDialog(Context context) {
		super(context);
	}

	public RcAbstractDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected RcAbstractDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * With no negative listener set this does nothing, so buttons can be wired before any listener
	 * exists.
	 */
	public void onNegativeButtonClick() {
		if (negativeButtonClickListener != null) {
			negativeButtonClickListener.onClick();
		}
	}

	public void onPositiveButtonClick() {
		if (positiveButtonClickListener != null) {
			positiveButtonClickListener.onClick();
		}
	}
	
	public void setOnNegativeButtonClickListener(OnClickListener negativeButtonClickListener) {
		this.negativeButtonClickListener = negativeButtonClickListener;
	}
	
	public void setOnPositiveButtonClickListener(OnClickListener positiveButtonClickListener) {
		this.positiveButtonClickListener = positiveButtonClickListener;
	}
	
	/**
	 * Only stores settings, and every setter returns the same Builder for chaining. context is
	 * filled in only by setContext, so it stays null unless that is called before create.
	 */
	public static abstract class Builder {
		protected Context context;
		protected CharSequence title, message;	
		
		protected CharSequence positiveButtonText = null;
		protected OnClickListener positiveButtonClickListener = null;
		protected CharSequence negativeButtonText = null;
		protected OnClickListener negativeButtonClickListener = null;
		
		/**
		 * Stays false unless setDisableBackKey(true) is called; the Builder itself never acts on
		 * it.
		 */
		public boolean disableBackKey = false;
		
		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}
		
		public Builder setDisableBackKey(boolean disable) {
			this.disableBackKey = disable;
			return this;
		}
		
		public abstract Dialog create();

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(CharSequence negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}
	}
	
	/**
	 * Declared here so that inside this class and its subclasses OnClickListener names this
	 * no-argument listener, not DialogInterface.OnClickListener.
	 */
	public interface OnClickListener {

		public abstract void onClick();
		
	}
}
