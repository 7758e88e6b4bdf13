package com.velvera.android.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * List class used by this app to store Buzz objects. This list stores
 * Buzz objects in a list and also maps a buzz object ID to its position
 * in the list. This allows quickly checking for a Buzz object by ID
 * or finding its list position without iterating over the list.
 *
 */
public class BuzzList implements List<Buzz> {

    /**
     * Rule: idMap maps each element's getListId() to its current index in list. Every mutator here
     * updates both.
     */
    private final List<Buzz> list = Collections.synchronizedList(new ArrayList<Buzz>());
    private final Map<String,Integer> idMap = Collections.synchronizedMap(new HashMap<String,Integer>());
    
    public BuzzList() {
    }
    
    /**
     * A null list gives an empty BuzzList. Later entries whose list id is already present are
     * dropped.
     */
    public BuzzList(List<Buzz> list) {
        if (list!=null) {
            for (Buzz b : list) {
                this.add(b);
            }
        }
    }
    
    @Override
    public synchronized boolean add(Buzz object) {
        // Returns true even when the buzz was ignored as a duplicate id.
        this.add(size(), object);
        return true;
    }

    @Override
    public synchronized void add(int location, Buzz object) {
        
        if (location < 0 || location > list.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // A list id already present makes this a no-op, so each id appears at most once.
        String buzzId = object.getListId();
        Integer loc = idMap.get(buzzId);
        if (loc==null) {
            list.add(location, object);
            
            // if the object was NOT added to the end, then bump up the locations
            // in the map for each item in the map that comes after this new location
            if (location < list.size()-1) {
                // Example: inserting at 1 into [a,b,c] moves b from 1 to 2 and c from 2 to 3.
                for (String sid : idMap.keySet()) {
                    Integer loci = idMap.get(sid);
                    if (loci >= location) {
                        idMap.put(sid, loci+1);
                    }
                }
            }
            
            idMap.put(buzzId, location);
        }
        
    }

    @Override
    public synchronized boolean addAll(Collection collection) {
        for (Object o : collection) {
            this.add((Buzz)o);
        }
        return true;
    }

    @Override
    public synchronized boolean addAll(int location, Collection collection) {
        
        if (location < 0 || location > list.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        int loc = location;
        for (Object o : collection) {
           int before = size();
           this.add(loc, (Buzz)o);
           if (size() > before) {
               loc++;
           }
        }
        return true;
    }

    @Override
    public synchronized void clear() {
        list.clear();
        idMap.clear();
    }

    @Override
    public boolean contains(Object object) {
        // Uses equals on the elements, not the list-id map.
        return list.contains(object);
    }

    @Override
    public boolean containsAll(Collection collection) {
        return list.containsAll(collection);
    }

    public boolean containsId(String id) {
        return idMap.containsKey(id);
    }
    
    /**
     * Returns -1 when the id is absent, as indexOf does.
     */
    public int getLocationForId(String id) {
        Integer loc = idMap.get(id);
        return (loc==null)?-1:loc;
    }
    
    public synchronized BuzzList copy() {
        BuzzList l = new BuzzList();
        for (Buzz b : list) {
            l.add(b);
        }
        return l;
    }
    
    @Override
    public Buzz get(int location) {
        Buzz buzz = null;
        try {
            buzz = list.get(location);
        } catch (IndexOutOfBoundsException e) {
            //Empty
        }
        return buzz;
    }

    /**
     * Returns the backing list. Changes made through it, or through iterators and subList views,
     * leave idMap unchanged.
     */
    public List<Buzz> getList() {
        return list;
    }
    
    @Override
    public int indexOf(Object object) {
        return list.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public Iterator<Buzz> iterator() {
        return list.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return list.lastIndexOf(object);
    }

    @Override
    public ListIterator<Buzz> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<Buzz> listIterator(int location) {
        return list.listIterator(location);
    }

    @Override
    public synchronized Buzz remove(int location) {
        
        if (location < 0 || location >= list.size()) {
            throw new IndexOutOfBoundsException();
        }

        Buzz b = list.get(location);
        // The entry is removed before the shift so it is not decremented.
        idMap.remove(b.getListId());
        list.remove(location);
        
        // if the object was NOT removed from the end, then bump down the locations
        // in the map for each item in the map that comes after this old location
        if (location < list.size()) {
            for (String sid : idMap.keySet()) {
                Integer loci = idMap.get(sid);
                if (loci >= location) {
                    idMap.put(sid, loci-1);
                }
            }
        }

        return b;
    }

    @Override
    public synchronized boolean remove(Object object) {
        boolean result = false;
        if (object instanceof Buzz) {
            String buzzId = ((Buzz)object).getListId();
            Integer location = idMap.get(buzzId);
            if (location!=null) {
                this.remove(location.intValue());
                result = true;
            }
        }
        return result;
    }

    @Override
    public synchronized boolean removeAll(Collection collection) {
        boolean result = false;
        for (Object o : collection) {
            if (this.remove(o)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public synchronized boolean retainAll(Collection collection) {
        boolean result = false;
        List<Integer> removeLocations = new ArrayList<Integer>();
        
        // figure out which, if any items in the list are not in the retain
        // collection and if not remove them. Iterate in reverse order to
        // remove the higher number locations first.
        for (int i=list.size()-1; i >= 0; i--) {
            if ( ! collection.contains(list.get(i)) ) {
                removeLocations.add(i);
            }
        }

        for (int i : removeLocations) {
            this.remove(i);
            result = true;
        }
        
        return result;
    }

    @Override
    public synchronized Buzz set(int location, Buzz object) {
        
        if (location < 0 || location >= list.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // get the buzz at this location
        Buzz oldBuzz = list.get(location);

        // get the id for this new Buzz object and the old Buzz object
        String newId = object.getListId();
        String oldId = oldBuzz.getListId();
        
        // If the new object's id sits at another index, that entry is removed first. The target
        // drops by one when the removed entry lay before it. Example: set(3, x) with x at 1
        // removes index 1, then replaces index 2.
        Integer loc = idMap.get(object.getListId());
        
        if (loc!=null) {
            // If the object has moved locations, then remove it from its old
            // location and try again.
            if (loc.intValue()==location) {
                list.set(location, object);
                idMap.put(newId, location);
            }
            else {
                remove(loc.intValue());
                int newLoc = location;
                if (loc.intValue() < location) {
                    if (newLoc > 0) {
                        newLoc--;
                    }
                }
                set(newLoc,object);
            }
        }
        else {
            list.set(location, object);
            idMap.remove(oldId);
            idMap.put(newId,location);
        }
        return oldBuzz;
    }

    @Override
    public synchronized void sort(Comparator comparator) {
        // Sorting moves elements, so every index in idMap is rewritten afterwards.
        Collections.sort(list,comparator);
        for (int i=0; i<list.size(); i++) {
            Buzz b = list.get(i);
            idMap.put(b.getListId(),i);
        }
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public List<Buzz> subList(int start, int end) {
        return list.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return list.toArray(array);
    }

    @Override
    public String toString() {
        return "BuzzList [list=" + list + "]";
    }
    
}
