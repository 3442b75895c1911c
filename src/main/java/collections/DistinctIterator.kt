/*
 * Lazily yields each source element whose selected key is new, keeping first occurrences in order.
 */
package collections

class DistinctIterator<T, K>(private val source: Iterator<T>, private val keySelector: (T) -> K) : 
           AbstractIterator<T>() {

    private val seen = HashSet<K>()

    override fun computeNext() {
        while(source.hasNext()){
           val next = source.next()
           val key = keySelector(next)
           // add returns false for a repeated key, so that element is skipped.
           if(seen.add(key)){
              setNext(next)
              return
           }
        }
        done()
    }

}
