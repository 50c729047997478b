/*
 * Pairs a NavigatorUsbDataImport with one region action as a copy progress listener; the class
 * only keeps the two references passed to its constructor.
 */
package com.altevo.navigator.mapmanager;

import com.altevo.navigator.mapmanager.region.RegionAction;

public final class UsbCopyProgressListener implements NavigatorUsbDataImport.CopyProgressListener {
        public final NavigatorUsbDataImport importer;
        public final RegionAction action;

        public UsbCopyProgressListener(NavigatorUsbDataImport outer, RegionAction action) {
            this.importer = outer;
            this.action = action;
        }
}
