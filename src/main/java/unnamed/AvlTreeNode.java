/*
 * Keeps a multiset as an AVL tree in which each node holds one distinct value with a positive
 * count, ordered by a caller-supplied Comparator. Each node is also linked to its sorted
 * neighbours through prev and next, so a new leaf or a removed node is spliced into that list
 * directly, and a node with two children is replaced by its prev or next. Each node caches its
 * subtree's height, node count and total of counts. Every mutating method returns the new subtree
 * root, which the caller must store in place of the old one, and reports the element's former
 * count through a one-slot int array.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;

public final class AvlTreeNode {
    /**
     * Neighbours in sorted order; leaf insertion and removeRoot throw through requireNonNull if
     * the neighbour they splice with is null.
     */
    public AvlTreeNode prev;
    public AvlTreeNode next;
    public final Object value;
    public int count;
    /**
     * Total of count over this subtree, held as a long so that adding many large counts does not
     * overflow an int.
     */
    public long sum;
    /**
     * Number of distinct nodes in this subtree, not the total of their counts.
     */
    public int size;
    public int height;
    public AvlTreeNode left;
    public AvlTreeNode right;

    public AvlTreeNode(Object object, int count) {
        LogUtils.checkArgument(count > 0);
        this.value = object;
        this.count = count;
        this.sum = count;
        this.size = 1;
        this.height = 1;
        this.left = null;
        this.right = null;
    }

    /**
     * Sets no value and a count of 1, skipping the positive-count check; size, sum, height and the
     * links keep their zero and null defaults.
     */
    public AvlTreeNode() {
        this.value = null;
        this.count = 1;
    }

    /**
     * For example, a missing left child and a right child of height 2 give -2, which rebalance
     * treats as right-heavy.
     */
    public final int balanceFactor() {
        AvlTreeNode left = this.left;
        int leftHeight = left == null ? 0 : left.height;
        AvlTreeNode right = this.right;
        return leftHeight - (right != null ? right.height : 0);
    }

    /**
     * The new root takes the old root's sum and size unchanged because the subtree still holds the
     * same nodes. The old root is recomputed first because it is now a child, and its height feeds
     * the new root's height.
     */
    public final AvlTreeNode rotateLeft() {
        LogUtils.checkState(this.right != null);
        AvlTreeNode avlTreeNode2 = this.right;
        this.right = avlTreeNode2.left;
        avlTreeNode2.left = this;
        avlTreeNode2.sum = this.sum;
        avlTreeNode2.size = this.size;
        this.recompute();
        avlTreeNode2.recomputeHeight();
        return avlTreeNode2;
    }

    public final AvlTreeNode rotateRight() {
        LogUtils.checkState(this.left != null);
        AvlTreeNode avlTreeNode2 = this.left;
        this.left = avlTreeNode2.right;
        avlTreeNode2.right = this;
        avlTreeNode2.sum = this.sum;
        avlTreeNode2.size = this.size;
        this.recompute();
        avlTreeNode2.recomputeHeight();
        return avlTreeNode2;
    }

    /**
     * Handles only factors of 2 and -2, which is the most a single insertion or removal below can
     * cause. In the double case, for example a factor of 2 whose left child has factor -1, the
     * left child is first rotated left so that one right rotation then balances this node.
     */
    public final AvlTreeNode rebalance() {
        int n = this.balanceFactor();
        if (n != -2) {
            if (n != 2) {
                this.recomputeHeight();
                return this;
            }
            Objects.requireNonNull(this.left);
            if (this.left.balanceFactor() < 0) {
                this.left = this.left.rotateLeft();
            }
            return this.rotateRight();
        }
        Objects.requireNonNull(this.right);
        if (this.right.balanceFactor() > 0) {
            this.right = this.right.rotateRight();
        }
        return this.rotateLeft();
    }

    /**
     * The children's cached values must already be current, because the result is built from them.
     */
    public final void recompute() {
        AvlTreeNode left = this.left;
        int leftSize = left == null ? 0 : left.size;
        AvlTreeNode right = this.right;
        this.size = leftSize + 1 + (right != null ? right.size : 0);
        long leftSum = (left == null ? 0L : left.sum) + (long) this.count;
        this.sum = (right != null ? right.sum : 0L) + leftSum;
        this.recomputeHeight();
    }

    public final void recomputeHeight() {
        AvlTreeNode left = this.left;
        int leftHeight = left == null ? 0 : left.height;
        AvlTreeNode right = this.right;
        this.height = Math.max(leftHeight, right != null ? right.height : 0) + 1;
    }

    /**
     * The argument must be the rightmost node being cut out: its count is taken from sum and one
     * from size at each level on the way back up.
     */
    public final AvlTreeNode removeMax(AvlTreeNode avlTreeNode) {
        AvlTreeNode right = this.right;
        if (right == null) {
            return this.left;
        }
        this.right = right.removeMax(avlTreeNode);
        --this.size;
        this.sum -= (long) avlTreeNode.count;
        return this.rebalance();
    }

    public final AvlTreeNode removeMin(AvlTreeNode avlTreeNode) {
        AvlTreeNode left = this.left;
        if (left == null) {
            return this.right;
        }
        this.left = left.removeMin(avlTreeNode);
        --this.size;
        this.sum -= (long) avlTreeNode.count;
        return this.rebalance();
    }

    // nArray[0] receives the element's previous count
    public final AvlTreeNode add(Comparator comparator, Object object, int n, int[] nArray) {
        // Creates a new leaf when the value is absent and otherwise raises its count. A previous
        // count of 0 from a child tells this node that a new node was made below, so size grows;
        // sum grows by n in both cases, and rebalancing runs only if the child's height changed.
        int n2 = comparator.compare(object, this.value);
        if (n2 < 0) {
            AvlTreeNode left = this.left;
            if (left == null) {
                nArray[0] = 0;
                this.left = new AvlTreeNode(object, n);
                AvlTreeNode avlTreeNode2 = this.prev;
                Objects.requireNonNull(avlTreeNode2);
                AvlTreeNode avlTreeNode3 = this.left;
                avlTreeNode2.next = avlTreeNode3;
                avlTreeNode3.prev = avlTreeNode2;
                avlTreeNode3.next = this;
                this.prev = avlTreeNode3;
                this.height = Math.max(2, this.height);
                ++this.size;
                this.sum += (long) n;
                return this;
            }
            int n3 = left.height;
            AvlTreeNode newLeft = this.left = left.add(comparator, object, n, nArray);
            if (nArray[0] == 0) {
                ++this.size;
            }
            this.sum += (long) n;
            if (newLeft.height != n3) {
                return this.rebalance();
            }
        } else {
            if (n2 <= 0) {
                // The check is done in long, so for example a count of 2,000,000,000 plus
                // 200,000,000 fails instead of wrapping around.
                long oldCount = nArray[0] = this.count;
                long added = n;
                LogUtils.checkArgument(oldCount + added <= Integer.MAX_VALUE);
                this.count += n;
                this.sum += added;
                return this;
            }
            AvlTreeNode right = this.right;
            if (right == null) {
                nArray[0] = 0;
                AvlTreeNode avlTreeNode5 = new AvlTreeNode(object, n);
                this.right = avlTreeNode5;
                AvlTreeNode avlTreeNode4 = this.next;
                Objects.requireNonNull(avlTreeNode4);
                this.next = avlTreeNode5;
                avlTreeNode5.prev = this;
                avlTreeNode5.next = avlTreeNode4;
                avlTreeNode4.prev = avlTreeNode5;
                this.height = Math.max(2, this.height);
                ++this.size;
                this.sum += (long) n;
                return this;
            }
            int n5 = right.height;
            AvlTreeNode newRight = this.right = right.add(comparator, object, n, nArray);
            if (nArray[0] == 0) {
                ++this.size;
            }
            this.sum += (long) n;
            if (newRight.height != n5) {
                return this.rebalance();
            }
        }
        return this;
    }

    /**
     * Returns the node with the greatest value not above object, or null. If object is larger and
     * the right subtree has no match, this node is the answer.
     */
    public final AvlTreeNode floor(Comparator comparator, Object object) {
        int n = comparator.compare(object, this.value);
        if (n > 0) {
            if (this.right != null) {
                AvlTreeNode avlTreeNode = this.right.floor(comparator, object);
                if (avlTreeNode != null) return avlTreeNode;
            }
        } else if (n != 0) {
            if (this.left == null) return null;
            return this.left.floor(comparator, object);
        }
        return this;
    }

    // removes the element only if its count equals n
    public final AvlTreeNode discard(Comparator comparator, Object object, int n, int[] nArray) {
        // A parent lowers size and sum only when the reported count equals n. For example,
        // discarding 3 of an element held 5 times changes nothing and reports 5.
        AvlTreeNode avlTreeNode = this;
        int n2 = comparator.compare(object, this.value);
        if (n2 < 0) {
            if (this.left != null) {
                this.left = this.left.discard(comparator, object, n, nArray);
                n2 = nArray[0];
                if (n2 == n) {
                    if (n2 != 0) {
                        --this.size;
                    }
                    this.sum += (long) (0 - n2);
                }
                return this.rebalance();
            }
            nArray[0] = 0;
        } else if (n2 > 0) {
            if (this.right != null) {
                this.right = this.right.discard(comparator, object, n, nArray);
                n2 = nArray[0];
                if (n2 == n) {
                    if (n2 != 0) {
                        --this.size;
                    }
                    this.sum += (long) (0 - n2);
                }
                return this.rebalance();
            }
            nArray[0] = 0;
        } else if (n == (nArray[0] = this.count)) {
            avlTreeNode = this.removeRoot();
        }
        return avlTreeNode;
    }

    /**
     * Mirror of floor: the smallest value not below object, or null.
     */
    public final AvlTreeNode ceiling(Comparator comparator, Object object) {
        int n = comparator.compare(object, this.value);
        if (n < 0) {
            if (this.left != null) {
                AvlTreeNode avlTreeNode = this.left.ceiling(comparator, object);
                if (avlTreeNode != null) return avlTreeNode;
            }
        } else if (n != 0) {
            if (this.right == null) return null;
            return this.right.ceiling(comparator, object);
        }
        return this;
    }

    /**
     * Removes up to n occurrences and reports the former count, or 0 if absent. With count 5, n of
     * 3 leaves count 2 and lowers each ancestor's sum by 3, while n of 7 removes the node,
     * lowering sums by 5 and sizes by 1.
     */
    public final AvlTreeNode remove(Comparator comparator, Object object, int n, int[] nArray) {
        AvlTreeNode avlTreeNode = this;
        int n2 = comparator.compare(object, this.value);
        if (n2 < 0) {
            if (this.left == null) {
                nArray[0] = 0;
                return this;
            }
            this.left = this.left.remove(comparator, object, n, nArray);
            n2 = nArray[0];
            if (n2 > 0) {
                if (n >= n2) {
                    --this.size;
                    this.sum -= (long) n2;
                } else {
                    this.sum -= (long) n;
                }
            }
            avlTreeNode = this;
            if (n2 == 0) return avlTreeNode;
            avlTreeNode = this.rebalance();
            return avlTreeNode;
        }
        if (n2 > 0) {
            if (this.right == null) {
                nArray[0] = 0;
                return this;
            }
            this.right = this.right.remove(comparator, object, n, nArray);
            n2 = nArray[0];
            if (n2 > 0) {
                if (n >= n2) {
                    --this.size;
                    this.sum -= (long) n2;
                } else {
                    this.sum -= (long) n;
                }
            }
            return this.rebalance();
        }
        nArray[0] = this.count;
        if (n >= this.count) {
            return this.removeRoot();
        }
        this.count -= n;
        this.sum -= (long) n;
        return this;
    }

    /**
     * Removes every occurrence and reports the former count, or 0 if absent.
     */
    public final AvlTreeNode removeElement(Comparator comparator, Object object, int[] nArray) {
        int n = comparator.compare(object, this.value);
        if (n < 0) {
            if (this.left == null) {
                nArray[0] = 0;
                return this;
            }
            this.left = this.left.removeElement(comparator, object, nArray);
            int removed = nArray[0];
            if (removed != 0) {
                --this.size;
            }
            this.sum += (long) (0 - removed);
            return this.rebalance();
        }
        if (n > 0) {
            if (this.right == null) {
                nArray[0] = 0;
                return this;
            }
            this.right = this.right.removeElement(comparator, object, nArray);
            int removed = nArray[0];
            if (removed != 0) {
                --this.size;
            }
            this.sum += (long) (0 - removed);
            return this.rebalance();
        }
        nArray[0] = this.count;
        return this.removeRoot();
    }

    /**
     * Returns the count held for object, or 0 when no node matches.
     */
    public final int rank(Comparator comparator, Object object) {
        int n = comparator.compare(object, this.value);
        if (n < 0) {
            if (this.left == null) return 0;
            return this.left.rank(comparator, object);
        }
        if (n > 0) {
            if (this.right == null) return 0;
            return this.right.rank(comparator, object);
        }
        return this.count;
    }

    /**
     * With two children, the in-order neighbour on the taller side (prev on the left, ties
     * included, or next on the right) is cut from its subtree. It then takes this node's children,
     * its size minus one and its sum minus the removed count.
     */
    public final AvlTreeNode removeRoot() {
        int n = this.count;
        this.count = 0;
        AvlTreeNode avlTreeNode = this.prev;
        Objects.requireNonNull(avlTreeNode);
        AvlTreeNode avlTreeNode2 = this.next;
        Objects.requireNonNull(avlTreeNode2);
        avlTreeNode.next = avlTreeNode2;
        avlTreeNode2.prev = avlTreeNode;
        AvlTreeNode avlTreeNode3 = this.left;
        AvlTreeNode avlTreeNode4 = this.right;
        if (avlTreeNode3 == null) {
            return avlTreeNode4;
        }
        if (avlTreeNode4 == null) {
            return avlTreeNode3;
        }
        if (avlTreeNode3.height >= avlTreeNode4.height) {
            avlTreeNode3 = this.prev;
            Objects.requireNonNull(avlTreeNode3);
            avlTreeNode3.left = this.left.removeMax(avlTreeNode3);
            avlTreeNode3.right = this.right;
            avlTreeNode3.size = this.size - 1;
            avlTreeNode3.sum = this.sum - (long) n;
            return avlTreeNode3.rebalance();
        }
        avlTreeNode2 = this.next;
        Objects.requireNonNull(avlTreeNode2);
        avlTreeNode2.right = this.right.removeMin(avlTreeNode2);
        avlTreeNode2.left = this.left;
        avlTreeNode2.size = this.size - 1;
        avlTreeNode2.sum = this.sum - (long) n;
        return avlTreeNode2.rebalance();
    }

    @Override
    public final String toString() {
        // Prints only the value when count is 1, and otherwise the value followed by the count.
        int n = this.count;
        ArgumentChecks.checkNonnegative(n, "count");
        String string = String.valueOf(this.value);
        if (n != 1) return new StringBuilder(string).append("").append(n).toString();
        return string;
    }

}
