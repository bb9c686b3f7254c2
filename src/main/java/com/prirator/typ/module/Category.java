/*
 * Category with an id and a name, comparable by name.
 */
package com.prirator.typ.module;

public class Category implements Comparable {
    public String categoryId;

    public String categoryName;

    /**
     * Any argument that is not a Category yields -1. For two Categories only the names are
     * compared, and a null name throws.
     */
    @Override
    public int compareTo(Object another) {
        if (another instanceof Category) {
            Category cate = (Category) another;
            return this.categoryName.compareTo(cate.categoryName);
        } else {
            return -1;
        }

    }
}
