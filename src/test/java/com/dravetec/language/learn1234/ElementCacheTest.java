/*
 * Tests ElementCache through a subclass that counts created elements and records recycled ones. In
 * the first test, growing the capacity keeps elements that already exist and creates only new
 * ones. In the second, two indexes that compete for one slot make the cache recycle the displaced
 * index and hand back the same object, and growing again keeps it without further recycling.
 */
package com.dravetec.language.learn1234;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ElementCacheTest {
  private static class Cache extends ElementCache<Object> {
    int created;
    final List<Object> recycled = new ArrayList<>();

    Cache() {
      super(8, 100);
    }

    @Override
    protected Object createElement() {
      created++;
      return new Object();
    }

    @Override
    protected Object[] newElementArray(int size) {
      return new Object[size];
    }

    @Override
    protected void recycleElement(Object element) {
      recycled.add(element);
    }
  }

  @Test
  public void directModeCreatesOnceAndKeepsElementsWhenGrowing() {
    Cache cache = new Cache();
    cache.ensureCapacity(10, 10);
    Object third = cache.getElement(3);
    assertNotNull(third);
    assertSame(third, cache.getElement(3));
    cache.ensureCapacity(20, 20);
    assertSame(third, cache.getElement(3));
    assertNotNull(cache.getElement(23));
    // Two elements in all: index 3 once, shared across the growth, and index 23.
    assertEquals(2, cache.created);
    assertEquals(0, cache.recycled.size());
  }

  @Test
  public void slotModeRecyclesADisplacedIndexAndReslotsWhenGrowing() {
    Cache cache = new Cache();
    cache.ensureCapacity(20, 500);
    Object element = cache.getElement(23);
    assertSame(element, cache.getElement(23));
    assertEquals(0, cache.recycled.size());
    // With capacity 20, indexes 23 and 43 lie 20 apart and are expected to share a slot: asking
    // for 43 recycles what 23 held and returns that same object.
    assertSame(element, cache.getElement(43));
    assertEquals(1, cache.recycled.size());
    cache.ensureCapacity(30, 500);
    // After growing to 30, index 43 is expected to keep its element, with no new recycling and no
    // new creation.
    assertSame(element, cache.getElement(43));
    assertEquals(1, cache.recycled.size());
    assertEquals(1, cache.created);
  }
}
