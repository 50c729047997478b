/*
 * Builds load data for models in one of two ways, chosen by kind. Kind 0 handles any model and
 * fetches it with fetcher mode 1; kind 1 treats the model as a File and uses mode 0. Other kinds
 * handle nothing and build null. DEFAULT is the kind 0 instance.
 */
package unnamed;

import java.io.File;

public final class ModelLoaderProvider implements DataLoader {
   public ModelLoaderProvider(byte kind) {
      this.kind = kind;
   }

   @Override
   public final boolean handles(Object model) {
      boolean handled;
      switch(this.kind) {
         case 0:
            handled = true;
            break;
         case 1:
            // The cast makes handles throw ClassCastException for a non-File model rather than
            // returning false.
            File file = (File)model;
            handled = true;
            break;
         default:
            handled = false;
      }

      return handled;
   }

   @Override
   public final LoadData buildLoadData(Object model, int width, int height, Options options) {
      LoadData loadData;
      switch(this.kind) {
         case 0:
            loadData = new LoadData(new ObjectKey(model), new FileOrObjectFetcher(model, (byte)1));
            break;
         case 1:
            File file = (File)model;
            loadData = new LoadData(new ObjectKey(file), new FileOrObjectFetcher(file, (byte)0));
            break;
         default:
            loadData = null;
      }

      return loadData;
   }

   public final byte kind;
   public static final ModelLoaderProvider DEFAULT = new ModelLoaderProvider((byte)0);
}
