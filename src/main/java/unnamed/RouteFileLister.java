/*
 * Declares two methods, each taking an Android Context and directory path and returning a raw
 * ArrayList.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public interface RouteFileLister
{
    ArrayList listPaths(Context context, String dirPath);
    
    ArrayList listFiles(Context context, String dirPath);
}
