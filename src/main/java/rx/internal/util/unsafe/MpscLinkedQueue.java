/*
 * Implements a linked queue for many producers and one consumer. Producers atomically swap in a
 * new producer node through xchgProducerNode, then pass it to d() on the node they replaced; the
 * consumer reads the node reached through c() from consumerNode. Both ends start at one shared
 * empty node, so matching ends mean empty.
 */
package rx.internal.util.unsafe;

import h.m.c.e.a;

public final class MpscLinkedQueue<E> extends BaseLinkedQueue<E> {
    public MpscLinkedQueue() {
        a<E> stub = new a<>();
        this.consumerNode = stub;
        xchgProducerNode(stub);
    }

    @Override
    public boolean offer(E element) {
        if (element != null) {
            a<E> node = new a<>(element);
            // Between the swap and the d() call the old node has no successor yet, which is the
            // gap peek and poll spin on.
            xchgProducerNode(node).d(node);
            return true;
        }
        throw new NullPointerException("null elements not allowed");
    }

    @Override
    public E peek() {
        a<E> current = this.consumerNode;
        a<E> next = current.c();
        if (next != null) {
            return next.b();
        }
        // Only when no producer has swapped in a node is the queue truly empty.
        if (current == lvProducerNode()) {
            return null;
        }
        // A producer has swapped in a new node but not linked it yet; wait for the link.
        do {
            next = current.c();
        } while (next == null);
        return next.b();
    }

    @Override
    public E poll() {
        a<E> linkedNext;
        a<E> current = lpConsumerNode();
        a<E> next = current.c();
        if (next != null) {
            E value = next.a();
            spConsumerNode(next);
            return value;
        } else if (current == lvProducerNode()) {
            return null;
        } else {
            // A producer has swapped in a new node but not linked it yet; wait for the link.
            do {
                linkedNext = current.c();
            } while (linkedNext == null);
            E value = linkedNext.a();
            // The dequeued node becomes consumerNode and serves as the empty head for the next
            // call.
            this.consumerNode = linkedNext;
            return value;
        }
    }

    protected a<E> xchgProducerNode(a<E> newNode) {
        a<E> oldNode;
        do {
            oldNode = this.producerNode;
        } while (!UnsafeAccess.UNSAFE.compareAndSwapObject(this, BaseLinkedQueueProducerNodeRef.P_NODE_OFFSET, oldNode, newNode));
        return oldNode;
    }
}
