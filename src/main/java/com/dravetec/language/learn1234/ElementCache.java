/*
 * Keeps a reusable array of elements that are created on demand and passed to recycleElement when
 * displaced. It works in one of two modes: a direct array holding every index below requestedSize,
 * or a smaller ring of slots where positions records which index each slot holds (-1 for none).
 * Subclasses supply creation, array allocation and recycling.
 */
package com.dravetec.language.learn1234;

import java.util.Arrays;

public abstract class ElementCache<E> {
    private int requestedSize;
    private E[] elements;
    private int minCapacity;
    private int[] positions;
    private int maxCapacity;

    protected ElementCache(int minCapacity, int maxCapacity) {
        this.minCapacity = minCapacity;
        this.maxCapacity = maxCapacity;
    }

    /**
     * Grows to the next whole multiple of minCapacity above capacity: with minCapacity 8, capacity
     * 10 gives 16 and capacity 16 gives 24. In slot mode, elements move to position % newCapacity
     * and unassigned ones are recycled. The mode is chosen only when no array exists yet.
     */
    public final void ensureCapacity(int capacity, int requestedSize) {
        if (this.elements != null && capacity > this.elements.length) {
            int step = this.minCapacity;
            int newCapacity = step * (capacity / step + 1);
            if (this.positions != null) {
                if (this.elements == null || this.elements.length < this.positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                E[] newElements = this.newElementArray(newCapacity);
                int[] newPositions = new int[newCapacity];
                Arrays.fill(newPositions, -1);
                for (int index = 0; index < this.positions.length; ++index) {
                    int position = this.positions[index];
                    if (position != -1) {
                        // Re-slot each element by its position in the larger array; where two
                        // now share a slot, the first one placed there is recycled.
                        int slot = position % newCapacity;
                        if (newElements[slot] != null) {
                            this.recycleElement(newElements[slot]);
                        }
                        newElements[slot] = this.elements[index];
                        newPositions[slot] = position;
                    } else if (this.elements[index] != null) {
                        this.recycleElement(this.elements[index]);
                    }
                }
                this.elements = newElements;
                this.positions = newPositions;
            } else if (this.elements != null) {
                E[] newElements = this.newElementArray(newCapacity);
                System.arraycopy(this.elements, 0, newElements, 0, this.elements.length);
                this.elements = newElements;
            }
        }
        if (this.elements == null) {
            if (requestedSize <= Math.max(capacity, this.maxCapacity)) {
                this.elements = this.newElementArray(Math.max(requestedSize, capacity));
                this.positions = null;
            } else {
                // Slot mode applies when requestedSize exceeds both capacity and maxCapacity; for
                // example, 500 requested with capacity 20, maxCapacity 100 and minCapacity 8 gives
                // 20 slots.
                int size = Math.max(capacity, this.minCapacity);
                this.elements = this.newElementArray(size);
                this.positions = new int[size];
                Arrays.fill(this.positions, -1);
            }
        }
        this.requestedSize = requestedSize;
    }

    protected abstract E createElement();

    protected abstract E[] newElementArray(int size);

    protected abstract void recycleElement(E element);

    /**
     * Direct mode creates the element at index on first use. Slot mode maps the index to index %
     * length, so index 23 with 10 slots uses slot 3. An occupied slot keeps its object and passes
     * it to recycleElement if it held a different index; the slot then records the new index.
     */
    public final E getElement(int index) {
        int capacity = this.elements != null ? this.elements.length : this.minCapacity;
        this.ensureCapacity(capacity, this.requestedSize);
        if (this.elements != null) {
            if (this.elements.length >= this.requestedSize) {
                if (this.elements[index] == null) {
                    this.elements[index] = this.createElement();
                }
                return this.elements[index];
            } else {
                int slot = index % this.elements.length;
                if (this.elements[slot] != null) {
                    if (this.positions == null || this.positions[slot] != index) {
                        this.recycleElement(this.elements[slot]);
                    }
                } else {
                    this.elements[slot] = this.createElement();
                }
                if (this.positions != null) {
                    this.positions[slot] = index;
                }
                return this.elements[slot];
            }
        }
        return null;
    }
}
