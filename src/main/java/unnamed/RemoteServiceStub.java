/*
 * Base for a Binder service object that is its own IInterface. The constructor registers it under
 * the given descriptor, and onTransact hands calls to dispatchTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteServiceStub extends Binder implements IInterface {
    public RemoteServiceStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply);

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes above 0xFFFFFF go to Binder's own handling; lower codes have the caller's
        // interface token checked first.
        if (code > 0xFFFFFF) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
            handled = false;
        }
        // Subclass dispatch runs only when Binder did not handle the call; enforceInterface throws
        // if the token differs.
        return handled ? true : this.dispatchTransaction(code, data, reply);
    }
}
