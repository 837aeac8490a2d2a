/*
 * Abstract AndromoActivity that also requires subclasses to handle AdapterView item clicks.
 */
package com.dravetec.language.learn1234;

import android.widget.AdapterView;

public abstract class ActionBarListActivity  extends AndromoActivity
  implements AdapterView.OnItemClickListener {
}
