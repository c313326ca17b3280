/*
 * Keeps elements in ascending comparator order by storing them in a linked list of hash-set
 * buckets. Each bucket holds elements the comparator rates equal and is compared through any one
 * of its members. add, contains and remove walk the list from the front, stopping at the first
 * bucket that is not smaller. The elements and buckets counters must track the list, so both
 * remove paths drop a bucket once it empties. Bulk and range operations throw
 * UnsupportedOperationException.
 */
package net.dranerel.android.helldefencelibrary;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;

public class SortedListSet<E> implements SortedSet<E> {
    /**
     * Public, but changes made through it bypass the elements and buckets counters that size,
     * isEmpty and last rely on.
     */
    public List<Set<E>> sortedList;
    private int buckets = 0;
    private int elements;
    private final Comparator<E> comparator;

    public SortedListSet(Comparator<E> comparator) {
        this.comparator = comparator;
        sortedList = new LinkedList<Set<E>>();
    }

    /**
     * Returns the bucket whose members compare equal to object, or inserts a new empty one at the
     * sorted spot. Example: with buckets keyed 1, 3, 5 and object 4, the scan passes 1 and 3
     * (nextIndex 2), stops at 5 and inserts at index 2.
     */
    private Set<E> createOrGetBucket(E object) {
        Set<E> tempSet;
        int nextIndex = 0;
        Iterator<Set<E>> iter = sortedList.iterator();
        while (iter.hasNext()) {
            tempSet = iter.next();
            // Uses the first member of the bucket as its key, which needs every bucket to be
            // non-empty.
            int result = comparator.compare(object, tempSet.iterator().next());
            if (result > 0) {
                nextIndex++;
            } else if (result == 0) {
                return tempSet;
            } else {
                break;
            }
        }
        Set<E> n = new HashSet<E>();
        sortedList.add(nextIndex, n);
        // The new bucket is counted while still empty; add fills it at once, since a new HashSet
        // accepts any first element.
        buckets++;
        return n;
    }

    @Override
    public boolean add(E object) {
        Set<E> bucket = createOrGetBucket(object);
        // Returns false only when an equal element already sits in an existing bucket, so a
        // duplicate leaves the count unchanged.
        if (bucket.add(object)) {
            elements++;
            return true;
        }
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException("addAll not implemented yet");
    }

    @Override
    public void clear() {
        sortedList.clear();
        elements = 0;
        buckets = 0;
    }

    @Override
    public boolean contains(Object obj) {
        boolean res = false;
        @SuppressWarnings("unchecked")
        E  object = (E ) obj;
        Iterator<Set<E>> iter = sortedList.iterator();
        while (iter.hasNext()) {
            Set<E> bucket = iter.next();
            int result = comparator.compare(object, bucket.iterator().next());
            if (result > 0) {
                // keep on searching
            } else if (result == 0) {
                // A comparator tie alone is not membership; the element must also be in the bucket
                // by equals.
                res = bucket.contains(object);
                break;
            } else {
                break;
            }
        }
        return res;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        throw new UnsupportedOperationException("containsAll not implemented yet");
    }

    @Override
    public boolean isEmpty() {
        return elements == 0;
    }

    @Override
    public Iterator<E> iterator() {
        return new SortedListSetIterator();
    }

    @Override
    public boolean remove(Object obj) {
        boolean res = false;
        @SuppressWarnings("unchecked")
        E object = (E) obj;
        Iterator<Set<E>> iter = sortedList.iterator();
        int i = 0;
        while (iter.hasNext()) {
        	Set<E> bucket = iter.next();
            int result = comparator.compare(object, bucket.iterator().next());
            if (result > 0) {
                // keep on searching
            	i++;
            } else if (result == 0) {
                if (bucket.remove(object)) {
	            	elements--;
	            	if (bucket.size() == 0) {
	            		// Removing by index i is safe here because the loop breaks straight after,
	            		// so iter is not used again.
	            		sortedList.remove(i);
	            		buckets--;
	            	}
                	res = true;
                }
                break;
            } else {
                break;
            }
        }
        return res;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException("removeAll not implemented yet");
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException("retainAll not implemented yet");
    }

    @Override
    public int size() {
        return elements;
    }

    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException("toArray not implemented yet");
    }

    @Override
    public <T> T[] toArray(T[] array) {
        throw new UnsupportedOperationException("toArray not implemented yet");
    }

    @Override
    public E first() {
        // On an empty set the list lookup throws IndexOutOfBoundsException rather than
        // NoSuchElementException; last behaves the same way.
        return sortedList.get(0).iterator().next();
    }

    @Override
    public SortedSet<E> headSet(E endObject) {
        throw new UnsupportedOperationException("headSet not implemented yet");
    }

    @Override
    public E last() {
        return sortedList.get(buckets - 1).iterator().next();
    }

    @Override
    public SortedSet<E> subSet(E startObject, E endObject) {
        throw new UnsupportedOperationException("subSet not implemented yet");
    }

    @Override
    public SortedSet<E> tailSet(E startObject) {
        throw new UnsupportedOperationException("tailSet not implemented yet");
    }

    @Override
    public Comparator<? super E> comparator() {
        return comparator;
    }

    private class SortedListSetIterator implements Iterator<E> {
        private Iterator<Set<E>> listIterator;
        private Iterator<E> setIterator;
        private Set<E> bucket;

        public SortedListSetIterator() {
            listIterator = sortedList.iterator();
            // With no buckets, setIterator stays null, which hasNext and next treat as an empty
            // set.
            if (buckets > 0) {
                bucket = listIterator.next();
                setIterator = bucket.iterator();
            }
        }

        @Override
        public boolean hasNext() {
            if (setIterator == null) {
                return false;
            } else if (!setIterator.hasNext()) {
                // An exhausted bucket means more elements exactly when another bucket follows,
                // since buckets are never left empty.
                return listIterator.hasNext();
            }
            return true;
        }

        @Override
        public E next() {
            E object;
            if (setIterator == null) {
                throw new NoSuchElementException();
            }
            if (!setIterator.hasNext()) {
                if (listIterator.hasNext()) {
                    bucket = listIterator.next();
                    setIterator = bucket.iterator();
                    // Steps into the next bucket and retries; that bucket is non-empty, so the
                    // recursion ends there.
                    object = next();
                } else {
                    throw new NoSuchElementException();
                }
            } else {
                object = setIterator.next();
            }
            return object;
        }

        @Override
        public void remove() {
            // Keeps the element count, and drops a bucket that is emptied, as remove(Object) does.
            setIterator.remove();
            elements--;
            if (bucket.isEmpty()) {
                // bucket is the list entry last returned by listIterator, so this removes exactly
                // that bucket.
                listIterator.remove();
                buckets--;
            }
        }
    }
}
