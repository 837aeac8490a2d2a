/*
 * Abstract DashboardActivity that also requires subclasses to handle AdapterView item clicks.
 */
package com.dravetec.language.learn1234;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity
        implements AdapterView.OnItemClickListener {
}
