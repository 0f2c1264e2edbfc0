package com.telsarix.v3mobileplus.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The service's call back into the app (AIDL shape). */
public interface IV3MobileRemoteCallBack extends IInterface {
	void remoteCallbackCommand(int state) throws RemoteException;

	abstract class Stub extends Binder implements IV3MobileRemoteCallBack {
		static final String DESCRIPTOR = "com.telsarix.v3mobileplus.interfaces.IV3MobileRemoteCallBack";
		static final int TRANSACTION_remoteCallbackCommand = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IV3MobileRemoteCallBack asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IV3MobileRemoteCallBack) {
				return (IV3MobileRemoteCallBack) local;
			}
			return new IV3MobileRemoteCallBack() {
				@Override
				public IBinder asBinder() {
					return binder;
				}

				@Override
				public void remoteCallbackCommand(int state) throws RemoteException {
					Parcel data = Parcel.obtain();
					try {
						data.writeInterfaceToken(DESCRIPTOR);
						data.writeInt(state);
						binder.transact(TRANSACTION_remoteCallbackCommand, data, null, IBinder.FLAG_ONEWAY);
					} finally {
						data.recycle();
					}
				}
			};
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_remoteCallbackCommand) {
				data.enforceInterface(DESCRIPTOR);
				remoteCallbackCommand(data.readInt());
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
