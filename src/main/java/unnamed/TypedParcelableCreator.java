package unnamed;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.RatingCompat;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

/**
 * Parcelable creator shared by several classes; {@link #type} selects which one is created.
 */
public final class TypedParcelableCreator implements Parcelable.Creator {
    
    public final byte type;
    
    public TypedParcelableCreator(byte type) {
        this.type = type;
    }
    
    @Override
    public final Object[] newArray(int count) {
        switch (type) {
            case 0:
                return new ParcelableRecord[count];
            case 1:
                return new RatingCompat[count];
            case 2:
                return new BundleHolder[count];
            case 3:
                return new ServiceHolder[count];
            case 4:
                return new ParcelableIntState[count];
            case 5:
                return new FlagsHolder[count];
            case 6:
                return new ExtendedFlagsHolder[count];
            case 7:
                return new IntQuad[count];
            case 8:
                return new ParcelHolder[count];
            case 9:
                return new ValueBundle[count];
            case 10:
                return new IntStringPair[count];
            case 11:
                return new AccountHolder[count];
            case 12:
                return new ResolveAccountResponse[count];
            case 13:
                return new ListHolder[count];
            case 14:
                return new IntentHolder[count];
            case 15:
                return new GoogleSignInAccount[count];
            case 16:
                return new ParcelPayload[count];
            case 17:
                return new GoogleSignInOptions[count];
            case 18:
                return new PlaceParcel[count];
            case 19:
                return new StatusResult[count];
            case 20:
                return new AccountWrapper[count];
            case 21:
                return new ListWrapper[count];
            case 22:
                return new ResultHolder[count];
            case 23:
                return new ClearcutEvent[count];
            case 24:
                return new SignInAccount[count];
            case 25:
                return new SignInConfiguration[count];
            case 26:
                return new CameraPosition[count];
            case 27:
                return new IntentWrapper[count];
            case 28:
                return new ConnectionResult[count];
            default:
                return new GoogleMapOptions[count];
        }
    }
    
