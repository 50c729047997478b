/*
 * Insertion-ordered map kept as a doubly linked list of nodes with head and tail pointers, and
 * keys are found by a linear search. Each iterator handed out is registered in a weak-keyed map so
 * that remove can notify it before a node is unlinked. Entries stay registered until their
 * iterator is garbage collected. equals, hashCode and toString all walk the list through
 * iterator(), so they register iterators as well.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableLinkedMap implements Iterable {
    public Node head;
    public final WeakHashMap iterators = new WeakHashMap();
    public Node tail;
    public int size = 0;

    /**
     * Scans from head using the node key's equals and returns null when no key matches, so each
     * lookup costs O(n).
     */
    public Node findNode(Object obj) {
        Node node = this.head;
        while (node != null && !node.key.equals(obj)) {
            node = node.next;
        }
        return node;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableLinkedMap)) {
            return false;
        }
        IterableLinkedMap iterableLinkedMap = (IterableLinkedMap) obj;
        // Sizes are compared first; entries are then compared pairwise in list order, so the same
        // entries in a different order are unequal.
        if (this.size != iterableLinkedMap.size) {
            return false;
        }
        Iterator it = iterator();
        Iterator it2 = iterableLinkedMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object next = it2.next();
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
        if (!it.hasNext() && !it2.hasNext()) {
            return true;
        }
        return false;
    }

    /**
     * An existing key keeps its old value: that value is returned and obj2 is dropped. A new key
     * is appended at the tail and null is returned; when the list is empty, the new node becomes
     * both head and tail.
     */
    public Object put(Object obj, Object obj2) {
        Node findNode = findNode(obj);
        if (findNode != null) {
            return findNode.value;
        }
        Node node = new Node(obj, obj2);
        this.size++;
        Node node2 = this.tail;
        if (node2 == null) {
            this.head = node;
            this.tail = node;
            return null;
        }
        node2.next = node;
        node.previous = node2;
        this.tail = node;
        return null;
    }

    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            i += ((Map.Entry) it.next()).hashCode();
        }
        return i;
    }

    public Object remove(Object obj) {
        Node findNode = findNode(obj);
        if (findNode == null) {
            return null;
        }
        this.size--;
        // Live iterators are told about the removal before the node is unlinked.
        if (!this.iterators.isEmpty()) {
            Iterator it = this.iterators.keySet().iterator();
            while (it.hasNext()) {
                ((NodeListener) it.next()).onNodeRemoved(findNode);
            }
        }
        // The neighbours are linked to each other. A missing previous or next means the node was
        // the head or the tail, so that pointer moves instead.
        Node node = findNode.previous;
        Node node2 = findNode.next;
        if (node != null) {
            node.next = node2;
        } else {
            this.head = node2;
        }
        Node node3 = findNode.next;
        if (node3 != null) {
            node3.previous = node;
        } else {
            this.tail = node;
        }
        // Clearing the removed node's links detaches it so that it holds no references back into
        // the list.
        findNode.next = null;
        findNode.previous = null;
        return findNode.value;
    }

    @Override
    public final Iterator iterator() {
        NodeIterator nodeIterator = new NodeIterator(this.head, this.tail, (byte) 0);
        this.iterators.put(nodeIterator, false);
        return nodeIterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            sb.append(((Map.Entry) it.next()).toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
