package com.dravetec.language.learn1234;

/**
 * Base of the app's top screen: it has no parent to go Up to.
 */
public abstract class DashboardActivity extends AndromoActivity {
}
