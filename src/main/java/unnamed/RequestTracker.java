/*
 * Keeps the bookkeeping for outstanding block requests in a piece transfer, and separately acts as
 * a provider that assembles a PurchaseTarget. The seven Object fields are cast to an engine, maps
 * and sets by the tracking methods but to providers by get, so one instance serves only one of
 * these roles. Each request triple is indexed by piece index in setsById and by peer in
 * setsByClient, and lists its own peers in entries; track adds all three links, while unregister
 * and release take them down again.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;

public final class RequestTracker implements Provider {
    public Object engine;
    public Object excluded;
    public Object bindingsByClient;
    public Object setsByClient;
    public Object setsById;
    public Object active;
    public Object idle;

    /**
     * Per-key sets are created on first use; the triple's first value is the piece index, and
     * tracking it again appends the peer to entries a second time.
     */
    public void track(PeerConnection peerConnection, TimestampedTriple timestampedTriple) {
        HashMap byClient = (HashMap) this.setsByClient;
        HashMap byId = (HashMap) this.setsById;
        int index = timestampedTriple.first;
        Set hashSet = (Set) byId.get(index);
        if (hashSet == null) {
            hashSet = new HashSet<>();
            byId.put(index, hashSet);
        }
        hashSet.add(timestampedTriple);
        Set hashSet2 = (Set) byClient.get(peerConnection);
        if (hashSet2 == null) {
            hashSet2 = new HashSet<>();
            byClient.put(peerConnection, hashSet2);
        }
        hashSet2.add(timestampedTriple);
        ((HashSet) this.active).add(timestampedTriple);
        ((HashSet) this.idle).remove(timestampedTriple);
        timestampedTriple.entries.add(peerConnection);
    }

    public Integer pickWeighted(PeerConnection peerConnection, int[] weights) {
        // Works on a copy so the caller's array keeps its values; it needs at least one slot per
        // piece.
        int[] cumulative = (int[]) weights.clone();
        TransferEngine transferEngine = (TransferEngine) this.engine;
        int highest = 0;
        for (int index = 0; index < transferEngine.info.pieces.size(); index++) {
            // A piece is eligible only if this peer has it, the store lacks it and it is not
            // excluded; others are marked with MAX_VALUE, and highest becomes the largest eligible
            // weight, or 0.
            if (peerConnection.hasPiece(index) && !transferEngine.store.isComplete(index) && !((HashSet) this.excluded).contains(index)) {
                int weight = cumulative[index];
                if (highest < weight) {
                    highest = weight;
                }
            } else {
                cumulative[index] = Integer.MAX_VALUE;
            }
        }
        // Invert the weights so that lower values are favoured, then turn them into running totals
        int position = 0;
        int total = 0;
        int result;
        while (true) {
            int size = transferEngine.info.pieces.size();
            result = 1;
            if (position >= size) {
                break;
            }
            int weight = cumulative[position];
            // An input weight equal to MAX_VALUE is therefore treated as ineligible too. Example:
            // inputs 3, 1, 5, all eligible, give highest 5, inverted weights 3, 5, 1 and running
            // totals 3, 8, 9.
            if (weight == Integer.MAX_VALUE) {
                cumulative[position] = 0;
            } else {
                cumulative[position] = 1 + highest - weight;
            }
            total += cumulative[position];
            cumulative[position] = total;
            position++;
        }
        // Null when no piece is eligible, since the running total stays 0.
        if (total == 0) {
            return null;
        }
        long pick = new Random(System.currentTimeMillis()).nextInt(total);
        if (pick < cumulative[0]) {
            return 0;
        }
        // Scans for the first slot whose running-total range covers pick, skipping empty ranges of
        // ineligible pieces; with totals 3, 8, 9 a pick of 4 stops at 1 and a pick of 8 at 2.
        for (; result < cumulative.length && (cumulative[result - 1] > pick || cumulative[result] <= pick); result++) {}
        return result;
    }

    /**
     * Returns the furthest byte offset known for a piece: the end of the first stored range if it
     * starts at 0, raised to the largest offset plus length among requests tracked for that piece,
     * or 0 when neither exists.
     */
    public int maxPriority(Integer num) {
        PieceStore store = ((TransferEngine) this.engine).store;
        int pieceIndex = num;
        int i;
        synchronized (store) {
            TreeSet ranges = ((PieceSlot) ((ArrayList) store.slots).get(pieceIndex)).ranges;
            int size = ranges.size();
            i = 0;
            if (size > 0) {
                Range range = (Range) ranges.iterator().next();
                if (range.start.intValue() == 0) {
                    i = range.end;
                }
            }
        }
        Collection collection = (Collection) ((HashMap) this.setsById).get(num);
        if (collection != null) {
            for (TimestampedTriple timestampedTriple : (Collection<TimestampedTriple>) collection) {
                int i2 = timestampedTriple.second + timestampedTriple.third;
                if (i < i2) {
                    i = i2;
                }
            }
        }
        return i;
    }

    /**
     * Drops the peer's binding and every request link it holds; a request left with no peers moves
     * to idle but stays in setsById and active.
     */
    public synchronized void unregister(PeerConnection peerConnection) {
        ((HashMap) this.bindingsByClient).remove(peerConnection);
        Set set = (Set) ((HashMap) this.setsByClient).get(peerConnection);
        if (set != null) {
            for (TimestampedTriple timestampedTriple : (Set<TimestampedTriple>) set) {
                timestampedTriple.entries.remove(peerConnection);
                if (timestampedTriple.entries.size() == 0) {
                    ((HashSet) this.idle).add(timestampedTriple);
                }
            }
            ((HashMap) this.setsByClient).remove(peerConnection);
        }
    }

    /**
     * Matches the peer's request by index i, offset i2 and data length, then retires it
     * everywhere. Every other peer still sharing it is sent a PeerMessage built with code 8
     * carrying the same index, offset and length, and loses it from its set. With no match nothing
     * changes.
     */
    public synchronized void release(int i, int i2, byte[] bArr, PeerConnection peerConnection) {
        Set set = (Set) ((HashMap) this.setsByClient).get(peerConnection);
        if (set != null) {
            Iterator it = set.iterator();
            TimestampedTriple timestampedTriple;
            do {
                if (!it.hasNext()) {
                    timestampedTriple = null;
                    break;
                }
                timestampedTriple = (TimestampedTriple) it.next();
            } while (timestampedTriple.first != i || timestampedTriple.second != i2 || timestampedTriple.third != bArr.length);
            if (timestampedTriple != null) {
                set.remove(timestampedTriple);
                if (set.size() == 0) {
                    ((HashMap) this.setsByClient).remove(peerConnection);
                }
                timestampedTriple.entries.remove(peerConnection);
                for (PeerConnection peerConnection2 : (LinkedList<PeerConnection>) timestampedTriple.entries) {
                    int length = bArr.length;
                    PeerMessage message = new PeerMessage((byte) 8);
                    message.index = i;
                    message.length = length;
                    message.offset = i2;
                    peerConnection2.sendMessage(message);
                    // Relies on track having given each peer in entries a set here; a missing one
                    // would throw a NullPointerException.
                    Set set2 = (Set) ((HashMap) this.setsByClient).get(peerConnection2);
                    set2.remove(timestampedTriple);
                    if (set2.size() == 0) {
                        ((HashMap) this.setsByClient).remove(peerConnection2);
                    }
                }
                ((Set) ((HashMap) this.setsById).get(i)).remove(timestampedTriple);
                ((HashSet) this.active).remove(timestampedTriple);
            }
        }
    }

    @Override
    public Object get() {
        Context context = (Context) ((Provider) this.engine).get();
        ServiceRegistry registry = (ServiceRegistry) ((Provider) this.excluded).get();
        SqliteEventStore sqliteEventStore = (SqliteEventStore) ((Provider) this.bindingsByClient).get();
        FileCallback fileCallback = (FileCallback) ((KeyValueNode) this.setsByClient).get();
        Executor executor = (Executor) ((Provider) this.setsById).get();
        SqliteEventStore sqliteEventStore2 = (SqliteEventStore) ((Provider) this.active).get();
        VisibilityHelper visibilityHelper = new VisibilityHelper((byte) 15);
        VehicleCallback vehicleCallback = new VehicleCallback((byte) 10);
        SqliteEventStore sqliteEventStore3 = (SqliteEventStore) ((Provider) this.idle).get();
        PurchaseTarget purchaseTarget = new PurchaseTarget();
        purchaseTarget.context = context;
        purchaseTarget.registry = registry;
        purchaseTarget.eventStore = sqliteEventStore;
        purchaseTarget.fileCallback = fileCallback;
        purchaseTarget.executor = executor;
        purchaseTarget.secondaryStore = sqliteEventStore2;
        purchaseTarget.visibilityHelper = visibilityHelper;
        purchaseTarget.vehicleCallback = vehicleCallback;
        purchaseTarget.tertiaryStore = sqliteEventStore3;
        return purchaseTarget;
    }
}