    @Override
    public final Object createFromParcel(Parcel source) {
        switch (type) {
            case 0:
                return new ParcelableRecord(source);
            case 1:
                return new RatingCompat(source.readInt(), source.readFloat());
            case 2: {
                int objectEnd = IntProperties.validateObjectHeader(source);
                Bundle bundle = null;
                while (source.dataPosition() < objectEnd) {
                    int header = source.readInt();
                    if ((char)header != 2) {
                        IntProperties.skipUnknownField(source, header);
                    }
                    else {
                        bundle = IntProperties.createBundle(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new BundleHolder(bundle);
            }
            case 3: {
                ServiceHolder serviceHolder = new ServiceHolder();
                IBinder strongBinder = source.readStrongBinder();
                final int serviceFlag = ServiceConstants.SERVICE_FLAG;
                ServiceInterface service = null;
                if (strongBinder != null) {
                    final IInterface queryLocalInterface = strongBinder.queryLocalInterface(ServiceInterface.DESCRIPTOR);
                    if (queryLocalInterface != null && queryLocalInterface instanceof ServiceInterface) {
                        service = (ServiceInterface)queryLocalInterface;
                    }
                    else {
                        final ServiceProxy proxy = new ServiceProxy();
                        proxy.remote = strongBinder;
                        service = proxy;
                    }
                }
                serviceHolder.service = service;
                return serviceHolder;
            }
            case 4:
                return new ParcelableIntState(source);
            case 5: {
                FlagsHolder flagsHolder = new FlagsHolder();
                flagsHolder.first = source.readInt();
                flagsHolder.second = source.readInt();
                flagsHolder.enabled = source.readInt() == 1;
                int intValue = source.readInt();
                if (intValue <= 0) {
                    return flagsHolder;
                }
                source.readIntArray(flagsHolder.values = new int[intValue]);
                return flagsHolder;
            }
            case 6: {
                ExtendedFlagsHolder extendedFlagsHolder = new ExtendedFlagsHolder();
                extendedFlagsHolder.first = source.readInt();
                extendedFlagsHolder.second = source.readInt();
                final int count = source.readInt();
                extendedFlagsHolder.count = count;
                if (count > 0) {
                    source.readIntArray(extendedFlagsHolder.values = new int[count]);
                }
                final int extraCount = source.readInt();
                extendedFlagsHolder.extraCount = extraCount;
                if (extraCount > 0) {
                    source.readIntArray(extendedFlagsHolder.extraValues = new int[extraCount]);
                }
                extendedFlagsHolder.firstFlag = (source.readInt() == 1);
                extendedFlagsHolder.secondFlag = (source.readInt() == 1);
                extendedFlagsHolder.thirdFlag = (source.readInt() == 1);
                extendedFlagsHolder.holders = source.readArrayList(FlagsHolder.class.getClassLoader());
                return extendedFlagsHolder;
            }
            case 7:
                return new IntQuad(source.readInt(), source.readInt(), source.readInt(), source.readInt());
            case 8:
                return new ParcelHolder(source);
            case 9: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                int firstValue = 0;
                int secondValue = 0;
                Bundle bundle = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                IntProperties.skipUnknownField(source, header);
                            }
                            else {
                                bundle = IntProperties.createBundle(source, header);
                            }
                        }
                        else {
                            secondValue = IntProperties.readInt(source, header);
                        }
                    }
                    else {
                        firstValue = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new ValueBundle(firstValue, secondValue, bundle);
            }
            case 10: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                String text = null;
                int value = 0;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            IntProperties.skipUnknownField(source, header);
                        }
                        else {
                            text = IntProperties.createString(source, header);
                        }
                    }
                    else {
                        value = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new IntStringPair(value, text);
            }
            case 11: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                int firstValue = 0;
                Account account = null;
                int secondValue = 0;
                GoogleSignInAccount googleSignInAccount = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                if (fieldId != '\u0004') {
                                    IntProperties.skipUnknownField(source, header);
                                }
                                else {
                                    googleSignInAccount = (GoogleSignInAccount) IntProperties.createParcelable(source, header, GoogleSignInAccount.CREATOR);
                                }
                            }
                            else {
                                secondValue = IntProperties.readInt(source, header);
                            }
                        }
                        else {
                            account = (Account) IntProperties.createParcelable(source, header, Account.CREATOR);
                        }
                    }
                    else {
                        firstValue = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new AccountHolder(firstValue, account, secondValue, googleSignInAccount);
            }
            case 12: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                int value = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                IBinder binder = null;
                ConnectionResult connectionResult = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                if (fieldId != '\u0004') {
                                    if (fieldId != '\u0005') {
                                        IntProperties.skipUnknownField(source, header);
                                    }
                                    else {
                                        secondFlag = IntProperties.readBoolean(source, header);
                                    }
                                }
                                else {
                                    firstFlag = IntProperties.readBoolean(source, header);
                                }
                            }
                            else {
                                connectionResult = (ConnectionResult) IntProperties.createParcelable(source, header, ConnectionResult.CREATOR);
                            }
                        }
                        else {
                            binder = IntProperties.readIBinder(source, header);
                        }
                    }
                    else {
                        value = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new ResolveAccountResponse(value, binder, connectionResult, firstFlag, secondFlag);
            }
            case 13: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                ArrayList events = null;
                int value = 0;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            IntProperties.skipUnknownField(source, header);
                        }
                        else {
                            events = IntProperties.createTypedList(source, header, ClearcutEvent.CREATOR);
                        }
                    }
                    else {
                        value = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new ListHolder(value, events);
            }
            case 14: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                int firstValue = 0;
                Intent intent = null;
                int secondValue = 0;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                IntProperties.skipUnknownField(source, header);
                            }
                            else {
                                intent = (Intent) IntProperties.createParcelable(source, header, Intent.CREATOR);
                            }
                        }
                        else {
                            secondValue = IntProperties.readInt(source, header);
                        }
                    }
                    else {
                        firstValue = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new IntentHolder(firstValue, secondValue, intent);
            }
            case 15: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                long longValue = 0L;
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                Uri uri = null;
                String fifthText = null;
                String sixthText = null;
                ArrayList scopes = null;
                String seventhText = null;
                String eighthText = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    switch ((char)header) {
                        default: {
                            IntProperties.skipUnknownField(source, header);
                            continue;
                        }
                        case 2: {
                            firstText = IntProperties.createString(source, header);
                            continue;
                        }
                        case 3: {
                            secondText = IntProperties.createString(source, header);
                            continue;
                        }
                        case 4: {
                            thirdText = IntProperties.createString(source, header);
                            continue;
                        }
                        case 5: {
                            fourthText = IntProperties.createString(source, header);
                            continue;
                        }
                        case 6: {
                            uri = (Uri) IntProperties.createParcelable(source, header, Uri.CREATOR);
                            continue;
                        }
                        case 7: {
                            fifthText = IntProperties.createString(source, header);
                            continue;
                        }
                        case 8: {
                            longValue = IntProperties.readLong(source, header);
                            continue;
                        }
                        case 9: {
                            sixthText = IntProperties.createString(source, header);
                            continue;
                        }
                        case 10: {
                            scopes = IntProperties.createTypedList(source, header, Scope.CREATOR);
                            continue;
                        }
                        case 11: {
                            seventhText = IntProperties.createString(source, header);
                            continue;
                        }
                        case 12: {
                            eighthText = IntProperties.createString(source, header);
                            continue;
                        }
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new GoogleSignInAccount(firstText, secondText, thirdText, fourthText, uri, fifthText, longValue, sixthText, scopes, seventhText, eighthText);
            }
            case 16: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                long longValue = 0L;
                int firstValue = 0;
                int secondValue = 0;
                boolean flag = false;
                String text = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                if (fieldId != '\u0004') {
                                    if (fieldId != '\u0005') {
                                        IntProperties.skipUnknownField(source, header);
                                    }
                                    else {
                                        flag = IntProperties.readBoolean(source, header);
                                    }
                                }
                                else {
                                    secondValue = IntProperties.readInt(source, header);
                                }
                            }
                            else {
                                longValue = IntProperties.readLong(source, header);
                            }
                        }
                        else {
                            text = IntProperties.createString(source, header);
                        }
                    }
                    else {
                        firstValue = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new ParcelPayload(firstValue, secondValue, longValue, text, flag);
            }
            case 17: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                int value = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                ArrayList scopes = null;
                Account account = null;
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                ArrayList valueBundles = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final int fieldId = (char)header;
                    switch (fieldId) {
                        case 1: {
                            value = IntProperties.readInt(source, header);
                            break;
                        }
                        case 2: {
                            scopes = IntProperties.createTypedList(source, header, Scope.CREATOR);
                            break;
                        }
                        case 3: {
                            account = (Account) IntProperties.createParcelable(source, header, Account.CREATOR);
                            break;
                        }
                        case 4: {
                            firstFlag = IntProperties.readBoolean(source, header);
                            break;
                        }
                        case 5: {
                            secondFlag = IntProperties.readBoolean(source, header);
                            break;
                        }
                        case 6: {
                            thirdFlag = IntProperties.readBoolean(source, header);
                            break;
                        }
                        case 7: {
                            firstText = IntProperties.createString(source, header);
                            break;
                        }
                        case 8: {
                            secondText = IntProperties.createString(source, header);
                            break;
                        }
                        case 9: {
                            valueBundles = IntProperties.createTypedList(source, header, ValueBundle.CREATOR);
                            break;
                        }
                        case 10: {
                            thirdText = IntProperties.createString(source, header);
                            break;
                        }
                        default: {
                            IntProperties.skipUnknownField(source, header);
                            break;
                        }
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new GoogleSignInOptions(value, scopes, account, firstFlag, secondFlag, thirdFlag, firstText, secondText, GoogleSignInOptions.i(valueBundles), thirdText);
            }
            case 18: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                String text = null;
                int firstValue = 0;
                int secondValue = 0;
                int thirdValue = 1;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                if (fieldId != '\u0004') {
                                    IntProperties.skipUnknownField(source, header);
                                }
                                else {
                                    thirdValue = IntProperties.readInt(source, header);
                                }
                            }
                            else {
                                secondValue = IntProperties.readInt(source, header);
                            }
                        }
                        else {
                            text = IntProperties.createString(source, header);
                        }
                    }
                    else {
                        firstValue = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new PlaceParcel(text, firstValue, secondValue, thirdValue);
            }
            case 19: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                ArrayList list = null;
                String text = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            IntProperties.skipUnknownField(source, header);
                        }
                        else {
                            text = IntProperties.createString(source, header);
                        }
                    }
                    else {
                        list = IntProperties.createList(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new StatusResult(text, list);
            }
            case 20: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                AccountHolder accountHolder = null;
                int value = 0;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            IntProperties.skipUnknownField(source, header);
                        }
                        else {
                            accountHolder = (AccountHolder) IntProperties.createParcelable(source, header, AccountHolder.CREATOR);
                        }
                    }
                    else {
                        value = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new AccountWrapper(value, accountHolder);
            }
            case 21: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                ArrayList placeParcels = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    if ((char)header != 1) {
                        IntProperties.skipUnknownField(source, header);
                    }
                    else {
                        placeParcels = IntProperties.createTypedList(source, header, PlaceParcel.CREATOR);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new ListWrapper(placeParcels);
            }
            case 22: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                ConnectionResult connectionResult = null;
                int value = 0;
                ResolveAccountResponse resolveAccountResponse = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                IntProperties.skipUnknownField(source, header);
                            }
                            else {
                                resolveAccountResponse = (ResolveAccountResponse) IntProperties.createParcelable(source, header, ResolveAccountResponse.CREATOR);
                            }
                        }
                        else {
                            connectionResult = (ConnectionResult) IntProperties.createParcelable(source, header, ConnectionResult.CREATOR);
                        }
                    }
                    else {
                        value = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new ResultHolder(value, connectionResult, resolveAccountResponse);
            }
            case 23: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                long firstLong = 0L;
                long secondLong = 0L;
                int firstValue = 0;
                int secondValue = 0;
                int thirdValue = 0;
                int fourthValue = 0;
                int fifthValue = -1;
                String firstText = null;
                String secondText = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final int fieldId = (char)header;
                    switch (fieldId) {
                        case 1: {
                            firstValue = IntProperties.readInt(source, header);
                            break;
                        }
                        case 2: {
                            secondValue = IntProperties.readInt(source, header);
                            break;
                        }
                        case 3: {
                            thirdValue = IntProperties.readInt(source, header);
                            break;
                        }
                        case 4: {
                            firstLong = IntProperties.readLong(source, header);
                            break;
                        }
                        case 5: {
                            secondLong = IntProperties.readLong(source, header);
                            break;
                        }
                        case 6: {
                            firstText = IntProperties.createString(source, header);
                            break;
                        }
                        case 7: {
                            secondText = IntProperties.createString(source, header);
                            break;
                        }
                        case 8: {
                            fourthValue = IntProperties.readInt(source, header);
                            break;
                        }
                        case 9: {
                            fifthValue = IntProperties.readInt(source, header);
                            break;
                        }
                        default: {
                            IntProperties.skipUnknownField(source, header);
                            break;
                        }
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new ClearcutEvent(firstValue, secondValue, thirdValue, firstLong, secondLong, firstText, secondText, fourthValue, fifthValue);
            }
            case 24: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                String firstText = "";
                String secondText = "";
                GoogleSignInAccount googleSignInAccount = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0004') {
                        if (fieldId != '\u0007') {
                            if (fieldId != '\b') {
                                IntProperties.skipUnknownField(source, header);
                            }
                            else {
                                secondText = IntProperties.createString(source, header);
                            }
                        }
                        else {
                            googleSignInAccount = (GoogleSignInAccount) IntProperties.createParcelable(source, header, GoogleSignInAccount.CREATOR);
                        }
                    }
                    else {
                        firstText = IntProperties.createString(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new SignInAccount(firstText, googleSignInAccount, secondText);
            }
            case 25: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                String text = null;
                GoogleSignInOptions googleSignInOptions = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0005') {
                            IntProperties.skipUnknownField(source, header);
                        }
                        else {
                            googleSignInOptions = (GoogleSignInOptions) IntProperties.createParcelable(source, header, GoogleSignInOptions.CREATOR);
                        }
                    }
                    else {
                        text = IntProperties.createString(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new SignInConfiguration(text, googleSignInOptions);
            }
            case 26: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                float thirdFloat = 0.0f;
                float secondFloat = 0.0f;
                LatLng latLng = null;
                float firstFloat = 0.0f;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                if (fieldId != '\u0005') {
                                    IntProperties.skipUnknownField(source, header);
                                }
                                else {
                                    thirdFloat = IntProperties.readFloat(source, header);
                                }
                            }
                            else {
                                secondFloat = IntProperties.readFloat(source, header);
                            }
                        }
                        else {
                            firstFloat = IntProperties.readFloat(source, header);
                        }
                    }
                    else {
                        latLng = (LatLng) IntProperties.createParcelable(source, header, LatLng.CREATOR);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new CameraPosition(latLng, firstFloat, secondFloat, thirdFloat);
            }
            case 27: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                Intent intent = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    if ((char)header != 1) {
                        IntProperties.skipUnknownField(source, header);
                    }
                    else {
                        intent = (Intent) IntProperties.createParcelable(source, header, Intent.CREATOR);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new IntentWrapper(intent);
            }
            case 28: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                int firstValue = 0;
                int secondValue = 0;
                PendingIntent pendingIntent = null;
                String message = null;
                Integer optionalValue = null;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    final char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                if (fieldId != '\u0004') {
                                    if (fieldId != '\u0005') {
                                        IntProperties.skipUnknownField(source, header);
                                    }
                                    else {
                                        // a zero-sized field encodes a null Integer
                                        final int size = IntProperties.readSize(source, header);
                                        if (size == 0) {
                                            optionalValue = null;
                                        }
                                        else {
                                            IntProperties.ensureSize(source, size, 4);
                                            optionalValue = source.readInt();
                                        }
                                    }
                                }
                                else {
                                    message = IntProperties.createString(source, header);
                                }
                            }
                            else {
                                pendingIntent = (PendingIntent) IntProperties.createParcelable(source, header, PendingIntent.CREATOR);
                            }
                        }
                        else {
                            secondValue = IntProperties.readInt(source, header);
                        }
                    }
                    else {
                        firstValue = IntProperties.readInt(source, header);
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                return new ConnectionResult(firstValue, secondValue, pendingIntent, message, optionalValue);
            }
            default: {
                final int objectEnd = IntProperties.validateObjectHeader(source);
                byte firstFlag = -1;
                byte secondFlag = -1;
                CameraPosition cameraPosition = null;
                byte thirdFlag = -1;
                byte fourthFlag = -1;
                byte fifthFlag = -1;
                byte sixthFlag = -1;
                byte seventhFlag = -1;
                byte eighthFlag = -1;
                byte ninthFlag = -1;
                byte tenthFlag = -1;
                byte eleventhFlag = -1;
                LatLngBounds latLngBounds = null;
                byte twelfthFlag = -1;
                Float firstFloat = null;
                Float secondFloat = null;
                int intValue = 0;
                while (source.dataPosition() < objectEnd) {
                    final int header = source.readInt();
                    switch ((char)header) {
                        default: {
                            IntProperties.skipUnknownField(source, header);
                            continue;
                        }
                        case 2: {
                            firstFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 3: {
                            secondFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 4: {
                            intValue = IntProperties.readInt(source, header);
                            continue;
                        }
                        case 5: {
                            cameraPosition = (CameraPosition) IntProperties.createParcelable(source, header, CameraPosition.CREATOR);
                            continue;
                        }
                        case 6: {
                            thirdFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 7: {
                            fourthFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 8: {
                            fifthFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 9: {
                            sixthFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 10: {
                            seventhFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 11: {
                            eighthFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 12: {
                            ninthFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 14: {
                            tenthFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 15: {
                            eleventhFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                        case 16: {
                            firstFloat = IntProperties.readFloatObject(source, header);
                            continue;
                        }
                        case 17: {
                            secondFloat = IntProperties.readFloatObject(source, header);
                            continue;
                        }
                        case 18: {
                            latLngBounds = (LatLngBounds) IntProperties.createParcelable(source, header, LatLngBounds.CREATOR);
                            continue;
                        }
                        case 19: {
                            twelfthFlag = IntProperties.readByte(source, header);
                            continue;
                        }
                    }
                }
                IntProperties.ensureAtEnd(source, objectEnd);
                final GoogleMapOptions googleMapOptions = new GoogleMapOptions();
                googleMapOptions.p = -1;
                googleMapOptions.A = null;
                googleMapOptions.B = null;
                googleMapOptions.C = null;
                googleMapOptions.n = MapUtils.toBoolean(firstFlag);
                googleMapOptions.o = MapUtils.toBoolean(secondFlag);
                googleMapOptions.p = intValue;
                googleMapOptions.q = cameraPosition;
                googleMapOptions.r = MapUtils.toBoolean(thirdFlag);
                googleMapOptions.s = MapUtils.toBoolean(fourthFlag);
                googleMapOptions.t = MapUtils.toBoolean(fifthFlag);
                googleMapOptions.u = MapUtils.toBoolean(sixthFlag);
                googleMapOptions.v = MapUtils.toBoolean(seventhFlag);
                googleMapOptions.w = MapUtils.toBoolean(eighthFlag);
                googleMapOptions.x = MapUtils.toBoolean(ninthFlag);
                googleMapOptions.y = MapUtils.toBoolean(tenthFlag);
                googleMapOptions.z = MapUtils.toBoolean(eleventhFlag);
                googleMapOptions.A = firstFloat;
                googleMapOptions.B = secondFloat;
                googleMapOptions.C = latLngBounds;
                googleMapOptions.D = MapUtils.toBoolean(twelfthFlag);
                return googleMapOptions;
            }
        }
    }
}
