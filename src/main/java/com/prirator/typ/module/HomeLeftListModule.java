/*
 * Home list entry with a name and two resource ids, one for the on state and one for off.
 */
package com.prirator.typ.module;

public class HomeLeftListModule {
    public String name;
    public int resId_on;
    public int resId_off;
}
