/*
 * Holds one instance, created when the nested holder class is first used.
 */
package com.dravetec.language.learn1234;

public final class Singleton {
    private Singleton() {
    }

    static final class InstanceHolder {
        public static final Singleton INSTANCE = new Singleton();
    }

}
