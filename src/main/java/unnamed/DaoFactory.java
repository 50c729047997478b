/*
 * Supplies a work DAO on demand. Each invoke builds a new DAO bound to the stored database, and
 * the integer selector picks which DAO type it is. The instance holds no other state and keeps
 * nothing between calls.
 */
package unnamed;

import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkNameDao_Impl;
import androidx.work.impl.model.WorkProgressDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.model.WorkTagDao_Impl;

import kotlin.jvm.functions.Function0;

/**
 * Creates the DAO chosen by {@code selector} for the given database.
 */
public final class DaoFactory implements Function0 {
   /**
    * Fixed at construction: 0 gives work spec, 1 dependency, 2 tag, 3 system id info, 4 work name,
    * 5 work progress, and any other value the preference DAO.
    */
   public final int selector;
   /**
    * Passed unchanged to whichever DAO constructor the selector picks.
    */
   public final WorkDatabase_Impl database;

   public DaoFactory(WorkDatabase_Impl database, int selector) {
      this.selector = selector;
      this.database = database;
   }

   @Override
   public final Object invoke() {
      int selector = this.selector;
      WorkDatabase_Impl database = this.database;
      switch (selector) {
         case 0:
            int version = WorkDatabase_Impl.v;
            return new WorkSpecDao_Impl(database);
         case 1:
            version = WorkDatabase_Impl.v;
            return new DependencyDao_Impl(database);
         case 2:
            version = WorkDatabase_Impl.v;
            return new WorkTagDao_Impl(database);
         case 3:
            version = WorkDatabase_Impl.v;
            return new SystemIdInfoDao_Impl(database);
         case 4:
            version = WorkDatabase_Impl.v;
            return new WorkNameDao_Impl(database);
         case 5:
            version = WorkDatabase_Impl.v;
            return new WorkProgressDao_Impl(database);
         // Catches every value outside 0 to 5, so selector 6, 99 or -1 each return a preference
         // DAO, never an error.
         default:
            version = WorkDatabase_Impl.v;
            return new PreferenceDao_Impl(database);
      }
   }
}
