package com.google.android.libraries.places.widget.model

import android.os.Parcel
import android.os.Parcelable

/** A class that defines the photo page related data.  */
class zzi(
        /** Returns the photo URI string.  */
        @get:JvmName("zza") val zza: String,
        /** Returns the photo thumbnail URI string.  */
        @get:JvmName("zzb") val zzb: String?,
        /** Returns the report photo URI string.  */
        @get:JvmName("zzc") val zzc: String?,
        /** Returns the user display name.  */
        @get:JvmName("zzd") val zzd: String?,
        /** Returns the user image URI string.  */
        @get:JvmName("zze") val zze: String?,
        /** Returns the user profile photo URI string.  */
        @get:JvmName("zzf") val zzf: String?) : Parcelable {

    override fun toString(): String {
        return "PhotoPageData(photoUri=$zza, photoThumbnailUri=$zzb, reportPhotoUri=$zzc, userDisplayName=$zzd, userImageUri=$zze, userProfileUri=$zzf)"
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Only another zzi can be equal, and all six fields must match, with nulls equal to nulls.
        if (other !is zzi) {
            return false
        }
        val photoPageData = other
        return (zza == photoPageData.zza
                && zzb == photoPageData.zzb
                && zzc == photoPageData.zzc
                && zzd == photoPageData.zzd
                && zze == photoPageData.zze
                && zzf == photoPageData.zzf)
    }

    /**
     * Uses the same six fields as equals, so equal objects always hash the same. A null optional
     * field adds 0.
     */
    override fun hashCode(): Int {
        var result = zza.hashCode()
        result = 31 * result + (zzb?.hashCode() ?: 0)
        result = 31 * result + (zzc?.hashCode() ?: 0)
        result = 31 * result + (zzd?.hashCode() ?: 0)
        result = 31 * result + (zze?.hashCode() ?: 0)
        result = 31 * result + (zzf?.hashCode() ?: 0)
        return result
    }

    /**
     * Fields are written in constructor order, so whatever reads this parcel back must read the
     * six strings in the same order. Null optional fields are written as null strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(zza)
        dest.writeString(zzb)
        dest.writeString(zzc)
        dest.writeString(zzd)
        dest.writeString(zze)
        dest.writeString(zzf)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<zzi> = zzh()
    }
}
