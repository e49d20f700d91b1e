/* Stand-in for Play billing's obfuscated service base: the owned-purchases query. */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface a extends IInterface {
    Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
}
