package app.fs;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Maps each key to a set of values. It may be read and iterated while another
 * thread changes it.
 */
class MultiValueMap<K, V> {

  private final Map<K, Collection<V>> map = new ConcurrentHashMap<K, Collection<V>>();

  /**
   * @return true if the value was not yet stored for the key
   */
  boolean put(K key, V value) {
    return map.computeIfAbsent(key, k -> new CopyOnWriteArraySet<V>()).add(value);
  }

  /**
   * @return the values of the key, null if there are none
   */
  Collection<V> getValues(K key) {
    return map.get(key);
  }

  /**
   * iterates the keys with their values, remove drops a key.
   */
  Iterator<Map.Entry<K, Collection<V>>> iterator() {
    return map.entrySet().iterator();
  }
}
