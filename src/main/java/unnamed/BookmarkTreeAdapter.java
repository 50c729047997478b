package unnamed;

import android.content.Context;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.utils.StringComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ListIterator;

/** Adapter showing the stored routing point sets as a folder tree */
public final class BookmarkTreeAdapter extends PlaceBrowserAdapter {

	/**
	 * Parses the first whitespace-separated token, e.g. "12 Home" gives 12. Leading whitespace
	 * gives an empty first token, and any parse failure returns -1.
	 */
	public static int parseLeadingInt(String s) {
		try {
			return Integer.parseInt(s.split("\\s+")[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Strips the prefix and the id token and joins the rest with single spaces, e.g. "!#FOLDER 5
	 * My  Trips" gives "My Trips". null gives "..", and strings without a known prefix come back
	 * unchanged.
	 */
	public static String extractName(String input, boolean recursive) {
		if (input == null) return "..";
		StringBuilder sb = new StringBuilder(input);
		if (sb.toString().startsWith("!#FOLDER "))
			sb = new StringBuilder(sb.substring("!#FOLDER ".length()));
		else if (sb.toString().startsWith("!#IN "))
			sb = new StringBuilder(sb.substring("!#IN ".length()));
		else return input;

		String slice1 = sb.toString();
		String[] parts = slice1.split("\\s+");
		StringBuilder res = new StringBuilder();

		for (int l = 1; l < parts.length; l++) {
			res.append(parts[l]);
			if (l != parts.length - 1) {
				res.append(" ");
			}
		}

		// Folder names are returned as they are, only "!#IN" entries are resolved once more
		if (!recursive || input.startsWith("!#FOLDER ")) return res.toString();

		// An "!#IN" payload may itself be a folder record, e.g. "!#IN 3 !#FOLDER 8 Sub" gives
		// "Sub". Passing false stops after one extra level.
		return extractName(res.toString(), false);
	}

	/**
	 * Deletes every set whose "!#IN" id equals folderId. Nested folders are emptied first, before
	 * their own entry is deleted.
	 */
	public static void removeFolderContents(int folderId) {
		for (String str : RtgNav.getInstance().allRoutingPointsSets()) {
			if (str.startsWith("!#IN ") && parseLeadingInt(str.substring("!#IN ".length())) == folderId) {
				// Skips "!#IN " and the id to get the payload. The 9 below is the length of
				// "!#FOLDER ".
				if (str.substring(str.indexOf(" ", "!#IN ".length() + 1) + 1).startsWith("!#FOLDER "))
					removeFolderContents(parseLeadingInt(str.substring(str.indexOf("!#FOLDER ") + 9)));
				RtgNav.getInstance().deleteRoutingPointsSet(str);
			}
		}
	}

	/**
	 * Depth-first search for the folder with folderId. On a match the route is attached and
	 * removed from the pending list. Without a match it stays pending for a later pass.
	 */
	public static void insertEntry(CustomRouteEntry folder, int folderId, String route, ListIterator iterator) {
		ArrayList<BaseEntry> items = folder.children;
		for (BaseEntry item : items) {
			if (item instanceof CustomRouteEntry) {
				if (item.folderId == folderId) {
					if (route.substring(route.indexOf(" ", "!#IN ".length() + 1) + 1).startsWith("!#FOLDER ")) {
						CustomRouteEntry subFolderEntry = new CustomRouteEntry((CustomRouteEntry) item);
						subFolderEntry.name = BookmarkTreeAdapter.extractName(route, true);
						subFolderEntry.folderId = (parseLeadingInt(route.substring(route.indexOf("!#FOLDER ") + 9)));
						subFolderEntry.route = route;
						((CustomRouteEntry) item).children.add(subFolderEntry);
					} else {
						ValueEntry PlaceBrowserEntry = new ValueEntry(3, (CustomRouteEntry) item);
						PlaceBrowserEntry.name = BookmarkTreeAdapter.extractName(route, false);
						PlaceBrowserEntry.route = route;
						((CustomRouteEntry) item).children.add(PlaceBrowserEntry);
					}
					iterator.remove();
					return;
				} else insertEntry((CustomRouteEntry) item, folderId, route, iterator);
			}
		}
	}

	public BookmarkTreeAdapter(Context context, RoutesHolder listener) {
 		// Retrieve all routes from the core
        String[] allRoutes = RtgNav.getInstance().allRoutingPointsSets();

 		// The fictive root folder containing top-level folders and independent items
        rootFolder = new CustomRouteEntry(null);
        currentFolder = rootFolder;                    

        // Routes not placed into the tree yet
        ArrayList<String> remainingList = new ArrayList<String>(Arrays.asList(allRoutes));
        
        // Each pass must shrink the list. A child listed before its folder is only placed on a
        // later pass, once the folder exists in the tree.
        int lastRemainingListSize = remainingList.size();

       // Loop until every route is placed or a pass places nothing more
		while (!remainingList.isEmpty()) {
			for (ListIterator<String> it = remainingList.listIterator(); it.hasNext();) {
				String route = it.next();

				// Parse standard entry: "!#IN id ..."
				if (route.startsWith("!#IN ")) {
					int folderId = parseLeadingInt(route.substring("!#IN ".length()));
					insertEntry(rootFolder, folderId, route, it);
				} 
				// Parse top-level folder entry: "!#FOLDER"
				else if (route.startsWith("!#FOLDER ")) {
					CustomRouteEntry folder = new CustomRouteEntry(rootFolder);
					folder.name = extractName(route, false);
					folder.folderId = (parseLeadingInt(route.substring("!#FOLDER ".length())));
					folder.route = route;
					rootFolder.children.add(folder);
					// The iterator's remove keeps the ongoing iteration valid, where
					// remainingList.remove would not.
					it.remove(); // Safely remove processed item
				} 
				// Independent item at the top level
				else {
					 ValueEntry PlaceBrowserEntry = new ValueEntry(3, rootFolder);
					 PlaceBrowserEntry.name = extractName(route, false);
					 PlaceBrowserEntry.route = (route);
					 rootFolder.children.add(PlaceBrowserEntry);
					 it.remove(); // Safely remove processed item                      
				}
			}

			// Safety check: prevent infinite loops if leftover items cannot be parsed
			if (lastRemainingListSize == remainingList.size()) {
				// Put all left-over routes directly into the root folder
				for (int l = 0; l < remainingList.size(); l++) {
					String route = remainingList.get(l);
					 BaseEntry PlaceBrowserEntry = new ValueEntry(3, rootFolder);
					 PlaceBrowserEntry.name = extractName(route, false);
					 PlaceBrowserEntry.route = (route);
					 rootFolder.children.add(PlaceBrowserEntry);
				}
				// Reached only when a pass placed nothing, so without this the while loop would
				// never end.
				break; // Exit completely after handling leftovers
			} else {
				lastRemainingListSize = remainingList.size();
			}
		}

        // Setup current items list for adapter rendering
		items = rootFolder.children;
		this.listener = listener;
		this.context = context;
		normalizer = new StringComparator(context);
	}


    /** Changes the order of items in the core based on UI list sequence. */
	public void applyOrder() {
        // Retrieve current core list of routes
        String[] allRoutes = RtgNav.getInstance().allRoutingPointsSets();
        ArrayList<String> allRoutesArray = new ArrayList<String>(Arrays.asList(allRoutes)); 

        // Create an ordered integer list [0, 1, 2, ..., n]
        ArrayList<Integer> allRoutesOrderedArray = new ArrayList<Integer>();
        for (int l = 0; l < allRoutes.length; l++)
            allRoutesOrderedArray.add(l);

        // Build the new order array based on the order of the current folder's children
        ArrayList<Integer> sortedItems = new ArrayList<Integer>(currentFolder.children.size());
		for (int l = 0; l < currentFolder.children.size(); l++) {
			sortedItems.add(allRoutesArray.indexOf(currentFolder.children.get(l).route));
			// The (Integer) cast makes remove drop the value, not the element at that position.
			allRoutesOrderedArray.remove((Integer) allRoutesArray.indexOf(currentFolder.children.get(l).route));
		}

        // Append remaining unmapped positions
        sortedItems.addAll(allRoutesOrderedArray);

        // Convert from ArrayList<Integer> to standard int[]
        int[] sortedItemsFinal = new int[sortedItems.size()];
		for (int l = 0; l < sortedItems.size(); l++)
			sortedItemsFinal[l] = sortedItems.get(l);

		// Store the new order in the core
		RtgNav.getInstance().sortRoutingPointsSets(sortedItemsFinal);
	}


        /**
     * Sorts the items of the current folder and persists the order back to the core.
     * @param descending sorting direction flag
     */
    @Override
	public void sortItems(boolean descending) {
		// Sort active tree items
		Collections.sort(currentFolder.children, new AlphabeticComparator(this, descending));
		// The view is refreshed before the new order is sent to the core.
		notifyDataSetChanged();

		// Write the sorted order back to the core
		applyOrder();
	}

	/**
	 * Leaves every field unset.
	 */
	public BookmarkTreeAdapter() {}
}
