/*
 * Implements a linked queue for one producer and one consumer with no atomic operations: offer
 * passes a new node to d() on producerNode and then moves producerNode to it, while peek and poll
 * read the node reached through c() from consumerNode, and poll moves consumerNode there. Both
 * start at one shared empty node, so a null from c() means empty.
 */
package rx.internal.util.unsafe;

import h.m.c.e.a;

public final class SpscLinkedQueue<E> extends BaseLinkedQueue<E> {
    public SpscLinkedQueue() {
        a<E> stub = new a<>();
        spProducerNode(stub);
        spConsumerNode(stub);
        stub.d(null);
    }

    @Override
    public boolean offer(E element) {
        if (element != null) {
            a<E> node = new a<>(element);
            this.producerNode.d(node);
            this.producerNode = node;
            return true;
        }
        throw new NullPointerException("null elements not allowed");
    }

    @Override
    public E peek() {
        a<E> next = this.consumerNode.c();
        if (next != null) {
            return next.b();
        }
        return null;
    }

    @Override
    public E poll() {
        a<E> next = this.consumerNode.c();
        if (next != null) {
            E value = next.a();
            this.consumerNode = next;
            return value;
        }
        return null;
    }
}
