/*
 * Home item holding only a name.
 */
package com.prirator.typ.module;

public class HomeRightItemModule {
    public String name;
}
