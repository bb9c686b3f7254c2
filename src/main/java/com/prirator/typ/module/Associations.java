/*
 * Response holding a status code, error text and a list of association strings.
 */
package com.prirator.typ.module;

import java.util.ArrayList;

public class Associations {
    public String code;
    public String err;
    public ArrayList<String> associations;
}
