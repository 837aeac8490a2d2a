/*
 * Checks that DetachingRecyclerView lets go of its adapter when it leaves the window. After
 * removal, the list reports no adapter, and the adapter has no observers left, so the adapter no
 * longer points back to the list.
 */
package com.dravetec.language.learn1234;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetachingRecyclerViewTest {
  @Test
  public void losesItsAdapterWhenDetachedFromTheWindow() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
    DetachingRecyclerView list = new DetachingRecyclerView(activity);
    // A layout manager is set so the list can lay out its three items once it is attached.
    list.setLayoutManager(new LinearLayoutManager(activity));
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass around a plain View.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      }

      @Override
      public int getItemCount() {
        return 3;
      }
    };
    list.setAdapter(adapter);
    // Adding the list to the resumed activity's content attaches it to the window.
    content.addView(list);
    assertSame(adapter, list.getAdapter());
    content.removeView(list);
    assertNull(list.getAdapter());
    // No observers means the list also unregistered from the adapter, not only cleared its own
    // field.
    assertFalse(adapter.hasObservers());
  }
}
