/*
 * A multimap that keeps, for each key, an ArrayList of values inside a HashMap, plus a running
 * count of all values across every list. put appends to a key's list, set swaps in a one-element
 * list, and both remove forms drop a key once its list becomes empty. get, entrySet, keySet and
 * values return the stored lists and the HashMap's backed views, so changes made through them are
 * not reflected in the count.
 */
package com.zenvalin.mobile_sdk.input.audio.rtsp.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListMap<K, V>
{
    /**
     * Total number of values over all lists, adjusted by put, set, both removes and clear, so
     * size() need not walk the map.
     */
    private volatile int	_size;
    /**
     * Initial capacity given to every ArrayList this class creates.
     */
    private int	            _expectedMaxListSize;
    private HashMap<K, List<V>>	            _map;

    public void remove(K key, V value) {
        List<V> list = _map.get(key);
        if (list != null) {
            // List.remove(Object) takes out only the first equal element, and the count drops only
            // when something was actually removed.
            if (list.remove(value))
                --_size;
            // Dropping the emptied list keeps containsKey and keySet from reporting a key that has
            // no values.
            if (list.size() == 0)
                _map.remove(key);
        }
    }

    /**
     * Removes the first occurrence of the value from every key's list: if it sits in the lists of
     * keys a and b, size drops by 2. Removing through the iterator avoids a
     * ConcurrentModificationException.
     */
    public void remove(V value) {
        Iterator<Map.Entry<K, List<V>>> iterator = _map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, List<V>> entry = iterator.next();
            List<V> list = entry.getValue();
            if (list != null) {
                if (list.remove(value))
                    --_size;
                if (list.size() == 0)
                    iterator.remove();
            }
        }
    }

    public ListMap(int startingCapacity, int expectedMaxListSize)
    {
        this._expectedMaxListSize = expectedMaxListSize;
        _map = new HashMap<K, List<V>>(startingCapacity);
    }
    public void clear()
    {
        _map.clear();
        _size = 0;
    }

    public boolean containsKey(K key)
    {
        return _map.containsKey(key);
    }

    public Set<Map.Entry<K, List<V>>> entrySet()
    {
        return _map.entrySet();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Two maps are equal only when the capacity hint, the key-to-list contents and the count
        // all match.
        ListMap<?,?> other = (ListMap<?,?>) obj;
        if (_expectedMaxListSize != other._expectedMaxListSize)
            return false;
        if (_map == null) {
            if (other._map != null)
                return false;
        } else if (!_map.equals(other._map))
            return false;
        if (_size != other._size)
            return false;
        return true;
    }

    public List<V> get(K key)
    {
        return _map.get(key);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + _expectedMaxListSize;
        result = prime * result + ((_map == null) ? 0 : _map.hashCode());
        result = prime * result + _size;
        return result;
    }

    public Set<K> keySet()
    {
        return _map.keySet();
    }

    public void put(K key, V value)
    {
        List<V> list = _map.get(key);

        if (list == null) {
            list = new ArrayList<V>(_expectedMaxListSize);
            _map.put(key, list);
        }

        list.add(value);
        ++_size;
    }

    public void set(K key, V value)
    {
        List<V> list = new ArrayList<V>(_expectedMaxListSize);
        list.add(value);
        List<V> old = _map.put(key, list);
        // The net change is one minus the replaced list's length: replacing a three-value list
        // gives 1 - 3 = -2, and a new key gives +1.
        _size += 1 - (old == null ? 0 : old.size());
    }

    public int size()
    {
        return _size;
    }

    @Override
    public String toString()
    {
        return _map.toString();
    }

    public Collection<List<V>> values()
    {
        return _map.values();
    }
}
