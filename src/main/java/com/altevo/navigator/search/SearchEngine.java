package com.altevo.navigator.search;

import android.location.Address;
import android.location.Location;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class SearchEngine
{
    public enum Type
    {
        NORMAL,
        LOOGLEADR,
        LOOGLENEAR,
        SEPARATOR,
        BUTTON
    }


    /**
     * Subclasses delegate to this engine when their own search yields nothing; it may be null.
     */
    protected SearchEngine mFallbackEngine;

    abstract public   boolean     isOffline();

    abstract public List<Address> searchAdr( String query );
    abstract public List<Address> searchPoi( String query );


    public  SearchEngine fallbackEngine()
    {
        return mFallbackEngine;
    }


    static public Type getType( Address addr )
    {
        String s = addr.getAddressLine( 6 );
        if( s != null )
            return Type.valueOf( s );
        else
            return Type.SEPARATOR;
    }


    // address lines 3..6 carry id, detail, icon and category; missing lines are filled with ""
    static void addDetail( Address addr, String id, String detail, String ico, Type cat )
    {
        for( int i=addr.getMaxAddressLineIndex()+1; i<=6; i++ )
            addr.setAddressLine( i, "" );

        addr.setAddressLine( 3, id );
        addr.setAddressLine( 4, detail );
        addr.setAddressLine( 5, ico );
        addr.setAddressLine( 6, cat.toString() );
        // Keeps the feature name non-null for later code that concatenates or parses it.
        if( addr.getFeatureName() == null )
            addr.setFeatureName( "" );
    }


    // Museum, Park distance  2.5km
    void addDistance( Address addr, int dist, String distStr )
    {
        // A zero or negative distance leaves the feature name untouched.
        if( dist <= 0 )
            return;

        addr.setFeatureName( distStr );
    }


    private boolean isInList( ArrayList<Address> list, Address address )
    {
        // An address without coordinates is never treated as a duplicate.
        if( !address.hasLatitude() )
            return false;

        Location loc2 = new Location( "Altevo B" );
        loc2.setLatitude (address.getLatitude());
        loc2.setLongitude(address.getLongitude());

        for( int i=0; i<list.size(); i++ )
        {
            if( !list.get(i).hasLatitude() )
                continue;

            Location loc1 = new Location( "Altevo A" );
            loc1.setLatitude (list.get(i).getLatitude());
            loc1.setLongitude(list.get(i).getLongitude());
            // Two results within 10 metres of each other count as the same place.
            if( loc1.distanceTo(loc2) < 10 )
                return true;
        }

        return false;
    }


    boolean mergeNearResults( ArrayList<Address> dst, ArrayList<Address> src )
    {
        // Stepping i back after a removal keeps the element that shifted into slot i from being
        // skipped.
        for( int i=0; i<src.size(); i++ )
        {
            if( isInList(dst, src.get(i)) )
            {
                src.remove(i);
                i--;
            }
        }

        // Appends only when more than one entry survives, so a lone leftover entry is dropped and
        // the caller sees false.
        if( src.size() > 1 )
        {
            dst.addAll(src);
            return true;
        }
        else
            return false;
    }


    ArrayList<Address> sortByDistance( ArrayList<Address> src, final boolean useKm )
    {
        // sort near results by distance
        java.util.Collections.sort(src, new Comparator<Address>()
        {
            @Override
            public int compare(Address arg0, Address arg1)
            {
                // Compares the numeric feature names scaled to thousandths, so every name must
                // parse as a float; for "2.35" and "0.50" this gives 2350 - 500, which puts 0.50
                // first.
                return (int)(Float.valueOf(arg0.getFeatureName()) * 1000f) - (int)(Float.valueOf(arg1.getFeatureName()) * 1000f);
            }
        });

        // gather results
        for( Iterator<Address> iter = src.iterator(); iter.hasNext(); )
        {
            Address next = iter.next();
            // The unit is appended only after sorting, because it would stop Float.valueOf from
            // parsing the name.
            next.setFeatureName(next.getFeatureName() + " " + (useKm ? "km" : "mls"));
            addDetail(next, "", "", "", Type.NORMAL);
        }

        return src;
    }

}
