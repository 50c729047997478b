/*
 * Deprecated holder class. Its static block creates an API client key, several internal helpers
 * and four access scopes, and keeps none of them, so loading the class only runs their
 * construction. The private constructor prevents instances. The nested types zza and zzb implement
 * two API option interfaces of the common API.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.drive.zzaf;
import com.google.android.gms.internal.drive.zzbr;
import com.google.android.gms.internal.drive.zzcb;
import com.google.android.gms.internal.drive.zzeb;

@Deprecated
public final class Drive {

    static {
        new Api.ClientKey<>();
        new zze();
        new zzf();
        new zzg();
        new Scope(1, "https://www.googleapis.com/auth/drive.file");
        new Scope(1, "https://www.googleapis.com/auth/drive.appdata");
        new Scope(1, "https://www.googleapis.com/auth/drive");
        new Scope(1, "https://www.googleapis.com/auth/drive.apps");
        new zzaf();
        new zzbr();
        new zzeb();
        new zzcb();
    }

    private Drive() {
    }

    /**
     * Any two zza instances compare equal, because the comparison reduces to Objects.equal(null,
     * null). All of them also share the hash of null, which keeps equals and hashCode consistent.
     */
    public static final class zza implements Api.ApiOptions.HasGoogleSignInAccountOptions {
        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj == null || obj.getClass() != zza.class) {
                return false;
            }
            zza other = (zza) obj;
            if (Objects.equal(null, null)) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return Objects.hashCode((Object) null);
        }
    }

    public static final class zzb implements Api.ApiOptions.Optional {
    }
}
