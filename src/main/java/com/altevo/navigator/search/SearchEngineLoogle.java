/*
 * Searches offline through the shared Search singleton's full-text index and turns its results
 * into Address objects tagged with SearchEngine.Type values. Address queries combine a database
 * search, an optional coordinate parse of the query, and a nearby search around search position 1
 * when more than one position exists, otherwise around position 0. POI queries do the same without
 * the coordinate step. The public methods are synchronized, so calls on one instance never
 * interleave the fts, filter and getResults sequences that set and then read the singleton's
 * state.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.location.Address;
import android.util.Pair;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchEngineLoogle extends SearchEngine
{
    private Activity  mContext;


    SearchEngineLoogle( Activity context, SearchEngine fallback )
    {
        mContext = context;
        mFallbackEngine = fallback;
    }


    @Override
    public boolean isOffline()
    {
        return true;
    }


    @Override
    synchronized public List<Address> searchAdr( String query )
    {
        // The "\r" suffix is appended to address queries only; POI queries pass their text
        // unchanged.
        ArrayList<Address> addresses = LoogleDatabaseSearch( query + "\r", Search.SEARCHMODE_DB_ADDRESS );
        Address coordAddr = coordinateSearch(query);
        if( coordAddr != null )
            addresses.add( 0, coordAddr );
            // Runs whether or not a coordinate match was found. Position 1 is used when more than
            // one search position exists, otherwise position 0 with the map-centre label.
            if( Search.getInstance().getPositionsCount() > 1 )
                addresses.addAll( LoogleNearesetSearch( 1, query, R.string.near_gps_position, false ));
            else
                addresses.addAll( LoogleNearesetSearch( 0, query, R.string.near_map_center  , false ));

        // The fallback runs only when the database, coordinate and nearby searches all came back
        // empty.
        if( addresses.isEmpty() &&
            mFallbackEngine != null )
            return mFallbackEngine.searchAdr(query);

        return addresses;
    }


    @Override
    synchronized public List<Address> searchPoi( String query )
    {
        ArrayList<Address> addresses = LoogleDatabaseSearch( query, Search.SEARCHMODE_DB_POI );

        if( Search.getInstance().getPositionsCount() > 1 )
            addresses.addAll( LoogleNearesetSearch( 1, query, R.string.near_gps_position, true ) );
        else
            addresses.addAll( LoogleNearesetSearch( 0, query, R.string.near_map_center, true ) );

        return addresses;
    }


    private ArrayList<Address> LoogleDatabaseSearch( String adressLocation, int dbSearchId )
    {
        ArrayList<Address> address = new ArrayList<>();

        Search search = Search.getInstance();
        search.fts( adressLocation, dbSearchId );

        // Plain database results pass -1 as the centre index, while the nearby search passes its
        // position index.
        SearchResults results = search.getResults( mContext, -1 );     // get results
        for( int i=0; i<results.mItems.size(); i++ )
        {
            SearchResult searchResult = results.mItems.get(i);
            Address fromLocation = new Address(Locale.getDefault());
            fromLocation.setAddressLine(0, searchResult.mName);
                fromLocation.setAddressLine(1, searchResult.mDetails);

            addDetail( fromLocation, "", searchResult.mId, searchResult.mIcoPath, Type.LOOGLEADR );
            addDistance( fromLocation, searchResult.mDistanceInt, searchResult.mDistanceStr );
            address.add(fromLocation);
        }

        return address;
    }


    private ArrayList<Address> LoogleNearesetSearch( int centerId, String query, int id, boolean isPoiSearch )
    {
        ArrayList<Address> addresses = new ArrayList<>();

        Search search = Search.getInstance();
        Pair<Integer, Integer> searchCenter = search.getPositionAt(centerId);

        // Element 1 of the address at the search position, if present and longer than one
        // character, drives an extra filtered database search.
        String[] address = search.getAddress(searchCenter.first, searchCenter.second);
        String nearbyAddress;
        if( address.length > 1 ) nearbyAddress = address[1];
        else                     nearbyAddress = null;

        if( nearbyAddress != null && nearbyAddress.length() > 1 )
        {
            String nearbyQuery = query + " " + nearbyAddress + "\r";
            search.ftsFilter( nearbyAddress, searchCenter.first, searchCenter.second );
            addresses = LoogleDatabaseSearch(nearbyQuery, (isPoiSearch ? Search.SEARCHMODE_DB_POI : Search.SEARCHMODE_DB_ADDRESS));
            // Clearing the filter afterwards keeps it from restricting the near search below and
            // any later query.
            search.ftsFilter("", 0, 0);
        }

        int searchMode = (isPoiSearch ? Search.SEARCHMODE_NEAR_POI : Search.SEARCHMODE_NEAR_ADDRESS);

        try
        {
            // An exception here is swallowed, so the list keeps the filtered database hits and any
            // near results added before the failure.
            Search.getInstance().fts(query, searchMode);
            SearchResults results = Search.getInstance().getResults(mContext, centerId);     // get results
            // For POI searches, the separator goes just before the near results, after any
            // filtered database hits.
            if( !results.mItems.isEmpty() && isPoiSearch )
            {
                Address addr = new Address( Locale.getDefault() );
                addr.setAddressLine(0, mContext.getString(id));
                addDetail(addr, "", "", "", Type.SEPARATOR);
                addresses.add(addr);
            }

            for( int i=0; i<results.mItems.size(); i++ )
            {
                SearchResult searchResultNear = results.mItems.get(i);
                Address fromLocationBis = new Address(Locale.getDefault());
                fromLocationBis.setAddressLine(0, searchResultNear.mName);
                fromLocationBis.setAddressLine(1, searchResultNear.mDetails);
                addDetail(fromLocationBis, "" + centerId, searchResultNear.mId, searchResultNear.mIcoPath, Type.LOOGLENEAR);
                addDistance(fromLocationBis, searchResultNear.mDistanceInt, searchResultNear.mDistanceStr);
                addresses.add(fromLocationBis);
            }
        }
        catch( Exception e )
        {

        }

        // For address searches, a single separator heads the whole list unless its first entry
        // already is one.
        if( !addresses.isEmpty() && !isPoiSearch &&
             getType(addresses.get(0)) != Type.SEPARATOR )
        {
            Address addr = new Address(Locale.getDefault());
            addr.setAddressLine(0, mContext.getString(id));
            addDetail(addr, "", "", "", Type.SEPARATOR);
            addresses.add(0, addr);
        }

        return addresses;
    }


    // tries every split of the query into two parts as a coordinate pair
    private Address coordinateSearch( String query )
    {
        // Split i puts the first i words in part1 and the rest in part2. Split 0 leaves part1
        // empty and is skipped, so "48.1 11.5" is tried as "48.1" and "11.5".
        String[] parts = query.split( "\\s+" );
        for( int i=0; i<parts.length; i++ )
        {
            StringBuilder part1 = new StringBuilder();
            StringBuilder part2 = new StringBuilder();
            for( int j=0; j<parts.length; j++ )
            {
                if( i > j )
                {
                    if( part1.length() > 0 ) part1.append(" ");
                    part1.append(parts[j]);
                }
                else
                {
                    if( part2.length() > 0 ) part2.append(" ");
                    part2.append(parts[j]);
                }
            }

            if( part1.length()==0 || part2.length()==0 )
                continue;

            try
            {
                // Both parts are scaled by 3600000 and truncated to int, so 48.1 becomes
                // 173160000; a parse exception moves on to the next split.
                int lat = (int)(3600000. * SearchCenterCoordinatesFragment.convertCoordinate(part1.toString()));
                int lon = (int)(3600000. * SearchCenterCoordinatesFragment.convertCoordinate(part2.toString()));
                // The lookup takes longitude first.
                String[] values = Search.getInstance().getAddress( lon, lat );
                // When the lookup does not return exactly two strings, or its first string is
                // under two characters, the label falls back to the decimal coordinates.
                if( values.length != 2 || values[0].length() == 0 || values[0].length() == 1 )
                {
                    values = new String[2];
                    values[0] = (lat/3600000.) + ", " + (lon/3600000.);
                    values[1] = "";
                }
                Address addrNew = new Address( Locale.getDefault() );
                addrNew.setAddressLine( 0, values[0] );
                addrNew.setAddressLine( 1, values[1] );
                addDetail( addrNew, "", "!" + lon + " " + lat, "", Type.LOOGLEADR );
                return addrNew;
            }
            catch( Exception e )
            {

            }
        }
        // Returns null when no split parses as a coordinate pair.
        return null;
    }

}
