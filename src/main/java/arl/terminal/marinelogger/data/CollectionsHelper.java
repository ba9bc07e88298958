/*
 * Removes from one list the elements that match, by the comparator, any element of another list,
 * changing that list in place and returning it. The public overloads share one loop over the first
 * argument, and removeFromList drops matches for each of its elements.
 */
package arl.terminal.marinelogger.data;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CollectionsHelper {
    public static <T> List<T> subtractArrays(List<T> source,
                                                   List<T> needle,
                                                   Comparator<T> comparator) {
        // Defaults to dropping one match for each source element.
        return subtractArrays(source, needle, comparator, false);
    }

    public static <T> List<T> subtractArrays(List<T> source,
                                                   List<T> needle,
                                                   Comparator<T> comparator,
                                                   boolean removeAll) {

        // A null or empty needle is returned as is. Otherwise a null source throws. Example:
        // needle [a, a, b] minus source [a] gives [a, b], or [b] with removeAll.
        if (needle != null && needle.size() != 0) {
            for (T toRemove : source) {
                removeFromList(needle, toRemove, comparator, removeAll);
            }
        }

        return needle;
    }

    private static <T> void removeFromList(List<T> list,
                                           T toRemove,
                                           Comparator<T> comparator,
                                           boolean removeAll){
        // Removal goes through the iterator so the list can change while it is walked, which means
        // needle must support removal.
        Iterator<T> iter = list.iterator();

        while(iter.hasNext()) {
            T t = iter.next();

            if(comparator.compare(t, toRemove) == 0) {
                iter.remove();
                if(!removeAll)
                    break;
            }
        }
    }
}
