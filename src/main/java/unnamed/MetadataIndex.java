/*
 * Builds a compact index over two pools of entries treated as one sequence, the primary pool
 * first, rejecting more than 28 entries in total. The constructor keeps one position for each
 * distinct entry, using a bit mask of entry bits as a quick test before comparing entries. visit
 * then walks the kept positions, reading stored values from the right pool or handing pooled
 * entries to a lazy iterator.
 */
package unnamed;

import java.util.Set;

public final class MetadataIndex extends AbstractMetadataBase {
   public final IntProperties primaryPool;
   public final IntProperties secondaryPool;
   public final int[] indices;
   public final int count;

   public MetadataIndex(IntProperties primaryPool, IntProperties secondaryPool) {
      this.primaryPool = primaryPool;
      this.secondaryPool = secondaryPool;
      int totalSize = primaryPool.size() + secondaryPool.size();
      if (!(totalSize <= 28)) {
         Logger2.warn("metadata size too large");
         throw null;
      } else {
         this.indices = new int[totalSize];
         long seenBits = 0L;
         int outputCount = 0;

         for(int i = 0; i < totalSize; ++i) {
            MetadataEntry entry = this.entryAt(i);
            long bits = entry.bit;
            long combinedBits = seenBits | bits;
            // When the bit adds nothing new, the entry may repeat an earlier one, so kept entries
            // are compared by equals; a new bit proves the entry is new.
            if (combinedBits == seenBits) {
               int duplicateIndex = -1;

               for(int j = 0; j < outputCount; ++j) {
                  MetadataEntry existing = this.entryAt(this.indices[j] & 31);
                  if (entry.equals(existing)) {
                     duplicateIndex = j;
                     break;
                  }
               }

               if (duplicateIndex != -1) {
                  // Pooled duplicates record their further positions as flag bits above the low five bits
                  this.indices[duplicateIndex] = entry.isPooled ? this.indices[duplicateIndex] | 1 << i + 4 : i;
                  continue;
               }
            }

            seenBits = combinedBits;
            this.indices[outputCount++] = i;
         }

         this.count = outputCount;
      }
   }

   @Override
   public final void visit(EntryVisitor visitor, VisitContext context) {
      for(int i = 0; i < this.count; ++i) {
         int index = this.indices[i];
         // The low five bits give the position; for a non-pooled entry the whole value is used,
         // since only pooled entries gain flag bits.
         MetadataEntry entry = this.entryAt(index & 31);
         if (!entry.isPooled) {
            IntProperties pool = this.primaryPool;
            int poolSize = pool.size();
            if (index >= poolSize) {
               pool = this.secondaryPool;
               index -= poolSize;
            }

            Object value = pool.valueAt(index);
            visitor.visitValue(entry, entry.type.cast(value), context);
         } else {
            visitor.visitLazy(entry, new PersistentVectorIterator(this, entry, index), context);
         }
      }
   }

   @Override
   public final int size() {
      return this.count;
   }

   @Override
   public final Set asSet() {
      return new MapEntrySet(this, (byte)3);
   }

   public final MetadataEntry entryAt(int index) {
      IntProperties pool = this.primaryPool;
      int poolSize = pool.size();
      return index >= poolSize ? this.secondaryPool.entry(index - poolSize) : pool.entry(index);
   }
}
