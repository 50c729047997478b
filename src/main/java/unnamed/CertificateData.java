/*
 * Binder stub for the ICertData interface that identifies a certificate by bytes a subclass
 * supplies. Transaction code 1 returns those bytes wrapped in a ByteArrayWrapper, and code 2
 * returns the hash. Equality checks the hash first and then compares the bytes.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.Arrays;

public abstract class CertificateData extends SignInCallbackStub implements IInterface {
  /**
   * Computed once from the constructor bytes, not from getCertificateBytes, so the two agree only
   * if a subclass returns the same 25 bytes.
   */
  public final int hash;

  public CertificateData(byte[] bytes) {
    super("com.google.android.gms.common.internal.ICertData", (byte) 6);
    // Certificate data must be exactly 25 bytes long.
    Preconditions2.checkArgument(bytes.length == 25);
    hash = Arrays.hashCode(bytes);
  }

  @Override
  public final boolean onUnhandled(int code, Parcel data, Parcel reply) {
    if (code == 1) {
      byte[] bytes = getCertificateBytes();
      ByteArrayWrapper wrapper = new ByteArrayWrapper(bytes);
      reply.writeNoException();
      ParcelUtil.writeBinder(reply, wrapper);
      return true;
    } else if (code == 2) {
      reply.writeNoException();
      reply.writeInt(hash);
      return true;
    } else {
      // Any other code returns false, reporting the transaction as not handled here.
      return false;
    }
  }

  public abstract byte[] getCertificateBytes();

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof CertificateData)) {
      return false;
    }

    try {
      // Keeps the RemoteException handler below reachable for the compiler.
      if (false) {
        throw (RemoteException) null;
      }
      CertificateData otherData = (CertificateData) other;
      // Differing hashes rule out equality cheaply, before any byte arrays are fetched and
      // compared.
      if (otherData.hash != hash) {
        return false;
      }

      final ByteArrayWrapper w = new ByteArrayWrapper(otherData.getCertificateBytes());
      byte[] otherBytes = (byte[]) ByteArrayWrapper.unwrap(w);
      return Arrays.equals(getCertificateBytes(), otherBytes);
    } catch (RemoteException e) {
      Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return hash;
  }
}
