/*
 * Dispatches incoming binder transactions by code. zza reads the typed payload for the code from
 * the request parcel through zzc.zza and that type's CREATOR. For codes 10 and 11 it then calls
 * zzc.zzb on the parcel, invokes onEvent or zzO, writes the no-exception marker to the reply and
 * returns true. Every other code that has a case throws the exception built by
 * TransactionErrors.unsupported after reading its payload, and codes with no case return false.
 * onEvent and zzO have no body in this abstract class.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.play_billing.TransactionErrors;
import com.google.android.gms.internal.wearable.zzb;
import com.google.android.gms.internal.wearable.zzc;
import com.google.android.gms.wearable.internal.zzbx;
import com.google.android.gms.wearable.internal.zzbz;
import com.google.android.gms.wearable.internal.zzcd;
import com.google.android.gms.wearable.internal.zzch;
import com.google.android.gms.wearable.internal.zzdn;
import com.google.android.gms.wearable.internal.zzdr;
import com.google.android.gms.wearable.internal.zzdt;
import com.google.android.gms.wearable.internal.zzdv;
import com.google.android.gms.wearable.internal.zzdx;
import com.google.android.gms.wearable.internal.zzdz;
import com.google.android.gms.wearable.internal.zzeb;
import com.google.android.gms.wearable.internal.zzee;
import com.google.android.gms.wearable.internal.zzeg;
import com.google.android.gms.wearable.internal.zzei;
import com.google.android.gms.wearable.internal.zzej;
import com.google.android.gms.wearable.internal.zzel;
import com.google.android.gms.wearable.internal.zzen;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzer;
import com.google.android.gms.wearable.internal.zzet;
import com.google.android.gms.wearable.internal.zzev;
import com.google.android.gms.wearable.internal.zzex;
import com.google.android.gms.wearable.internal.zzez;
import com.google.android.gms.wearable.internal.zzfb;
import com.google.android.gms.wearable.internal.zzfd;
import com.google.android.gms.wearable.internal.zzff;
import com.google.android.gms.wearable.internal.zzfh;
import com.google.android.gms.wearable.internal.zzfj;
import com.google.android.gms.wearable.internal.zzh;
import com.google.android.gms.wearable.internal.zzhg;
import com.google.android.gms.wearable.internal.zzhk;
import com.google.android.gms.wearable.internal.zzhm;
import com.google.android.gms.wearable.internal.zzhq;
import com.google.android.gms.wearable.internal.zzhu;
import com.google.android.gms.wearable.internal.zzhw;
import com.google.android.gms.wearable.internal.zzia;
import com.google.android.gms.wearable.internal.zzp;
import com.google.android.gms.wearable.internal.zzu;

public abstract class WearableStub extends zzb implements WearableRpcInterface {
    /**
     * The descriptor is passed unchanged to the zzb base constructor.
     */
    public WearableStub(String descriptor) {
        super(descriptor);
    }

    /**
     * Codes are grouped into three nested switches: 2 to 30, then 34 to 43, then 46 to 50, and
     * each default falls into the next. A code that matches no case, such as 21, 44 or 51, ends in
     * the innermost default and returns false, and so do zero and negative codes.
     */
    @Override
    public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Each throwing case calls zzc.zza with its payload type before handing the parcel to
            // TransactionErrors.unsupported, so the payload read always comes first.
            case 2: {
                // zzc.zza is given the parcel and the CREATOR of the expected type, and its result
                // is cast to that type.
                zzel payload = (zzel) zzc.zza(parcel, zzel.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 3: {
                zzhm payload = (zzhm) zzc.zza(parcel, zzhm.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 4: {
                zzer payload = (zzer) zzc.zza(parcel, zzer.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 5: {
                // Code 5 is one of two cases whose payload type comes from outside the wearable
                // package; the other is code 11 with Status.
                DataHolder dataHolder = (DataHolder) zzc.zza(parcel, DataHolder.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 6: {
                zzdn payload = (zzdn) zzc.zza(parcel, zzdn.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 7: {
                // Code 7 reads zzhw, the type IntPairCreator builds from fields 2 and 3.
                zzhw payload = (zzhw) zzc.zza(parcel, zzhw.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 8: {
                zzez payload = (zzez) zzc.zza(parcel, zzez.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 9: {
                zzfb payload = (zzfb) zzc.zza(parcel, zzfb.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 10: {
                zzep payload = (zzep) zzc.zza(parcel, zzep.CREATOR);
                // zzc.zzb is called on the parcel after the payload is read and before onEvent,
                // the same order code 11 uses.
                zzc.zzb(parcel);
                onEvent(payload);
                // writeNoException puts the standard Binder success marker at the start of the
                // reply, so the caller's readException finds no error. It is reached only if
                // onEvent returns normally.
                reply.writeNoException();
                // Returning true reports the code as handled.
                return true;
            }
            case 11: {
                Status status = (Status) zzc.zza(parcel, Status.CREATOR);
                zzc.zzb(parcel);
                // Code 11 follows the same steps as code 10, but the handler called is zzO, which
                // takes no argument.
                zzO();
                reply.writeNoException();
                return true;
            }
            case 12: {
                // Code 12 reads zzia, the type TimestampListCreator builds.
                zzia payload = (zzia) zzc.zza(parcel, zzia.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 13: {
                zzen payload = (zzen) zzc.zza(parcel, zzen.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 14: {
                zzhg payload = (zzhg) zzc.zza(parcel, zzhg.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 15: {
                // Codes 15 and 16 both read a zzcd, the single-int type IntWrapperCreator builds.
                zzcd payload = (zzcd) zzc.zza(parcel, zzcd.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 16: {
                zzcd payload = (zzcd) zzc.zza(parcel, zzcd.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 17: {
                zzdz payload = (zzdz) zzc.zza(parcel, zzdz.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 18: {
                zzeb payload = (zzeb) zzc.zza(parcel, zzeb.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 19: {
                zzbx payload = (zzbx) zzc.zza(parcel, zzbx.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 20: {
                zzbz payload = (zzbz) zzc.zza(parcel, zzbz.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            // There is no case 21, so that code falls through both inner switches and returns
            // false.
            case 22: {
                zzdx payload = (zzdx) zzc.zza(parcel, zzdx.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 23: {
                zzdr payload = (zzdr) zzc.zza(parcel, zzdr.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            // Codes 24 and 25 are likewise absent; code 26 reads zzh, the type SingleIntCreator
            // builds.
            case 26: {
                zzh payload = (zzh) zzc.zza(parcel, zzh.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 27: {
                zzhq payload = (zzhq) zzc.zza(parcel, zzhq.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 28: {
                zzee payload = (zzee) zzc.zza(parcel, zzee.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 29: {
                zzei payload = (zzei) zzc.zza(parcel, zzei.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            case 30: {
                zzeg payload = (zzeg) zzc.zza(parcel, zzeg.CREATOR);
                throw TransactionErrors.unsupported(parcel);
            }
            // Codes 31 to 33 match nothing here or in the next switch, so they end at the
            // innermost default.
            default:
                switch (code) {
                    case 34: {
                        // Code 34 reads zzhu, which IntBlobPairCreator builds from two ints and a
                        // byte array.
                        zzhu payload = (zzhu) zzc.zza(parcel, zzhu.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    case 35: {
                        zzet payload = (zzet) zzc.zza(parcel, zzet.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    case 36: {
                        zzhk payload = (zzhk) zzc.zza(parcel, zzhk.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    case 37: {
                        zzej payload = (zzej) zzc.zza(parcel, zzej.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    case 38: {
                        // Code 38 reads zzch, the eight-field type MultiFieldCreator builds.
                        zzch payload = (zzch) zzc.zza(parcel, zzch.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    case 39: {
                        zzfd payload = (zzfd) zzc.zza(parcel, zzfd.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    case 40: {
                        zzp payload = (zzp) zzc.zza(parcel, zzp.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    case 41: {
                        zzdt payload = (zzdt) zzc.zza(parcel, zzdt.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    case 42: {
                        zzdv payload = (zzdv) zzc.zza(parcel, zzdv.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    case 43: {
                        // Code 43 reads zzfh, the int and boolean pair IntBooleanCreator builds.
                        zzfh payload = (zzfh) zzc.zza(parcel, zzfh.CREATOR);
                        throw TransactionErrors.unsupported(parcel);
                    }
                    // Codes 44 and 45 have no case here, so they drop into the third switch and
                    // reach its default.
                    default:
                        switch (code) {
                            case 46: {
                                zzu payload = (zzu) zzc.zza(parcel, zzu.CREATOR);
                                throw TransactionErrors.unsupported(parcel);
                            }
                            case 47: {
                                // Code 47 reads zzff, built by IntBlobIntCreator.
                                zzff payload = (zzff) zzc.zza(parcel, zzff.CREATOR);
                                throw TransactionErrors.unsupported(parcel);
                            }
                            case 48: {
                                zzex payload = (zzex) zzc.zza(parcel, zzex.CREATOR);
                                throw TransactionErrors.unsupported(parcel);
                            }
                            case 49: {
                                // Code 49 reads zzfj, whose list IntListCreator fills with Term
                                // elements.
                                zzfj payload = (zzfj) zzc.zza(parcel, zzfj.CREATOR);
                                throw TransactionErrors.unsupported(parcel);
                            }
                            case 50: {
                                zzev payload = (zzev) zzc.zza(parcel, zzev.CREATOR);
                                throw TransactionErrors.unsupported(parcel);
                            }
                            default:
                                // This is reached for every code without a case, for example 44 or
                                // anything above 50, and the reply parcel is left untouched.
                                return false;
                        }
                }
        }
    }
}
