/*
 * Builds the launcher list from a string array of entry names, showing for each the string
 * resource named "<entry>_activity_title". A tap maps the list position back to the same entry and
 * starts the activity class "<package>.<entry>"; the one entry "Googleplay_1591095469_e414923d68"
 * runs that class's own intent instead. The options menu adds a settings item that opens
 * SettingsActivity.
 */
package com.dravetec.language.learn1234;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists every screen of the app by its title, plus the store link.
 */
public class Activity000 extends ActionBarListDashboardActivity {
  private String[] entries;

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_000);
    // Kept as a field so onItemClick can turn a position back into its entry; titles are added in
    // the same order, so position n is entries[n].
    entries = getResources().getStringArray(R.array.activity_000_entries);
    List<String> titles = new ArrayList<>();
    for (String entry : entries) {
      // Every entry needs a matching string resource: getIdentifier gives 0 for a missing name,
      // and getString(0) then throws.
      titles.add(getString(getResources().getIdentifier(entry + "_activity_title", "string", getPackageName())));
    }
    ListView list = (ListView) findViewById(R.id.list);
    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    list.setOnItemClickListener(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_000_options_menu, menu);
    // Calling super keeps whatever the base class adds to the menu.
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.settings) {
      startActivity(new Intent(this, SettingsActivity.class));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (entries[position].equals("Googleplay_1591095469_e414923d68")) {
      new Googleplay_1591095469_e414923d68().runIntent(this);
    } else {
      // For example, the entry "About38364" starts com.dravetec.language.learn1234.About38364.
      startActivity(new Intent().setClassName(this, getPackageName() + "." + entries[position]));
    }
  }
}
